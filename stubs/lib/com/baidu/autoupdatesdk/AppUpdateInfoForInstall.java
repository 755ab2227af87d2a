// Stand-in for the unserved Baidu auto-update SDK: an already downloaded update ready to install
// (empty here, since the stand-in never reports one).
package com.baidu.autoupdatesdk;

public class AppUpdateInfoForInstall {
}
