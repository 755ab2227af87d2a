/*
 * Handles a tapped push notification. The receiver reads the push payload's extra JSON and the
 * notification id from the intent. It then opens a screen chosen from the parsed fields, and
 * finally cancels that notification. It depends on notificationManager being filled in before
 * onReceive runs.
 */
package com.ixviza.xiaopucarapp.receiver;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.jpush.android.api.JPushInterface;

import com.ixviza.xiaopucarapp.activity.HomeActivity_;
import com.ixviza.xiaopucarapp.activity.HtmlActivity_;
import com.ixviza.xiaopucarapp.activity.NoticeListActivity_;
import com.ixviza.xiaopucarapp.util.http.JacksonMapper;

import java.util.Map;

import org.androidannotations.annotations.EReceiver;
import org.androidannotations.annotations.SystemService;

@EReceiver
public class NoticeReceiver
        extends BroadcastReceiver {
    /**
     * Not set here; the injecting subclass assigns it at the start of each onReceive.
     */
    @SystemService
    protected NotificationManager notificationManager;

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        // 取出通知数据
        String str = bundle.getString(JPushInterface.EXTRA_EXTRA);
        int id = bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
        // A null map means the payload was absent or could not be parsed, and that case opens the
        // notice list.
        Map<String, Object> extra = JacksonMapper.parse(str);
        // Both checks run independently, so a payload carrying both "new" and "id" starts two
        // activities, and one carrying neither starts nothing.
        if (extra != null) {
            if (extra.get("new") != null) {
                // Activities started from a receiver's context need FLAG_ACTIVITY_NEW_TASK, since
                // there is no calling activity task.
                HomeActivity_.intent(context).flags(Intent.FLAG_ACTIVITY_NEW_TASK).start();
            }

            if (extra.get("id") != null) {
                // The page URL ends with the "id" value as given, and contentKey tells the page
                // which content to show.
                HtmlActivity_.intent(context).flags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        .contentUrl("https://app.example//front/notice/" + extra.get("id"))
                        .contentKey("notice_content").start();
            }
        } else {
            NoticeListActivity_.intent(context).flags(Intent.FLAG_ACTIVITY_NEW_TASK).start();
        }

        // 清除该条通知
        notificationManager.cancel(id);
    }
}
