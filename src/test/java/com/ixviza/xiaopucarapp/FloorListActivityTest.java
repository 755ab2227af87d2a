/*
 * Drives the floor index from the home screen. openFloorList waits until the office companions are
 * stored, taps the first tile of the second fragment and starts the FloorListActivity_ that this
 * tap asked for. The rows and tap helpers then read the sticky list's wrapped ListView. The
 * details test first sets the app.server property to a closed port and then to the local server,
 * to see the stored companion shown and then replaced and saved. The last test calls
 * FloorListAdapter.search directly on the enabled offices.
 */
package com.ixviza.xiaopucarapp;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;

import com.ixviza.xiaopucarapp.activity.FloorListActivity_;
import com.ixviza.xiaopucarapp.activity.HomeActivity_;
import com.ixviza.xiaopucarapp.activity.NavicateChoiceActivity_;
import com.ixviza.xiaopucarapp.activity.OfficeDetailsActivity_;
import com.ixviza.xiaopucarapp.adapter.FloorListAdapter;
import com.ixviza.xiaopucarapp.adapter.FloorListAdapter_;
import com.ixviza.xiaopucarapp.db.OfficeDB;
import com.ixviza.xiaopucarapp.db.OfficeDB_;
import com.ixviza.xiaopucarapp.model.Office;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Floor index, office details, and the FloorListAdapter search rules. A tall screen shows every row. */
@Config(qualifiers = "h1000dp")
public class FloorListActivityTest extends AppTestCase {

    /**
     * This is the companion that the server returns for 体检室; the details test waits for the web
     * view to show it and then finds it stored on office 6.
     */
    private static final String EXAM_ROOM = "<h3>体检室</h3><p>体检室位于车管所内，办公时间：周一至周六 9:00-17:00。</p>";

    @Test
    public void floorIndexListsEnabledOfficesUnderFloorsSearchesAndOpensAnOffice() throws Exception {
        FloorListActivity_ list = openFloorList();
        // Each floor header follows its floor's first office in view order; the parking rows are disabled.
        assertEquals(Arrays.asList("业务受理大厅", "1楼", "综合服务大厅", "-1楼", "内勤办公室", "查验区", "便民区", "-2楼A区",
                "体检室", "学习室", "科目一考场", "档案室", "-2楼B区", "车辆检测线"), rows(list));
        // The search bar stays hidden until the right-hand image is clicked.
        View bar = list.findViewById(R.id.layout_search);
        assertEquals(View.GONE, bar.getVisibility());
        list.findViewById(R.id.imageView_right).performClick();
        assertEquals(View.VISIBLE, bar.getVisibility());

        EditText search = list.findViewById(R.id.editText_search);
        search.setText("学习");
        // A matching office is listed with its floor header, so one hit gives two rows.
        assertEquals(Arrays.asList("学习室", "-2楼A区"), rows(list));
        search.setText("停车场");
        // Parking offices are disabled, so a match on their name gives no rows, not even a header.
        assertEquals(new ArrayList<String>(), rows(list));
        search.setText("体检室位于"); // only in the stored companion, not in the name
        assertEquals(Arrays.asList("体检室", "-2楼A区"), rows(list));
        // Clearing restores all 14 rows: the ten enabled offices plus four floor headers.
        list.findViewById(R.id.clearText).performClick();
        assertEquals("", search.getText().toString());
        assertEquals(14, rows(list).size());

        // Tapping works on a filtered list too, and the intent carries local office id 6.
        search.setText("体检室位于");
        Intent details = tap(list, "体检室");
        assertEquals(OfficeDetailsActivity_.class.getName(), details.getComponent().getClassName());
        assertEquals(6, details.getIntExtra("office_id", -1));
    }

