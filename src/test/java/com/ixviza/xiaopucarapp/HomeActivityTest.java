/*
 * Tests the home screen against a local HTTP server. It checks the module tiles with queue counts,
 * the office companions, MAC addresses and user profile stored at start, pull to refresh, the
 * first-run guide and the map choice dialog. One test uses its own server, which holds every
 * request until the home activity is destroyed and then answers 500, to check that no failure
 * toast appears afterwards. tiles reads the six top tiles in screen order. login posts credentials
 * to get a token, which the first test stores before the home screen starts.
 */
package com.ixviza.xiaopucarapp;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.ixviza.xiaopucarapp.activity.BootstrapActivity_;
import com.ixviza.xiaopucarapp.activity.HomeActivity_;
import com.ixviza.xiaopucarapp.customview.BootstrapImage;
import com.ixviza.xiaopucarapp.db.OfficeDB_;
import com.ixviza.xiaopucarapp.util.comp.MapDialog;
import com.ixviza.xiaopucarapp.util.http.HttpUrl;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.codehaus.jackson.map.ObjectMapper;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HomeActivityTest extends AppTestCase {

    /**
     * These are the expected tile texts, each a name, a space and a queue count, as tiles() builds
     * them.
     */
    private static final List<String> TILES = Arrays.asList("机动车登记业务 12", "路桥刷卡 2", "交通违法处理 5",
            "其他机动车业务 3", "免检业务 7", "驾驶证业务 8");

    @Test
    public void homeShowsModulesWithCountsStoresOfficeDataAndUserAndRefreshes() throws Exception {
        // The token is stored before the home screen starts, so the user's phone and email can be
        // loaded.
        userInfo.edit().token().put(login()).apply();
        HomeActivity_ home = start(HomeActivity_.class);
        // 37 is the sum of the six tile counts: 12 + 2 + 5 + 3 + 7 + 8.
        awaitText(home, "37");
        View top = home.getFragmentManager().findFragmentById(R.id.fragment_first).getView();
        await(() -> tiles(top).equals(TILES));
        for (String name : new String[]{"楼层索引导航", "常见问题", "小通消息", "我要去车管所", "费用公开", "关于车管所"}) {
            assertTrue(name, texts(home).contains(name));
        }
        OfficeDB_ offices = OfficeDB_.getInstance_(home);
        // Waits until all three background stores have finished: the companions flag, office 11's
        // MAC address and the user email.
        await(() -> userInfo.officeContent().get() && "aa:bb:cc:dd:ee:0a".equals(offices.getOfficeById(11).getMacAddress())
                && "demo@example.com".equals(userInfo.email().get()));
        assertEquals("<h3>业务受理大厅</h3><p>业务受理大厅位于车管所内，办公时间：周一至周六 9:00-17:00。</p>",
                offices.getOfficeById(0).getCompanion());
        // Office 9 is a disabled parking row, yet its companion is stored too.
        assertEquals("<h3>-2F停车场</h3><p>-2F停车场位于车管所内，办公时间：周一至周六 9:00-17:00。</p>",
                offices.getOfficeById(9).getCompanion());
        assertEquals("aa:bb:cc:dd:ee:01", offices.getOfficeById(0).getMacAddress());
        assertEquals("13800138000", userInfo.phone().get());
        Dialog progress = ShadowDialog.getLatestDialog();   // shown until the update check completes
        // The progress dialog exists but is dismissed by now.
        assertTrue(progress instanceof ProgressDialog && !progress.isShowing());

        // pull to refresh: stale counts on screen are replaced by the reloaded ones
        GlobalDataProvider.module_queues_number.clear();
        ((TextView) top.findViewById(R.id.textView_line_number)).setText("0");
        for (int id : new int[]{R.id.module01, R.id.module02, R.id.module03, R.id.module04, R.id.module05, R.id.module06}) {
            ((TextView) top.findViewById(id).findViewById(R.id.textView_number)).setText("0");
        }
        PtrFrameLayout ptr = home.findViewById(R.id.store_house_ptr_frame);
        // The refresh handler is read from the layout's private field and called directly, without
        // a pull gesture.
        PtrHandler handler = ReflectionHelpers.getField(ptr, "mPtrHandler");
        handler.onRefreshBegin(ptr);
        // Advances the main looper by 1.8 s, so delayed work posted by the refresh can run.
        ShadowLooper.idleMainLooper(1800, TimeUnit.MILLISECONDS);
        awaitText(home, "37");
        await(() -> tiles(top).equals(TILES));
    }

    @Test
    public void queueCountsFailingAfterHomeIsLeftAreDropped() throws Exception {
        // left releases the held requests, and waiting counts the requests still inside the
        // handler.
        CountDownLatch left = new CountDownLatch(1);
        AtomicInteger waiting = new AtomicInteger();
        HttpServer failing = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        failing.setExecutor(Executors.newCachedThreadPool());
        // Each request blocks until left is released, then gets a 500 with no body.
        failing.createContext("/", exchange -> {
            waiting.incrementAndGet();
            try {
                left.await();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
            waiting.decrementAndGet();
        });
        failing.start();
        try {
            System.setProperty("app.server", "http://127.0.0.1:" + failing.getAddress().getPort());
            ActivityController<HomeActivity_> home = Robolectric.buildActivity(HomeActivity_.class).setup();
            // At least five requests are in flight before the activity is torn down.
            await(() -> waiting.get() >= 5);
            home.pause().stop().destroy();
            left.countDown();
            // Once every response is sent, a short sleep lets the client callbacks post to the
            // main looper, which is then drained.
            await(() -> waiting.get() == 0);
            Thread.sleep(300);
            ShadowLooper.idleMainLooper();
            // Failures that arrive after the home screen is destroyed show no queue-count toast.
            assertFalse(ShadowToast.showedToast(string(R.string.waite_count_fail)));
        } finally {
            // The server is stopped in finally, so it is closed even when an assertion fails.
            failing.stop(0);
        }
    }

    @Test
    public void firstRunShowsGuideUntilLeftByEnterOrBack() throws Exception {
        // With the bootstrap flag false, the home screen starts the guide.
        userInfo.edit().bootstrap().put(false).apply();
        Intent guide = awaitStarted(start(HomeActivity_.class));
        assertEquals(BootstrapActivity_.class.getName(), guide.getComponent().getClassName());
        BootstrapActivity_ bootstrap = start(BootstrapActivity_.class, guide);
        ViewPager pager = bootstrap.findViewById(R.id.viewPager);
        // The guide has three pages, and the first is a BootstrapImage.
        assertEquals(3, pager.getAdapter().getCount());
        assertTrue(pager.getChildAt(0) instanceof BootstrapImage);
        // Enter finishes the guide and sets the flag, so the next home screen starts nothing.
        bootstrap.findViewById(R.id.button_enter).performClick();
        assertTrue(bootstrap.isFinishing());
        assertTrue(userInfo.bootstrap().get());
        HomeActivity_ home = start(HomeActivity_.class);
        assertNull(shadowOf(home).getNextStartedActivity());

        // The flag is reset so that the back-key path can be checked the same way.
        userInfo.edit().bootstrap().put(false).apply();
        bootstrap = start(BootstrapActivity_.class, guide);
        bootstrap.onBackPressed();
        assertTrue(bootstrap.isFinishing());
        assertTrue(userInfo.bootstrap().get());
    }

    @Test
    public void goToOfficeOffersMapDownloadsOrOpensBaiduMap() throws Exception {
        HomeActivity_ home = start(HomeActivity_.class);
        View goTo = home.getFragmentManager().findFragmentById(R.id.fragment_second).getView().findViewById(R.id.module04);
        // With no map app installed, each tap shows MapDialog. The chosen button opens its
        // download URL in a view intent and dismisses the dialog.
        for (String url : new String[]{HttpUrl.DOWNLOAD_BAIDU_MAP, HttpUrl.DOWNLOAD_GAODE_MAP}) {
            goTo.performClick();
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog instanceof MapDialog && dialog.isShowing());
            dialog.findViewById(url.equals(HttpUrl.DOWNLOAD_BAIDU_MAP) ? R.id.btn_baidu_map : R.id.btn_gaode_map).performClick();
            Intent browser = awaitStarted(home);
            assertEquals(Intent.ACTION_VIEW, browser.getAction());
            assertEquals(url, browser.getDataString());
            assertFalse(dialog.isShowing());
        }
        // Once the Baidu Map package is installed, the tap starts that package directly and shows
        // no new dialog, since the latest dialog is unchanged.
        PackageInfo baidu = new PackageInfo();
        baidu.packageName = "com.baidu.BaiduMap";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(baidu);
        Dialog last = ShadowDialog.getLatestDialog();
        goTo.performClick();
        assertEquals("com.baidu.BaiduMap", awaitStarted(home).getPackage());
        assertTrue(ShadowDialog.getLatestDialog() == last);
    }

    /** Names and queue counts of the six business tiles, in screen order. */
    private static List<String> tiles(View top) {
        // Each entry is the tile's name text, a space and its number text.
        List<String> tiles = new ArrayList<String>();
        for (int id : new int[]{R.id.module01, R.id.module02, R.id.module03, R.id.module04, R.id.module05, R.id.module06}) {
            View tile = top.findViewById(id);
            tiles.add(((TextView) tile.findViewById(R.id.textView_module_name)).getText() + " "
                    + ((TextView) tile.findViewById(R.id.textView_number)).getText());
        }
        return tiles;
    }

    /** Signs the demo user in at the backend stand-in and returns the token it issued. */
    private String login() throws Exception {
        // Posts form-encoded credentials to /front/users/validate and reads the token field from
        // the JSON object it gets back.
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + server.port() + "/front/users/validate").openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write("login=demo&password=demo1234".getBytes(StandardCharsets.UTF_8));
        }
        return (String) new ObjectMapper().readValue(c.getInputStream(), Map.class).get("token");
    }
}
