/*
 * Subclass that injects the notification manager from the incoming context before the base
 * receiver handles the broadcast.
 */
package com.ixviza.xiaopucarapp.receiver;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

public final class NoticeReceiver_
    extends NoticeReceiver
{

    private void init_(Context context) {
        notificationManager = ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE));
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Runs on every broadcast, before super.onReceive uses notificationManager.
        init_(context);
        super.onReceive(context, intent);
    }

}
