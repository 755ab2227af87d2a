/*
 * Side-menu content shown in a SlidingMenu, with rows for sign-in or profile, logout, a
 * push-notification switch, feedback, about, and an update check. Login state and the push flag
 * live in the UserInfo_ shared preferences, where id -1 means logged out. refreshLogin and
 * checkJPUSH bring the views and JPush in line with those stored values. Click handlers open other
 * activities and then toggle or show content on the SlidingMenu, so setSlidingMenu must be called
 * before any click. The update check uses Baidu's auto-update SDK and reports a newer version
 * through the OnClickCheckNew listener.
 */
package com.ixviza.xiaopucarapp.customview;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.baidu.autoupdatesdk.AppUpdateInfo;
import com.baidu.autoupdatesdk.AppUpdateInfoForInstall;
import com.baidu.autoupdatesdk.BDAutoUpdateSDK;
import com.baidu.autoupdatesdk.CPCheckUpdateCallback;
import com.ixviza.xiaopucarapp.R;
import com.ixviza.xiaopucarapp.activity.HtmlActivity_;
import com.ixviza.xiaopucarapp.activity.LoginActivity_;
import com.ixviza.xiaopucarapp.activity.UpdateUserInfoActivity_;
import com.ixviza.xiaopucarapp.activity.UserFeedbackActivity_;
import com.ixviza.xiaopucarapp.model.RequestCode;
import com.ixviza.xiaopucarapp.preferences.UserInfo_;
import com.ixviza.xiaopucarapp.util.http.BaseJsonHttpResponseHandler;
import com.ixviza.xiaopucarapp.util.http.HttpClient;
import com.ixviza.xiaopucarapp.util.http.JacksonMapper;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.sevenheaven.iosswitch.ShSwitchView;

import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;
import org.apache.http.Header;

@EViewGroup(R.layout.layout_meun_view)
public class MenuView extends LinearLayout {

    /**
     * Kept from the constructor so click handlers and the inner callback can start activities and
     * show toasts.
     */
    protected Context context;
    @Pref
    protected UserInfo_ userInfo;
    @ViewById
    protected SimpleListItem view_login;
    @ViewById(R.id.imageView_logout)
    protected ImageView btnLogout;
    @ViewById
    protected SimpleListItem view_version;
    @ViewById
    protected SimpleListItem view_about;
    @ViewById
    protected SimpleListItem view_feedback;
    @ViewById
    protected ShSwitchView switch_button;

    private SlidingMenu slidingMenu;

    /**
     * Optional; while it is null, a found update is not reported anywhere.
     */
    public OnClickCheckNew checkNew;

    public interface OnClickCheckNew{
        void showDownload();
    }

    public void setOnClickCheckNew(OnClickCheckNew checkNew){
        this.checkNew = checkNew;
    }

    public MenuView(Context context) {
        super(context);

        this.context = context;
    }

    /**
     * Resumes or stops JPush to match the stored allowPush flag; it runs after every change to
     * that flag, so the service follows the switch.
     */
    protected void checkJPUSH() {
        if (userInfo.allowPush().get()) {
            JPushInterface.resumePush(context);
        } else {
            JPushInterface.stopPush(context);
        }
    }

    public void setSlidingMenu(SlidingMenu slidingMenu) {
        this.slidingMenu = slidingMenu;
    }

    /**
     * Runs after AndroidAnnotations has bound the view fields, which refreshLogin and the switch
     * setup depend on. The switch starts from the stored flag, and each toggle writes the flag
     * back and then syncs JPush.
     */
    @AfterViews
    protected void init() {
        refreshLogin();
        checkJPUSH();

        view_feedback.setText(R.string.text_feedback);
        view_about.setText("关于软件");
        view_version.setText("检查更新");

        switch_button.setOn(userInfo.allowPush().get());
        switch_button.setOnSwitchStateChangeListener(new ShSwitchView.OnSwitchStateChangeListener() {
            @Override
            public void onSwitchStateChange(boolean isChecked) {
                // apply updates the in-memory preference at once and writes to disk later, so the
                // following checkJPUSH already reads the new value.
                userInfo.edit().allowPush().put(isChecked).apply();
                checkJPUSH();
            }
        });
    }

