/*
 * Drives the home screen's slide-out menu under Robolectric. The top-right icon toggles the menu,
 * and the tests exercise its rows for sign-out, the push switch, the about page and the version
 * check. Each test starts a fresh HomeActivity_ and checks view visibility, stored user fields,
 * JPush's stopped state and toasts. The private lookup finds the MenuView by walking up from its
 * sign-in row.
 */
package com.ixviza.xiaopucarapp;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import cn.jpush.android.api.JPushInterface;

import com.ixviza.xiaopucarapp.activity.HomeActivity_;
import com.ixviza.xiaopucarapp.activity.HtmlActivity_;
import com.ixviza.xiaopucarapp.customview.MenuView;
import com.sevenheaven.iosswitch.ShSwitchView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class MenuViewTest extends AppTestCase {

    @Test
    public void settingsIconTogglesMenuWithSignInText() {
        HomeActivity_ home = start(HomeActivity_.class);
        MenuView menu = menu(home);
        // The menu starts hidden, and two clicks on the right-hand icon first show it and then
        // hide it, so the icon is a toggle rather than an open-only button.
        assertEquals(View.GONE, menu.getVisibility());
        click(home, R.id.imageView_right);
        assertEquals(View.VISIBLE, menu.getVisibility());
        assertTrue(texts(home).contains(string(R.string.text_sign)));
        click(home, R.id.imageView_right);
        assertEquals(View.GONE, menu.getVisibility());
    }

    @Test
    public void logoutResetsUserShowsSignInAndDropsAuth() throws Exception {
        // Sign-in happens before the activity starts, so the menu is built for a stored user and
        // the assertions below can expect the user name in it.
        signIn("demo1234");
        HomeActivity_ home = start(HomeActivity_.class);
        click(home, R.id.imageView_right);
        assertTrue(texts(home).contains("demo"));
        assertEquals(View.VISIBLE, home.findViewById(R.id.imageView_logout).getVisibility());

        click(home, R.id.imageView_logout);
        // Logout resets the id to -1 and removes the token and name entries, which is why exists()
        // is checked instead of their values.
        assertEquals(-1, (int) userInfo.id().get());
        assertFalse(userInfo.token().exists());
        assertFalse(userInfo.name().exists());
        assertTrue(texts(home).contains(string(R.string.text_sign)));
        assertFalse(texts(home).contains("demo"));
        // The logout icon becomes INVISIBLE rather than GONE, so it keeps its layout space after
        // logout.
        assertEquals(View.INVISIBLE, home.findViewById(R.id.imageView_logout).getVisibility());
        assertTrue(ShadowToast.showedToast(string(R.string.text_logout_success)));
        // No token is stored and no auth header is left, so a new start is refused the current user.
        start(HomeActivity_.class);
        awaitToast("个人信息获取失败");
    }

    @Test
    public void pushSwitchStoresChoiceAndStopsOrResumesPush() {
        // Push is disallowed before start, so the activity must apply the stored choice at launch:
        // the switch is off and JPush reports itself stopped before any click.
        userInfo.edit().allowPush().put(false).apply();
        HomeActivity_ home = start(HomeActivity_.class);
        ShSwitchView button = home.findViewById(R.id.switch_button);
        assertFalse(button.isOn());
        assertTrue(JPushInterface.isPushStopped(home));

        click(home, R.id.imageView_right);
        // Each switch click flips the stored allowPush value and JPush's running state together,
        // and the test checks this in both directions.
        click(home, R.id.switch_button);
        assertTrue(userInfo.allowPush().get());
        assertFalse(JPushInterface.isPushStopped(home));
        click(home, R.id.switch_button);
        assertFalse(userInfo.allowPush().get());
        assertTrue(JPushInterface.isPushStopped(home));
    }

    @Test
    public void aboutRowOpensProcedureIntro() throws Exception {
        HomeActivity_ home = start(HomeActivity_.class);
        click(home, R.id.imageView_right);
        click(home, R.id.view_about);
        // The about row starts HtmlActivity_. The captured intent is then started by hand so the
        // page title and web content can be checked.
        Intent intent = awaitStarted(home);
        assertEquals(HtmlActivity_.class.getName(), intent.getComponent().getClassName());

        HtmlActivity_ html = start(HtmlActivity_.class, intent);
        assertTrue(texts(html).contains("关于小普车管"));
        WebView web = html.findViewById(R.id.webView);
        assertTrue(loaded(web).contains("<p>小普车管是车管所的官方助手"));
    }

    @Test
    public void versionRowClosesMenuAndReportsNoUpdate() throws Exception {
        HomeActivity_ home = start(HomeActivity_.class);
        click(home, R.id.imageView_right);
        click(home, R.id.view_version);
        // The version row closes the menu at once, but the no-update toast is awaited rather than
        // asserted immediately.
        assertEquals(View.GONE, menu(home).getVisibility());
        awaitToast("已是最新版本");
    }


    /**
     * Walks up the parent chain from the sign-in row until it reaches a MenuView. The row must sit
     * inside one, because the loop has no other stop.
     */
    private static MenuView menu(Activity home) {
        View view = home.findViewById(R.id.view_login);
        while (!(view instanceof MenuView)) {
            view = (View) view.getParent();
        }
        return (MenuView) view;
    }

}
