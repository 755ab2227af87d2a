// Stand-in for the unserved Baidu auto-update SDK: callback of BDAutoUpdateSDK.cpUpdateCheck;
// both arguments null means no update is available.
package com.baidu.autoupdatesdk;

public interface CPCheckUpdateCallback {
    void onCheckUpdateCallback(AppUpdateInfo info, AppUpdateInfoForInstall infoForInstall);
}
