/*
 * Collects an account and password, posts them to the validate endpoint and, on success, stores
 * the returned user and token in UserInfo_ before closing the screen. loginClickHandle fills the
 * params field and postLogin reads it, so postLogin is only reached after both fields have passed
 * the empty check. The header's right button opens SignupActivity_, and the account it returns is
 * copied into the account field.
 */
package com.ixviza.xiaopucarapp.activity;

import android.app.Activity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.ixviza.xiaopucarapp.R;
import com.ixviza.xiaopucarapp.customview.HeadBackView;
import com.ixviza.xiaopucarapp.model.RequestCode;
import com.ixviza.xiaopucarapp.preferences.UserInfo_;
import com.ixviza.xiaopucarapp.util.http.BaseJsonHttpResponseHandler;
import com.ixviza.xiaopucarapp.util.http.HttpClient;
import com.ixviza.xiaopucarapp.util.http.JacksonMapper;
import com.loopj.android.http.RequestParams;
import com.rengwuxian.materialedittext.MaterialEditText;
import com.umeng.analytics.MobclickAgent;

import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.StringRes;
import org.androidannotations.annotations.sharedpreferences.Pref;
import org.apache.http.Header;

@EActivity(R.layout.activity_login)
public class LoginActivity extends Activity {

    @ViewById
    protected HeadBackView view_head;
    @ViewById
    protected MaterialEditText editText_account;
    @ViewById
    protected MaterialEditText editText_password;
    @StringRes
    protected  String error_input_account;
    @StringRes
    protected  String error_input_password;
    @StringRes
    protected  String password_length;
    @Pref
    protected UserInfo_ userInfo;

    /**
     * Rebuilt on each accepted click and read by postLogin when the request is sent.
     */
    protected RequestParams params = null;

    @AfterViews
    protected void init() {
        view_head.setImageViewRightIconRes(R.mipmap.icon_text_signup);
        view_head.showRightButton();
        ImageView imageView = view_head.getRightButton();
        // The button's layout params are read here and set further down, leaving it 100 by 100
        // pixels.
        ViewGroup.LayoutParams para = imageView.getLayoutParams();
        editText_password.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Flags the password while it is shorter than 8 characters: "abc1234" (7)
                    // shows password_length, "abc12345" (8) clears the error.
                    if(editText_password.getText().toString().length() < 8) {
                        editText_password.setError(password_length);
                    } else {
                        editText_password.setError(null);
                    }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        para.height = 100;
        para.width = 100;
        imageView.setLayoutParams(para);
        view_head.setTitle(R.string.title_login);
    }

    @Click(R.id.button_login)
    protected void loginClickHandle() {
        // The account is checked first, so an empty account hides the password check; only an
        // empty field blocks submission, and a password under 8 characters is still sent.
        if (TextUtils.isEmpty(editText_account.getText())) {
            editText_account.setError(error_input_account);
        } else if (TextUtils.isEmpty(editText_password.getText())) {
            editText_password.setError(error_input_password);
        } else {
            params = new RequestParams();
            params.put("login", editText_account.getText().toString());
            params.put("password", editText_password.getText().toString());
            postLogin();
        }
    }

    public void finishActivity() {
        Toast.makeText(this, R.string.text_login_success, Toast.LENGTH_LONG).show();
        // 0 is the value of Activity.RESULT_CANCELED, so callers cannot use the result code to
        // tell that login succeeded.
        setResult(0);
        finish();
    }

    @Click(R.id.imageView_right)
    protected void signupClickHandle() {
        SignupActivity_.intent(this).startForResult(RequestCode.SIGNUP_BACK);
    }

    @OnActivityResult(RequestCode.SIGNUP_BACK)
    protected void onResult(int resultCode, @OnActivityResult.Extra(value="user_info_account") String account) {
        if (account != null) {
            editText_account.setText(account);
        }
    }

    private void postLogin() {
        HttpClient.post(this, "https://app.example//front/users/validate", params, new BaseJsonHttpResponseHandler(this) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                Map<String, Object> map = JacksonMapper.parse(responseString);
                // The response must contain "user" with "id" and "name" and a top-level "token",
                // or toString throws; "id" goes through toString so both numeric and string forms
                // parse, while phone and email are cast and may be null.
                Map<String,Object> userMap = (Map<String,Object>)map.get("user");
                userInfo.edit().id().put(Integer.parseInt(userMap.get("id").toString()))
                        .name().put(userMap.get("name").toString())
                        .token().put(map.get("token").toString())
                        .phone().put((String) userMap.get("phone"))
                        .email().put((String) userMap.get("email"))
                        .apply();
                // The token is saved to preferences before resetAuth, so both hold the same value
                // when finishActivity closes the screen.
                HttpClient.resetAuth(map.get("token").toString());
                MobclickAgent.onProfileSignIn("" + userMap.get("id"));
                finishActivity();
            }
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // Wrong credentials and network errors alike show the same check_name message.
                Toast.makeText(getApplication(), R.string.check_name, Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("LoginActivity"); //统计页面
        MobclickAgent.onResume(this);          //统计时长
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("LoginActivity"); // 保证 onPageEnd 在onPause 之前调用
        MobclickAgent.onPause(this);
    }
}
