// The host's part of a start, with Robolectric as the host: starts the backend stand-in (unless
// -Dapp.server names one), opens the launcher activity HomeActivity_, lets the main looper and the
// network calls finish, and prints the texts the screen shows. Run: mvn -q test -Dtest=AppStart
package host;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import backend.BackendServer;

import com.ixviza.xiaopucarapp.activity.HomeActivity_;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        BackendServer server = null;
        if (System.getProperty("app.server") == null) {
            server = BackendServer.start(0);
            System.setProperty("app.server", "http://127.0.0.1:" + server.port());
        }
        System.out.println("backend: " + System.getProperty("app.server"));
        ActivityController<HomeActivity_> controller = Robolectric.buildActivity(HomeActivity_.class).setup();
        for (int i = 0; i < 30; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        print(controller.get().getWindow().getDecorView());
        controller.pause().stop().destroy();
        if (server != null) {
            server.stop();
        }
    }

    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i));
            }
        }
    }
}
