/*
 * End-to-end checks of the business flow starting from the home screen tiles. Each test taps a
 * tile through tapBusinessTile and starts the captured intent by hand, because Robolectric records
 * activity starts rather than performing them. The tests then assert on intent extras, visible
 * texts, the HTML given to WebViews and the module_id preference. The expected names, numbers and
 * HTML are what BackendServer and the app database return for these modules.
 */
package com.ixviza.xiaopucarapp;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixviza.xiaopucarapp.activity.BusinessActivity_;
import com.ixviza.xiaopucarapp.activity.FunctionListActivity_;
import com.ixviza.xiaopucarapp.activity.HomeActivity_;
import com.ixviza.xiaopucarapp.activity.HtmlActivity_;
import com.ixviza.xiaopucarapp.activity.NavicateChoiceActivity_;
import com.ixviza.xiaopucarapp.activity.WaitNumberActivity_;
import com.ixviza.xiaopucarapp.model.Function;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class BusinessActivityTest extends AppTestCase {

    @Test
    public void moduleListsItsFunctionsWhichOpenBusinessAndWaitNumber() throws Exception {
        // The module06 tile leads to FunctionListActivity_ rather than straight to
        // BusinessActivity_.
        Intent intent = tapBusinessTile(R.id.module06);
        assertEquals(FunctionListActivity_.class.getName(), intent.getComponent().getClassName());
        FunctionListActivity_ list = start(FunctionListActivity_.class, intent);
        // The header is the text_choose string joined directly with the module name.
        assertTrue(texts(list).contains(string(R.string.text_choose) + "驾驶证业务"));
        ListView listView = list.findViewById(R.id.listView);
        List<String> names = new ArrayList<String>();
        // Reads the Function items from the adapter itself, so both the order and the count of all
        // eight are checked.
        for (int i = 0; i < listView.getCount(); i++) {
            names.add(((Function) listView.getItemAtPosition(i)).getName());
        }
        assertEquals(Arrays.asList("补换驾驶证", "初次申领驾驶证", "恢复驾驶资格", "驾驶证年审", "满分考试", "注销驾驶证",
                "注销最高准驾车型和实习准驾车型", "提交身体证明"), names);
        assertTrue(texts(list).contains("补换驾驶证"));
        // Row 1 carries function id 6, so ids and positions are not the same thing.
        shadowOf(listView).performItemClick(1);
        Intent business = awaitStarted(list);
        assertEquals(BusinessActivity_.class.getName(), business.getComponent().getClassName());
        assertEquals(6, business.getIntExtra("function_id", -1));
        list.findViewById(R.id.rect_button).performClick();
        // The rect button on the list screen opens the wait-number screen and leaves module_id at
        // 1.
        assertEquals(WaitNumberActivity_.class.getName(), awaitStarted(list).getComponent().getClassName());
        assertEquals(1, (int) userInfo.module_id().get());
        // The intent captured from the earlier row click is started only now, after the later
        // start has been consumed.
        assertTrue(texts(start(BusinessActivity_.class, business)).contains("初次申领驾驶证"));
    }

    @Test
    public void singleModuleShowsGuideOfficesInTurnStepNavigationAndHelp() throws Exception {
        Intent intent = tapBusinessTile(R.id.module02);
        // This tile carries module_id 4 and function_id -1, and opens BusinessActivity_ directly.
        assertEquals(4, intent.getIntExtra("module_id", 0));
        assertEquals(-1, intent.getIntExtra("function_id", 0));
        BusinessActivity_ business = start(BusinessActivity_.class, intent);
        assertTrue(texts(business).contains("路桥刷卡"));
        assertEquals(4, (int) userInfo.module_id().get());
        WebView guide = business.findViewById(R.id.webView);
        // The guide arrives asynchronously, so this polls until the WebView has been given exactly
        // this HTML.
        await(() -> "<h3>路桥刷卡办理流程</h3><ol><li>取号排队</li><li>窗口递交材料</li><li>审核通过后领取结果</li></ol>"
                .equals(loaded(guide)));

        View helpButton = business.findViewById(R.id.imageView_right);
        // The help button stays hidden on the first tab and shows only after switching to the
        // navigation tab.
        assertEquals(View.GONE, helpButton.getVisibility());
        // The strip's first child holds the tab views, so its child 1 is the second tab.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) business.findViewById(R.id.tabs)).getChildAt(0);
        assertEquals(string(R.string.buniness_fun_navigation), ((TextView) tabs.getChildAt(1)).getText().toString());
        tabs.getChildAt(1).performClick();
        assertEquals(View.VISIBLE, helpButton.getVisibility());

        ImageView map = business.findViewById(R.id.map);
        // Floors are told apart by comparing the map's top-left pixel with the same pixel of each
        // floor drawable.
        assertEquals(floorColor(R.mipmap.map_b1), mapColor(map));       // 综合服务大厅, -1F
        business.findViewById(R.id.btn_map_pre).performClick();
        // The route has two stops. At the first, previous only toasts error_no_pre; next moves to
        // the second stop, and a further next toasts error_no_next.
        assertEquals(string(R.string.error_no_pre), ShadowToast.getTextOfLatestToast());
        business.findViewById(R.id.btn_map_next).performClick();
        assertEquals(floorColor(R.mipmap.map_l1), mapColor(map));       // 业务受理大厅, 1F
        business.findViewById(R.id.btn_map_next).performClick();
        assertEquals(string(R.string.error_no_next), ShadowToast.getTextOfLatestToast());

        business.findViewById(R.id.btn_map_step_nav).performClick();
        Intent choice = awaitStarted(business);
        assertEquals(NavicateChoiceActivity_.class.getName(), choice.getComponent().getClassName());
        assertEquals("路桥刷卡", choice.getCharSequenceExtra("head_title").toString());
        // The route is office 1 and then office 0, and index 1 is current, which the choice screen
        // shows as step 2.
        assertArrayEquals(new int[]{1, 0}, choice.getIntArrayExtra("nav_end_locations"));
        assertEquals(1, choice.getIntExtra("nav_current_end_locations_index", -1));
        assertTrue(choice.getBooleanExtra("nav_by_step", false));
        assertTrue(choice.getBooleanExtra("all_office_to_start", false));
        assertTrue(texts(start(NavicateChoiceActivity_.class, choice)).contains("第2步 - 业务受理大厅"));

        helpButton.performClick();
        Intent help = awaitStarted(business);
        assertEquals(HtmlActivity_.class.getName(), help.getComponent().getClassName());
        assertEquals("帮助", help.getStringExtra("head_title"));
        assertEquals("<p>路桥刷卡：请携带机动车行驶证及路桥通行卡，到业务受理大厅取号办理。</p>", help.getStringExtra("html_content"));
    }

    @Test
    public void waitNumberShowsModuleCountAndDayWeekMonthStatistics() throws Exception {
        BusinessActivity_ business = start(BusinessActivity_.class, tapBusinessTile(R.id.module05));
        business.findViewById(R.id.rect_button).performClick();
        Intent intent = awaitStarted(business);
        assertEquals(5, (int) userInfo.module_id().get());
        WaitNumberActivity_ wait = start(WaitNumberActivity_.class, intent);
        // 7 is the queue count the server returns for module 5.
        assertEquals("7", ((TextView) wait.findViewById(R.id.textView_wait_num)).getText().toString());
        WebView web = wait.findViewById(R.id.webView);
        await(() -> "<p>免检业务今日平均等候 9 分钟</p>".equals(loaded(web)));
        // The order is week, month, then day, so ending on day checks that switching back reloads
        // the first page.
        int[] buttons = {R.id.btn_wait_week, R.id.btn_wait_month, R.id.btn_wait_day};
        String[] pages = {"<p>免检业务本周办理 252 笔</p>", "<p>免检业务本月办理 966 笔</p>", "<p>免检业务今日平均等候 9 分钟</p>"};
        for (int i = 0; i < buttons.length; i++) {
            String page = pages[i];
            wait.findViewById(buttons[i]).performClick();
            await(() -> page.equals(loaded(web)));
        }
        // recreate rebuilds the activity, and the frame layout must still hold a single child
        // after the restore.
        WaitNumberActivity_ again = Robolectric.buildActivity(WaitNumberActivity_.class, intent).setup().recreate().get();
        assertEquals(1, ((ViewGroup) again.findViewById(R.id.framelayout)).getChildCount());
    }

    @Test
    public void guideReplyArrivingBeforeThePagesAreBuiltIsStillShown() throws Exception {
        // Only create runs at first, so the guide reply can arrive before the pages exist.
        ActivityController<BusinessActivity_> controller =
                Robolectric.buildActivity(BusinessActivity_.class, tapBusinessTile(R.id.module03)).create();
        // Waits until the reply is stored in the private field explain, while the activity is
        // still not started.
        await(() -> ReflectionHelpers.getField(controller.get(), "explain") != null);
        controller.start().resume().visible();
        // Pages built during start and resume must show the stored reply without a second fetch,
        // so one idle pass is enough.
        ShadowLooper.idleMainLooper();
        WebView guide = controller.get().findViewById(R.id.webView);
        assertEquals("<h3>交通违法处理办理流程</h3><ol><li>取号排队</li><li>窗口递交材料</li><li>审核通过后领取结果</li></ol>",
                loaded(guide));
    }

    /** Opens home, waits for the queue counts, taps a business tile and returns the intent it started. */
    private Intent tapBusinessTile(int tile) throws Exception {
        HomeActivity_ home = start(HomeActivity_.class);
        View view = home.getFragmentManager().findFragmentById(R.id.fragment_first).getView().findViewById(tile);
        // A tile is ready once its count is no longer "0", which means the queue numbers have
        // loaded.
        await(() -> !"0".equals(((TextView) view.findViewById(R.id.textView_number)).getText().toString()));
        view.performClick();
        return awaitStarted(home);
    }

    private static int mapColor(ImageView map) {
        // Reads pixel (0, 0), which requires the map drawable to be a BitmapDrawable.
        return ((BitmapDrawable) map.getDrawable()).getBitmap().getPixel(0, 0);
    }

    private static int floorColor(int res) {
        return BitmapFactory.decodeResource(RuntimeEnvironment.getApplication().getResources(), res).getPixel(0, 0);
    }
}
