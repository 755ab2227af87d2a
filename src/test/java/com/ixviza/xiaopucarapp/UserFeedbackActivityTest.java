/*
 * Drives the feedback screen through three cases (a guest, a signed-in user and a user with a
 * stale token) by starting activities, clicking and typing through the base-class helpers. It
 * checks what the user sees, such as toasts, the success dialog and the screen finishing. It also
 * checks what the backend stored, read back through server.advices(). Assertions that depend on
 * the post's answer come after an await, because that answer arrives after the click returns.
 */
package com.ixviza.xiaopucarapp;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.widget.EditText;

import com.ixviza.xiaopucarapp.activity.HomeActivity_;
import com.ixviza.xiaopucarapp.activity.LoginActivity_;
import com.ixviza.xiaopucarapp.activity.UserFeedbackActivity_;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class UserFeedbackActivityTest extends AppTestCase {

    @Test
    public void guestFeedbackFromMenuIsStoredAndConfirmed() throws Exception {
        HomeActivity_ home = start(HomeActivity_.class);
        click(home, R.id.imageView_right);
        click(home, R.id.view_feedback);
        Intent intent = awaitStarted(home);
        assertEquals(UserFeedbackActivity_.class.getName(), intent.getComponent().getClassName());
        UserFeedbackActivity_ feedback = start(UserFeedbackActivity_.class, intent);

        // An empty submit only shows a toast; the later check that exactly one advice exists shows
        // it stored nothing.
        click(feedback, R.id.btn_submit);
        assertTrue(ShadowToast.showedToast(string(R.string.error_empty_user_feedback)));
        type(feedback, R.id.editText, "大厅指示牌不够清楚");
        click(feedback, R.id.btn_submit);
        AlertDialog dialog = awaitDialog();
        assertEquals(string(R.string.post_success), shadowOf(dialog).getTitle().toString());
        List<Map<String, Object>> advices = server.advices();
        assertEquals(1, advices.size());
        // A guest post carries no user, so the stored record's user_id is null rather than any id.
        assertNull(advices.get(0).get("user_id"));
        assertEquals("大厅指示牌不够清楚", advices.get(0).get("user_content"));
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs the work the positive button queued on the main looper, so the finishing check sees
        // its effect.
        ShadowLooper.idleMainLooper();
        assertTrue(feedback.isFinishing());
    }

    @Test
    public void signedInFeedbackIsStoredUnderTheUser() throws Exception {
        final LoginActivity_ login = start(LoginActivity_.class);
        ((EditText) login.findViewById(R.id.editText_account)).setText("demo");
        ((EditText) login.findViewById(R.id.editText_password)).setText("demo1234");
        click(login, R.id.button_login);
        // Sign-in is taken as done once the login screen finishes, so the feedback screen opened
        // next runs as the signed-in user.
        await(login::isFinishing);

        UserFeedbackActivity_ feedback = start(UserFeedbackActivity_.class);
        type(feedback, R.id.editText, "希望增加周末办理时间");
        click(feedback, R.id.btn_submit);
        awaitDialog();
        List<Map<String, Object>> advices = server.advices();
        assertEquals(1, advices.size());
        // The record is tied to the account that just signed in, whose id is 1 here.
        assertEquals(1, advices.get(0).get("user_id"));
        assertEquals("希望增加周末办理时间", advices.get(0).get("user_content"));
    }

    @Test
    public void overlongFeedbackIsRefusedAndUnknownTokenFails() throws Exception {
        // A user whose token the server no longer knows.
        userInfo.edit().id().put(1).name().put("demo").token().put("expired-token").apply();
        // The stored token is not one the server handed out, so a post made as this user is
        // refused.
        UserFeedbackActivity_ feedback = start(UserFeedbackActivity_.class);
        // 141 characters is one over the 140 limit that the toast names, so the form stops the
        // post before it is sent.
        type(feedback, R.id.editText, "长".repeat(141));
        click(feedback, R.id.btn_submit);
        assertTrue(ShadowToast.showedToast("请将建议控制在140字以内"));

        // Exactly 140 passes the form, so the post goes out and is refused.
        type(feedback, R.id.editText, "长".repeat(140));
        click(feedback, R.id.btn_submit);
        // A refused post shows post_fail and leaves the text in the field, so nothing typed is
        // lost.
        awaitToast(string(R.string.post_fail));
        assertEquals("长".repeat(140), ((EditText) feedback.findViewById(R.id.editText)).getText().toString());
        // Neither the overlong text nor the refused 140-character post reached the store.
        assertTrue(server.advices().isEmpty());
    }

    private AlertDialog awaitDialog() throws Exception {
        // Not the home screen's ProgressDialog, an AlertDialog too.
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        return ShadowAlertDialog.getLatestAlertDialog();
    }


}
