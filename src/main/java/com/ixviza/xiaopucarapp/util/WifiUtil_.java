/*
 * Builds WifiUtil instances bound to a context. Each instance fetches the WifiManager system
 * service when it is constructed and again on rebind.
 */
package com.ixviza.xiaopucarapp.util;

import android.content.Context;
import android.net.wifi.WifiManager;

public final class WifiUtil_
    extends WifiUtil
{

    private Context context_;

    private WifiUtil_(Context context) {
        context_ = context;
        init_();
    }

    public static WifiUtil_ getInstance_(Context context) {
        // Each call creates a new instance, so callers get no shared one.
        return new WifiUtil_(context);
    }

    private void init_() {
        wifiManager = ((WifiManager) context_.getSystemService(Context.WIFI_SERVICE));
    }

    /**
     * Swaps in a new context and fetches wifiManager from it again.
     */
    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
