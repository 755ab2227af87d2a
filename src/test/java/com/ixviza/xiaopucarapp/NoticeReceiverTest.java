/*
 * Sends JPush's notification-opened broadcast to the app and checks which screen the receiver
 * starts. A payload without an id opens HomeActivity_, an id opens that notice in HtmlActivity_,
 * and no payload opens NoticeListActivity_. Each broadcast must cancel the posted notification and
 * start exactly one activity flagged FLAG_ACTIVITY_NEW_TASK.
 */
package com.ixviza.xiaopucarapp;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;

import cn.jpush.android.api.JPushInterface;

import com.ixviza.xiaopucarapp.activity.HomeActivity_;
import com.ixviza.xiaopucarapp.activity.HtmlActivity_;
import com.ixviza.xiaopucarapp.activity.NoticeListActivity_;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class NoticeReceiverTest extends AppTestCase {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The notification service comes from the Robolectric application, so posted and cancelled
     * notifications can be read back through its shadow.
     */
    private final NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

    @Test
    public void openedPushOpensHomeNoticeOrNoticeListAndClearsItsNotification() throws Exception {
        assertEquals(HomeActivity_.class.getName(), open(11, "{\"new\":1}").getComponent().getClassName());

        String[] contents = {"<p>5月1日至3日暂停办理机动车登记业务，驾驶证业务正常办理。</p>",
                "<p>科目一考试请提前三天通过网上预约，考试当日携带身份证明按时入场。</p>"};
        // Ids 1 and 3 pair by index with the two contents above. The web view's last
        // loadDataWithBaseURL is polled until it ends with the matching notice body.
        int[] ids = {1, 3};
        for (int i = 0; i < ids.length; i++) {
            Intent intent = open(20 + i, "{\"id\":" + ids[i] + "}");
            assertEquals(HtmlActivity_.class.getName(), intent.getComponent().getClassName());
            WebView web = start(HtmlActivity_.class, intent).findViewById(R.id.webView);
            String content = contents[i];
            await(() -> {
                ShadowWebView.LoadDataWithBaseURL page = shadowOf(web).getLastLoadDataWithBaseURL();
                return page != null && page.data.endsWith(content);
            });
        }

        // A null payload means the helper adds no extra at all.
        assertEquals(NoticeListActivity_.class.getName(), open(30, null).getComponent().getClassName());
    }

    /** Posts a notification, broadcasts that it was opened, checks it is cancelled; returns the one screen started. */
    private Intent open(int notificationId, String payload) {
        // The notification is posted first so the test can show the receiver cancels it by the id
        // the broadcast carries.
        notifications.notify(notificationId, new Notification());
        assertNotNull(shadowOf(notifications).getNotification(notificationId));
        // The broadcast uses JPush's opened action with the app's package as both category and
        // target package, so it reaches the app's own receiver.
        Intent push = new Intent("cn.jpush.android.intent.NOTIFICATION_OPENED").addCategory(app.getPackageName())
                .setPackage(app.getPackageName()).putExtra(JPushInterface.EXTRA_NOTIFICATION_ID, notificationId);
        if (payload != null) {
            push.putExtra(JPushInterface.EXTRA_EXTRA, payload);
        }
        app.sendBroadcast(push);
        // Idling the main looper delivers the broadcast before the checks below.
        ShadowLooper.idleMainLooper();
        assertNull(shadowOf(notifications).getNotification(notificationId));
        Intent started = shadowOf(app).getNextStartedActivity();
        // Starting an activity from the application context requires FLAG_ACTIVITY_NEW_TASK. The
        // second read returning null shows that only one activity was started.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertNull(shadowOf(app).getNextStartedActivity());
        return started;
    }
}