    @Test
    public void officeDetailsShowStoredThenRemoteCompanionAndGoOffersAllOfficesAsStart() throws Exception {
        FloorListActivity_ list = openFloorList();
        OfficeDB officeDB = OfficeDB_.getInstance_(RuntimeEnvironment.getApplication());
        // The write uses remote id 5, while the check later reads the office by local id 6.
        officeDB.updateCompanion(5, "<p>旧</p>"); // 体检室 has remote id 5
        Intent intent = tap(list, "体检室");

        System.setProperty("app.server", "http://127.0.0.1:1"); // backend unreachable: the stored text stays
        // With the fetch failing, the details screen shows the stored companion.
        OfficeDetailsActivity_ offline = start(OfficeDetailsActivity_.class, intent);
        assertTrue(texts(offline).contains("体检室"));
        assertEquals("<p>旧</p>", loaded(offline));

        System.setProperty("app.server", "http://127.0.0.1:" + server.port());
        // With the server reachable, the fetched companion replaces the shown text and is saved on
        // the office.
        final OfficeDetailsActivity_ details = start(OfficeDetailsActivity_.class, intent);
        await(() -> EXAM_ROOM.equals(loaded(details)));
        assertEquals(EXAM_ROOM, officeDB.getOfficeById(6).getCompanion());

        // Navigating from details sends this one office as the end location and lets any office be
        // the start.
        details.findViewById(R.id.btn_navi).performClick();
        Intent go = awaitStarted(details);
        assertEquals(NavicateChoiceActivity_.class.getName(), go.getComponent().getClassName());
        assertTrue(go.getBooleanExtra("all_office_to_start", false));
        assertArrayEquals(new int[]{6}, go.getIntArrayExtra("nav_end_locations"));
        assertEquals("去体检室", go.getCharSequenceExtra("head_title").toString());
    }

    @Test
    public void searchMatchesTrimmedTextInNameOrCompanionAgainstTheFullList() {
        // The adapter singleton is used on its own, without an activity.
        FloorListAdapter adapter = FloorListAdapter_.getInstance_(RuntimeEnvironment.getApplication());
        List<Office> offices = OfficeDB_.getInstance_(RuntimeEnvironment.getApplication()).getAllEnableOffices();
        offices.get(1).setCompanion("<p>在这里补领驾驶证</p>"); // 综合服务大厅; the others have none yet
        adapter.setOffices(offices);
        // Leading and trailing spaces are trimmed before matching.
        adapter.search("  学习室 ");
        assertEquals(Arrays.asList("学习室"), names(adapter));
        // The results keep list order: these are the four names containing 室.
        adapter.search("室");
        assertEquals(Arrays.asList("内勤办公室", "体检室", "学习室", "档案室"), names(adapter));
        adapter.search("驾驶证"); // filters the full list again, not the last result
        assertEquals(Arrays.asList("综合服务大厅"), names(adapter));
        // Text that is blank after trimming restores all 10 offices, and so does empty text.
        adapter.search("   ");
        assertEquals(10, adapter.getCount());
        adapter.search("无此处");
        assertEquals(0, adapter.getCount());
        adapter.search("");
        assertEquals(10, adapter.getCount());
        // Filtering leaves the list given to setOffices unchanged.
        assertEquals(10, offices.size());
    }

    /**
     * Starts the floor list from the home screen's first service tile. It waits first, so that
     * searches on companion text have stored data to match.
     */
    private FloorListActivity_ openFloorList() throws Exception {
        HomeActivity_ home = start(HomeActivity_.class);
        await(() -> userInfo.officeContent().get()); // companions stored at start
        home.getFragmentManager().findFragmentById(R.id.fragment_second).getView().findViewById(R.id.module01).performClick();
        return start(FloorListActivity_.class, awaitStarted(home));
    }

    /**
     * Clicks each row whose office name equals name, then returns the intent that the click
     * started. Child i is taken as position i, which holds while the list is not scrolled; the
     * tall screen keeps every row in view.
     */
    private Intent tap(FloorListActivity_ activity, String name) throws Exception {
        StickyListHeadersListView view = activity.findViewById(R.id.listView);
        ListView list = view.getWrappedList();
        for (int i = 0; i < list.getCount(); i++) {
            if (((Office) list.getItemAtPosition(i)).getName().equals(name)) {
                list.performItemClick(list.getChildAt(i), i, list.getItemIdAtPosition(i));
            }
        }
        return awaitStarted(activity);
    }

    /** Texts shown inside the office list, in view order. */
    private static List<String> rows(FloorListActivity_ activity) {
        // Runs pending main-looper work, such as a filter set off by setText, before the rows are
        // read.
        ShadowLooper.idleMainLooper();
        return texts(activity.findViewById(R.id.listView));
    }

    private static String loaded(OfficeDetailsActivity_ activity) {
        return loaded((WebView) activity.findViewById(R.id.webView));
    }

    /**
     * Collects the names of the adapter's current items in adapter order.
     */
    private static List<String> names(FloorListAdapter adapter) {
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < adapter.getCount(); i++) {
            names.add(adapter.getItem(i).getName());
        }
        return names;
    }
}
