/*
 * Tests login and signup against the local server. It checks field errors raised before any
 * request, a refused password toasted with no user stored, and a successful login saving id, name,
 * phone, email and token to userInfo. Results pass between screens by hand: receiveResult hands
 * the finished activity's result code and intent back to the screen that asked for it. This is how
 * the home menu gets the user name and the login screen gets the new account. The signup tests
 * also check the marks set from the server's 400 answer.
 */
package com.ixviza.xiaopucarapp;

import android.app.AlertDialog;
import android.widget.EditText;

import com.ixviza.xiaopucarapp.activity.HomeActivity_;
import com.ixviza.xiaopucarapp.activity.LoginActivity_;
import com.ixviza.xiaopucarapp.activity.SignupActivity_;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginActivityTest extends AppTestCase {

    @Test
    public void loginFromMenuStoresUserAndMenuShowsName() throws Exception {
        HomeActivity_ home = start(HomeActivity_.class);
        // Opening the right-hand menu shows the login entry, which starts login for a result.
        click(home, R.id.imageView_right);
        click(home, R.id.view_login);
        IntentForResult request = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(LoginActivity_.class.getName(), request.intent.getComponent().getClassName());
        LoginActivity_ login = start(LoginActivity_.class, request.intent);

        // Fields are checked in order: an empty account is flagged first, then an empty password,
        // and only after both pass is the server asked.
        click(login, R.id.button_login);
        assertEquals(string(R.string.error_input_account), error(login, R.id.editText_account));
        type(login, R.id.editText_account, "demo");
        click(login, R.id.button_login);
        assertEquals(string(R.string.error_input_password), error(login, R.id.editText_password));
        type(login, R.id.editText_password, "wrongpass");
        click(login, R.id.button_login);
        awaitToast(string(R.string.check_name));
        // A wrong password leaves the stored user id at -1.
        assertEquals(-1, (int) userInfo.id().get());

        type(login, R.id.editText_password, "demo1234");
        click(login, R.id.button_login);
        await(login::isFinishing);
        assertTrue(ShadowToast.showedToast(string(R.string.text_login_success)));
        // The demo account is user id 1.
        assertEquals(1, (int) userInfo.id().get());
        assertEquals("demo", userInfo.name().get());
        assertEquals("13800138000", userInfo.phone().get());
        assertEquals("demo@example.com", userInfo.email().get());
        assertFalse(userInfo.token().get().isEmpty());

        // The login result is handed to home by hand; reopening the menu then shows the name.
        shadowOf(home).receiveResult(request.intent, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
        click(home, R.id.imageView_right);
        assertTrue(texts(home).contains("demo"));
    }

    @Test
    public void signupReturnsAccountToLoginWhichThenLogsIn() throws Exception {
        LoginActivity_ login = start(LoginActivity_.class);
        click(login, R.id.imageView_right);
        IntentForResult request = shadowOf(login).getNextStartedActivityForResult();
        assertEquals(SignupActivity_.class.getName(), request.intent.getComponent().getClassName());
        SignupActivity_ signup = start(SignupActivity_.class, request.intent);

        type(signup, R.id.editText_account, "newdriver");
        type(signup, R.id.editText_password, "secret123");
        // A confirmation that differs from the password is flagged before any request.
        type(signup, R.id.editText_password_confirm, "secret124");
        click(signup, R.id.btn_login);
        assertEquals(string(R.string.hint_login_password_confirm), error(signup, R.id.editText_password_confirm));
        type(signup, R.id.editText_password_confirm, "secret123");
        click(signup, R.id.btn_login);
        // Success shows an alert, and its positive button finishes signup.
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(string(R.string.text_signup_success), shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(signup.isFinishing());

        // Signup's result fills in the account field on the login screen.
        shadowOf(login).receiveResult(request.intent, shadowOf(signup).getResultCode(), shadowOf(signup).getResultIntent());
        assertEquals("newdriver", ((EditText) login.findViewById(R.id.editText_account)).getText().toString());
        // A wrong password for the new account is refused, and the right one logs in as user id 2.
        type(login, R.id.editText_password, "secret124");
        click(login, R.id.button_login);
        awaitToast(string(R.string.check_name));
        type(login, R.id.editText_password, "secret123");
        click(login, R.id.button_login);
        await(login::isFinishing);
        assertEquals(2, (int) userInfo.id().get());
        assertEquals("newdriver", userInfo.name().get());
    }

    @Test
    public void signupMarksEmptyFieldsTakenNameAndShortPassword() throws Exception {
        SignupActivity_ signup = start(SignupActivity_.class);
        click(signup, R.id.btn_login);
        assertEquals(string(R.string.error_input_account), error(signup, R.id.editText_account));
        // The name demo is already taken, but the empty password stops the local check first.
        type(signup, R.id.editText_account, "demo");
        click(signup, R.id.btn_login);
        assertEquals(string(R.string.error_input_password), error(signup, R.id.editText_password));

        type(signup, R.id.editText_password, "short12");
        type(signup, R.id.editText_password_confirm, "short12");
        // Clear the live length hint, so the marks below come from the server's 400 answer.
        ((EditText) signup.findViewById(R.id.editText_password)).setError(null);
        ((EditText) signup.findViewById(R.id.editText_password_confirm)).setError(null);
        click(signup, R.id.btn_login);
        // Waits for the server's answer, which marks the account as taken and both 7-character
        // password fields as too short.
        await(() -> string(R.string.right_user_name).equals(error(signup, R.id.editText_account)));
        assertEquals(string(R.string.password_length), error(signup, R.id.editText_password));
        assertEquals(string(R.string.password_length), error(signup, R.id.editText_password_confirm));
    }



}
