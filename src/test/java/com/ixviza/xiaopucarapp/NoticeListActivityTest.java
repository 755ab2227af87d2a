/*
 * Checks the notice list reached from the home screen's third module. Notices load when the list
 * opens and again on pull-to-refresh, and each row opens HtmlActivity_ with its title, date and
 * HTML. Refresh is triggered by calling the pull frame's handler through reflection after the
 * adapter's rows are cleared, so any reloaded rows can only come from the refresh.
 * DateUtil.formatStandard is also checked on its own.
 */
package com.ixviza.xiaopucarapp;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.ixviza.xiaopucarapp.activity.HomeActivity_;
import com.ixviza.xiaopucarapp.activity.HtmlActivity_;
import com.ixviza.xiaopucarapp.activity.NoticeListActivity_;
import com.ixviza.xiaopucarapp.adapter.NoticeListAdapter;
import com.ixviza.xiaopucarapp.util.DateUtil;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class NoticeListActivityTest extends AppTestCase {

    @Test
    public void noticesLoadOnOpenAndOnPullAndOpenAsHtml() throws Exception {
        HomeActivity_ home = start(HomeActivity_.class);
        home.findViewById(R.id.fragment_second).findViewById(R.id.module03).performClick();
        Intent started = awaitStarted(home);
        assertEquals(NoticeListActivity_.class.getName(), started.getComponent().getClassName());
        NoticeListActivity_ notices = start(NoticeListActivity_.class, started);
        // The oldest notice's date is the last row to appear, so waiting for it means the whole
        // first load is on screen.
        awaitText(notices, "2016-04-25 09:00");
        // newest first; the row date is the update time
        List<String> texts = texts(notices);
        // The texts are sliced from the header title onward, so other text on screen doesn't
        // matter. The ten entries are the header followed by the title, summary and date of each
        // of three notices.
        int title = texts.indexOf("小通消息");
        assertEquals(List.of("小通消息",
                "科目一考场预约须知", "科目一考试须提前预约。", "2016-05-11 08:30",
                "新增自助拍照设备", "便民区新增两台自助拍照设备。", "2016-05-03 10:20",
                "五一假期业务办理时间调整", "五一期间车管所业务办理时间有所调整。", "2016-04-25 09:00"),
                texts.subList(title, title + 10));

        final PtrFrameLayout frame = notices.findViewById(R.id.store_house_ptr_frame);
        ListView list = notices.findViewById(R.id.listView);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));   // the header's minimum show time
        // Calling the handler while the frame is still refreshing would not test a fresh pull,
        // hence this check after the idle.
        assertFalse(frame.isRefreshing());
        ((NoticeListAdapter) list.getAdapter()).initData(null);   // forget the rows, then pull
        ShadowLooper.idleMainLooper();
        assertFalse(texts(notices).contains("科目一考场预约须知"));
        // mPtrHandler is private in PtrFrameLayout, so reflection fetches the handler the activity
        // set and calls onRefreshBegin the way a pull would.
        Field handler = PtrFrameLayout.class.getDeclaredField("mPtrHandler");
        handler.setAccessible(true);
        ((PtrHandler) handler.get(frame)).onRefreshBegin(frame);
        awaitText(notices, "科目一考场预约须知");
        assertEquals(3, list.getAdapter().getCount());            // replaced, not appended

        // Row 1 is the second notice, so the intent carries its title and formatted update date,
        // along with the list's header title.
        list.performItemClick(list.getChildAt(1), 1, list.getItemIdAtPosition(1));
        Intent open = awaitStarted(notices);
        assertEquals(HtmlActivity_.class.getName(), open.getComponent().getClassName());
        assertEquals("新增自助拍照设备", open.getStringExtra("show_title"));
        assertEquals("2016-05-03 10:20", open.getStringExtra("show_date"));
        assertEquals("小通消息", open.getStringExtra("head_title"));
        String content = "<p>便民区新增两台自助拍照设备，办理驾驶证业务可现场拍照。</p>";
        assertEquals(content, open.getStringExtra("html_content"));

        HtmlActivity_ html = start(HtmlActivity_.class, open);
        assertEquals(View.VISIBLE, html.findViewById(R.id.notice_show).getVisibility());
        assertTrue(texts(html).containsAll(List.of("小通消息", "新增自助拍照设备", "2016-05-03 10:20")));
        WebView web = html.findViewById(R.id.webView);
        // The loaded page only has to end with the notice HTML, so anything the activity puts in
        // front of it is allowed.
        assertTrue(loaded(web).endsWith(content));
    }

    @Test
    public void formatStandardCases() {
        // The local date and time are kept to the minute as written, with any zone ignored. Null
        // gives an empty string, and text that is too short, unparseable or out of range (month
        // 13, day 45) comes back unchanged.
        assertEquals("2016-05-03 10:20", DateUtil.formatStandard("2016-05-03T10:20:30.000+08:00"));
        assertEquals("2016-05-03 23:59", DateUtil.formatStandard("2016-05-03T23:59:00Z"));   // no zone shift
        assertEquals("", DateUtil.formatStandard(null));
        assertEquals("2016-05-03", DateUtil.formatStandard("2016-05-03"));                  // too short
        assertEquals("yesterday at noon, roughly", DateUtil.formatStandard("yesterday at noon, roughly"));
        assertEquals("2016-13-45T10:20:30", DateUtil.formatStandard("2016-13-45T10:20:30")); // not lenient
    }
}