    @Click(R.id.view_feedback)
    protected void feedbackClickHandle() {
        UserFeedbackActivity_.intent(context).start();
        slidingMenu.toggle();
    }

    @Click(R.id.view_version)
    protected void checkVersion(){
        // Returns to the content screen before the check starts.
        slidingMenu.showContent();
        check();
    }

    public void check(){
        // The result arrives asynchronously in MyCPCheckUpdateCallback.
        BDAutoUpdateSDK.cpUpdateCheck(context,new MyCPCheckUpdateCallback());
    }

    @Click(R.id.view_about)
    protected void loadAboutSoft() {
        HttpClient.get(this.context, "https://api.example/front/get_procedure_intro", null, new BaseJsonHttpResponseHandler(this.context) {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // Failure handling is left entirely to the base handler.
                super.onFailure(statusCode, headers, responseString, throwable);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                // The response is expected to be a JSON object with string "title" and "content"
                // fields. A missing key yields null, and a non-string value fails the cast with
                // ClassCastException.
                Map<String, Object> map = JacksonMapper.parse(responseString);
                String content = (String) map.get("content");
                String title = (String) map.get("title");
                HtmlActivity_.intent(MenuView.this.context).head_title(title).html_content(content).start();
            }
        });
    }

    @Click(R.id.view_login)
    protected void loginClickHandle() {
        // Id -1 means no user is signed in, so the login screen opens and its result is expected
        // under LOGIN_BACK; otherwise the profile-edit screen opens.
        if (userInfo.id().get() == -1) {
            LoginActivity_.intent(context).startForResult(RequestCode.LOGIN_BACK);
        } else {
            UpdateUserInfoActivity_.intent(context).start();
        }
        slidingMenu.toggle();
    }

    /**
     * Resets the stored user to the logged-out state (id -1, push allowed, other fields null), turns
     * the push switch and service back on, and drops auth from HttpClient.
     */
    @Click(R.id.imageView_logout)
    protected void logoutClickHandle() {
        view_login.setText(R.string.text_sign);
        btnLogout.setVisibility(INVISIBLE);

        // A single chained editor writes every field with one apply, so the stored user never
        // mixes old and new fields.
        userInfo.edit().id().put(-1).name().put(null).allowPush().put(true).token().put(null).email().put(null).phone().put(null).apply();
        // The switch is set back to on so it matches the allowPush value just stored, and
        // checkJPUSH then resumes the service.
        switch_button.setOn(true);
        checkJPUSH();

        Toast.makeText(this.context, R.string.text_logout_success, Toast.LENGTH_SHORT).show();

        HttpClient.resetAuth(null);
    }

    /**
     * Shows the sign-in text and hides logout when the stored id is -1; otherwise shows the stored
     * name and the logout button.
     */
    public void refreshLogin() {
        if (userInfo.id().get() == -1) {
            view_login.setText(R.string.text_sign);
            btnLogout.setVisibility(INVISIBLE);
        } else {
            view_login.setText(userInfo.name().get());
            btnLogout.setVisibility(VISIBLE);
        }
    }

    private class MyCPCheckUpdateCallback implements CPCheckUpdateCallback {

        @Override
        public void onCheckUpdateCallback(AppUpdateInfo info, AppUpdateInfoForInstall infoForInstall) {
            // Both values null means no newer version, so a toast says so; otherwise the listener
            // is told, if one is set.
            if (info==null&&infoForInstall==null)
                Toast.makeText(MenuView.this.context,"已是最新版本", Toast.LENGTH_LONG).show();
            else  if (checkNew!=null)
                checkNew.showDownload();
        }
    }

}
