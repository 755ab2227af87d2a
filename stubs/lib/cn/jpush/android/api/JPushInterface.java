// Stand-in for the unserved JPush SDK: a plain push service that only records whether push is
// stopped, plus the intent extra keys the app's receiver reads.
package cn.jpush.android.api;

import android.content.Context;

public final class JPushInterface {

    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
    public static final String EXTRA_NOTIFICATION_ID = "cn.jpush.android.NOTIFICATION_ID";

    private static volatile boolean pushStopped = false;

    private JPushInterface() {
    }

    public static void resumePush(Context context) {
        pushStopped = false;
    }

    public static void stopPush(Context context) {
        pushStopped = true;
    }

    public static boolean isPushStopped(Context context) {
        return pushStopped;
    }
}
