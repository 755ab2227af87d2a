/*
 * Exercises the profile edit screen. It opens from the menu's sign-in row, is prefilled from
 * stored user info, and its save button first runs local form rules. After those rules pass, it
 * sends the changes and shows a success dialog or the server's error. The tests type into fields,
 * click save, and read toasts, field errors and stored user values. The last test covers the local
 * rules without signing in first.
 */
package com.ixviza.xiaopucarapp;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.widget.EditText;

import com.ixviza.xiaopucarapp.activity.HomeActivity_;
import com.ixviza.xiaopucarapp.activity.UpdateUserInfoActivity_;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class UpdateUserInfoActivityTest extends AppTestCase {

    /**
     * The phone rule's message is shown as a toast for a 10-digit number and as a field error for
     * a 12-digit one.
     */
    private static final String PHONE_LENGTH = "手机号长度为11位";

    @Test
    public void editProfileFromMenuStoresPhoneEmailAndPassword() throws Exception {
        signIn("demo1234");
        HomeActivity_ home = start(HomeActivity_.class);
        click(home, R.id.imageView_right);
        click(home, R.id.view_login);
        Intent intent = awaitStarted(home);
        assertEquals(UpdateUserInfoActivity_.class.getName(), intent.getComponent().getClassName());
        UpdateUserInfoActivity_ edit = start(UpdateUserInfoActivity_.class, intent);
        // The fields are prefilled from the signed-in user's stored phone and e-mail.
        assertEquals("13800138000", text(edit, R.id.edit_updata_user_phone));
        assertEquals("demo@example.com", text(edit, R.id.edit_update_user_email));

        // Ten digits break the 11-digit rule, which is reported before anything is sent.
        type(edit, R.id.edit_updata_user_phone, "1390013900");
        click(edit, R.id.btn_save_update_info);
        assertTrue(ShadowToast.showedToast(PHONE_LENGTH));

        type(edit, R.id.edit_updata_user_phone, "13900139000");
        type(edit, R.id.edit_update_user_email, "new@example.com");
        type(edit, R.id.edit_old_password, "demo1234");
        type(edit, R.id.edit_new_password, "newpass123");
        click(edit, R.id.btn_save_update_info);
        // Not the home screen's ProgressDialog, an AlertDialog too.
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("修改成功", shadowOf(dialog).getTitle().toString());
        // Stored user info already holds the new phone and e-mail when the success dialog appears.
        assertEquals("13900139000", userInfo.phone().get());
        assertEquals("new@example.com", userInfo.email().get());
        // Confirming the dialog finishes the edit screen, and the looper idle lets the click's
        // handler run first.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(edit.isFinishing());
        // Signing in again with the new password shows that the password change was accepted.
        signIn("newpass123");
    }

    @Test
    public void badEmailIsMarkedAndWrongOldPasswordIsReported() throws Exception {
        signIn("demo1234");
        final UpdateUserInfoActivity_ edit = start(UpdateUserInfoActivity_.class);
        // An empty phone passes the form; the server then refuses the e-mail.
        type(edit, R.id.edit_updata_user_phone, "");
        type(edit, R.id.edit_update_user_email, "not-an-email");
        click(edit, R.id.btn_save_update_info);
        // The e-mail mark arrives only after the reply, so the field's error is polled rather than
        // checked at once.
        await(() -> string(R.string.email_error).equals(error(edit, R.id.edit_update_user_email)));

        type(edit, R.id.edit_update_user_email, "demo@example.com");
        type(edit, R.id.edit_old_password, "wrongpass1");
        type(edit, R.id.edit_new_password, "newpass123");
        click(edit, R.id.btn_save_update_info);
        awaitToast("密码错误");
        // The wrong old password leaves the stored phone unchanged.
        assertEquals("13800138000", userInfo.phone().get());
    }

    @Test
    public void saveRulesMarkBadFormsBeforeSending() {
        // Nothing stored: an all-empty form is refused.
        UpdateUserInfoActivity_ edit = start(UpdateUserInfoActivity_.class);
        click(edit, R.id.btn_save_update_info);
        assertTrue(ShadowToast.showedToast("不能全部为空"));

        // Twelve digits are marked on the phone field itself, and clearing the field afterwards
        // lets the next rule be reached.
        type(edit, R.id.edit_updata_user_phone, "139001390001");
        click(edit, R.id.btn_save_update_info);
        assertEquals(PHONE_LENGTH, error(edit, R.id.edit_updata_user_phone));
        type(edit, R.id.edit_updata_user_phone, "");

        // Old and new passwords must be given together: either one alone marks the other field as
        // missing.
        type(edit, R.id.edit_old_password, "demo1234");
        click(edit, R.id.btn_save_update_info);
        assertEquals(string(R.string.input_new_password), error(edit, R.id.edit_new_password));
        type(edit, R.id.edit_old_password, "");
        type(edit, R.id.edit_new_password, "newpass123");
        click(edit, R.id.btn_save_update_info);
        assertEquals(string(R.string.input_old_password), error(edit, R.id.edit_old_password));

        type(edit, R.id.edit_old_password, "short12");
        type(edit, R.id.edit_new_password, "short34");
        // Clear the live length hint, so the marks below come from the save rules.
        ((EditText) edit.findViewById(R.id.edit_old_password)).setError(null);
        ((EditText) edit.findViewById(R.id.edit_new_password)).setError(null);
        // These seven-character passwords break the length rule, and both fields are marked in a
        // single save.
        click(edit, R.id.btn_save_update_info);
        assertEquals(string(R.string.password_length), error(edit, R.id.edit_old_password));
        assertEquals(string(R.string.password_length), error(edit, R.id.edit_new_password));
    }



    /**
     * Reads an EditText's current text, so the id must name an EditText or the cast fails.
     */
    private static String text(Activity activity, int id) {
        return ((EditText) activity.findViewById(id)).getText().toString();
    }


}
