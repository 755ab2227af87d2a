/*
 * Base for Robolectric tests that drive real activities against a local BackendServer.
 * startBackend and stopBackend bracket each test: they redirect HttpClient through the app.server
 * property and reset state shared across tests. The helpers start screens, type, click, and poll
 * with await until asynchronous replies have run on the main looper. texts walks the visible view
 * tree so tests can assert on what a user would see.
 */
package com.ixviza.xiaopucarapp;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;

import com.ixviza.xiaopucarapp.activity.LoginActivity_;
import com.ixviza.xiaopucarapp.db.FloorDB_;
import com.ixviza.xiaopucarapp.db.FunctionDB_;
import com.ixviza.xiaopucarapp.db.ModuleDB_;
import com.ixviza.xiaopucarapp.db.OfficeDB_;
import com.ixviza.xiaopucarapp.preferences.UserInfo_;
import com.ixviza.xiaopucarapp.util.http.HttpClient;
import com.j256.ormlite.android.apptools.OpenHelperManager;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import static org.junit.Assert.assertTrue;

/**
 * Runs each test against a fresh backend stand-in on a free port, with app.server pointing at it,
 * and a fresh database (the app's DB beans are process-wide singletons).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    protected BackendServer server;
    protected UserInfo_ userInfo;

    @Before
    public void startBackend() throws Exception {
        // Port 0 takes any free port, and the port actually bound is read back through port().
        server = BackendServer.start(0);
        // HttpClient reads this property on every request, so it must be set before any activity
        // starts and fires one.
        System.setProperty("app.server", "http://127.0.0.1:" + server.port());
        userInfo = new UserInfo_(RuntimeEnvironment.getApplication());
        // Stores the same bootstrap flag that BootstrapActivity.finish writes, as if the guide had
        // already been seen.
        userInfo.edit().bootstrap().put(true).apply();
        // This static state outlives a single test, so it is emptied here to keep counts from
        // leaking between tests.
        GlobalDataProvider.module_queues_number.clear();
    }

    @After
    public void stopBackend() throws Exception {
        server.stop();
        // Drops any bearer token that signIn left on the shared client.
        HttpClient.resetAuth(null);
        System.clearProperty("app.server");
        // Clearing each generated bean's static instance_ makes the next test build a fresh bean
        // bound to the fresh database.
        for (Class<?> bean : new Class<?>[]{FloorDB_.class, FunctionDB_.class, ModuleDB_.class, OfficeDB_.class}) {
            setStatic(bean, "instance_", null);
        }
        // The helper and its count are reset together, so OpenHelperManager creates a new helper
        // rather than reusing the old one.
        setStatic(OpenHelperManager.class, "helper", null);
        setStatic(OpenHelperManager.class, "instanceCount", 0);
    }

    /**
     * Uses reflection with setAccessible to reach private static fields. A renamed field throws
     * NoSuchFieldException and fails teardown.
     */
    private static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    protected <T extends Activity> T start(Class<T> type) {
        return start(type, new Intent(RuntimeEnvironment.getApplication(), type));
    }

    protected <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup runs create through resume and visible. Idling the main looper afterwards runs any
        // work posted during startup.
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /** Lets the main looper and the network calls run until the condition holds. */
    protected void await(Callable<Boolean> condition) throws Exception {
        // Polls for at most 10 seconds. Each pass runs queued main-looper tasks, such as replies
        // posted back from network threads, then sleeps 30 ms so those threads can progress.
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; ) {
            ShadowLooper.idleMainLooper();
            if (condition.call()) {
                return;
            }
            Thread.sleep(30);
        }
        // Checks once more after the deadline, so a late success still passes and anything else
        // fails with the message.
        assertTrue("timed out waiting", condition.call());
    }

    protected void awaitToast(final String text) throws Exception {
        await(new Callable<Boolean>() {
            public Boolean call() {
                return ShadowToast.showedToast(text);
            }
        });
    }

    protected Intent awaitStarted(final Activity activity) throws Exception {
        await(new Callable<Boolean>() {
            public Boolean call() {
                return Shadows.shadowOf(activity).peekNextStartedActivity() != null;
            }
        });
        // The wait only peeks at the intent and leaves it in place. This call then removes it, so
        // a second call waits for the next start.
        return Shadows.shadowOf(activity).getNextStartedActivity();
    }

    protected void awaitText(final Activity activity, final String text) throws Exception {
        await(new Callable<Boolean>() {
            public Boolean call() {
                return texts(activity).contains(text);
            }
        });
    }

    /** The texts the screen shows, in view order. */
    protected static List<String> texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    /** The texts shown inside this view, in view order. */
    protected static List<String> texts(View root) {
        List<String> texts = new ArrayList<String>();
        collect(root, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // A subtree that is invisible or gone is skipped entirely, children included.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            // Buttons and EditTexts are TextViews too, so their labels and contents are collected
            // as well.
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** Signs the demo user in through the login screen. */
    protected void signIn(String password) throws Exception {
        final LoginActivity_ login = start(LoginActivity_.class);
        // type sets text directly without key events, and click then runs the login handler.
        type(login, R.id.editText_account, "demo");
        type(login, R.id.editText_password, password);
        click(login, R.id.button_login);
        // The method reference serves as the Callable, so this waits until the login screen has
        // finished itself.
        await(login::isFinishing);
    }

    protected static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    protected static String error(Activity activity, int id) {
        // String.valueOf turns a missing error into the text "null".
        return String.valueOf(((EditText) activity.findViewById(id)).getError());
    }

    /** The HTML the WebView was last given, or null before any. */
    protected static String loaded(WebView web) {
        ShadowWebView.LoadDataWithBaseURL data = Shadows.shadowOf(web).getLastLoadDataWithBaseURL();
        return data == null ? null : data.data;
    }

    protected static String string(int res) {
        return RuntimeEnvironment.getApplication().getString(res);
    }
}
