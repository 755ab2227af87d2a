// Stand-in for the unserved Baidu auto-update SDK: callback of BDAutoUpdateSDK.uiUpdateAction.
package com.baidu.autoupdatesdk;

public interface UICheckUpdateCallback {
    void onCheckComplete();
}
