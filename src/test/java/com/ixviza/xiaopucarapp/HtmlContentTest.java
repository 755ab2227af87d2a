/*
 * Tests the screens that show HTML from the server: the fee list, which opens an HtmlActivity_ for
 * a chosen fee, the toast for an empty fee list, and the about page. openServiceModule starts the
 * home screen, taps one tile of the second fragment and checks which screen the started intent
 * targets. awaitLoaded then polls the web view until its last loaded data ends with the expected
 * HTML.
 */
package com.ixviza.xiaopucarapp;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.ixviza.xiaopucarapp.activity.CostPublicActivity_;
import com.ixviza.xiaopucarapp.activity.HomeActivity_;
import com.ixviza.xiaopucarapp.activity.HtmlActivity_;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HtmlContentTest extends AppTestCase {

    @Test
    public void feeDisclosureListsEnabledSalariesAndOpensOne() throws Exception {
        CostPublicActivity_ costs = start(CostPublicActivity_.class, openServiceModule(R.id.module05, CostPublicActivity_.class));
        awaitText(costs, "驾驶证工本费");
        List<String> texts = texts(costs);
        assertTrue(texts.containsAll(List.of("费用公开", "机动车号牌工本费", "驾驶证工本费")));
        assertFalse(texts.contains("临时行驶车号牌工本费"));      // disabled on the backend

        ListView list = costs.findViewById(R.id.listView);
        // Row 1 is the driving-licence fee, whose detail URL ends in /front/salary/2.
        list.performItemClick(list.getChildAt(1), 1, list.getItemIdAtPosition(1));
        Intent open = awaitStarted(costs);
        assertEquals(HtmlActivity_.class.getName(), open.getComponent().getClassName());
        assertTrue(open.getStringExtra("content_url").endsWith("/front/salary/2"));
        // content_key names the field of the JSON answer that holds the HTML to show.
        assertEquals("salary_content", open.getStringExtra("content_key"));

        HtmlActivity_ html = start(HtmlActivity_.class, open);
        awaitLoaded(html, "<p>机动车驾驶证每本10元。</p>");
        assertTrue(texts(html).contains("驾驶证工本费"));
    }

    @Test
    public void emptyFeeListShowsToast() throws Exception {
        // This server answers [] at /front/salaries and 404 with the same body at every other
        // path, so the fee list comes back empty.
        HttpServer empty = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        empty.createContext("/", new HttpHandler() {
            public void handle(HttpExchange exchange) throws java.io.IOException {
                boolean salaries = exchange.getRequestURI().getPath().endsWith("/front/salaries");
                byte[] body = "[]".getBytes("UTF-8");
                exchange.sendResponseHeaders(salaries ? 200 : 404, body.length);
                exchange.getResponseBody().write(body);
                exchange.close();
            }
        });
        empty.start();
        try {
            System.setProperty("app.server", "http://127.0.0.1:" + empty.getAddress().getPort());
            // The fee screen is started directly here, not from the home screen.
            CostPublicActivity_ costs = start(CostPublicActivity_.class);
            awaitToast("暂无收费公开");
            // An empty list adds no rows.
            assertEquals(0, ((ListView) costs.findViewById(R.id.listView)).getChildCount());
        } finally {
            empty.stop(0);
        }
    }

    @Test
    public void aboutTheOfficeLoadsItsIntro() throws Exception {
        Intent open = openServiceModule(R.id.module06, HtmlActivity_.class);
        assertEquals("about_vehicle_intro", open.getStringExtra("content_key"));
        HtmlActivity_ html = start(HtmlActivity_.class, open);
        awaitLoaded(html, "<p>车管所负责本辖区机动车登记、驾驶证管理及交通违法处理等业务，地址：市中心交通路1号。</p>");
        assertTrue(texts(html).contains("关于车管所"));
        // The about page keeps the notice view hidden.
        assertEquals(View.GONE, html.findViewById(R.id.notice_show).getVisibility());
    }

    /** Taps a service module on the home screen and returns the intent it started. */
    private Intent openServiceModule(int module, Class<?> screen) throws Exception {
        HomeActivity_ home = start(HomeActivity_.class);
        home.findViewById(R.id.fragment_second).findViewById(module).performClick();
        Intent started = awaitStarted(home);
        assertEquals(screen.getName(), started.getComponent().getClassName());
        return started;
    }

    /**
     * Polls until the web view has received data through loadDataWithBaseURL and that data ends
     * with content. endsWith lets any markup come before the HTML.
     */
    private void awaitLoaded(HtmlActivity_ html, final String content) throws Exception {
        final WebView web = html.findViewById(R.id.webView);
        await(new Callable<Boolean>() {
            public Boolean call() {
                return shadowOf(web).getLastLoadDataWithBaseURL() != null
                        && loaded(web).endsWith(content);
            }
        });
    }
}
