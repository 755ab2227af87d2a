// Stand-in for the unserved Baidu auto-update SDK: details of an available update (empty here,
// since the stand-in never reports one).
package com.baidu.autoupdatesdk;

public class AppUpdateInfo {
}
