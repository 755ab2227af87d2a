/*
 * Covers the path from the home screen's floor index to indoor navigation. An office is picked,
 * its details screen opens route choice, and route choice hands start and end office ids to
 * NavicationActivity_. Wi-Fi scans are faked through Robolectric's WifiManager shadow, so the
 * start is taken from the strongest network whose MAC the office database knows. Navigation checks
 * read the Robolectric description of the shown map bitmap, which names the floor map and each
 * marker with its drawn position. The tests also check floor buttons, paging, zoom and reversed
 * routes.
 */
package com.ixviza.xiaopucarapp;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ixviza.xiaopucarapp.activity.FloorListActivity_;
import com.ixviza.xiaopucarapp.activity.HomeActivity_;
import com.ixviza.xiaopucarapp.activity.NavicateChoiceActivity_;
import com.ixviza.xiaopucarapp.activity.NavicationActivity_;
import com.ixviza.xiaopucarapp.activity.OfficeDetailsActivity_;
import com.ixviza.xiaopucarapp.db.OfficeDB_;
import com.ixviza.xiaopucarapp.model.Office;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowScanResult;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Route choice, indoor navigation, and how NavicationActivity loads and reverses routes. */
public class NavigationTest extends AppTestCase {

    @Test
    public void routeChoiceStartsAtStrongestKnownWifiAndRefusesStartEqualToEnd() throws Exception {
        // Wi-Fi arguments come in MAC and signal pairs. The strongest network (-30) is unknown to
        // the office database, so the start falls to the strongest known one (-40), whose office
        // the assertions below expect.
        NavicateChoiceActivity_ choice = choose("体检室", "00:11:22:33:44:55", -30, "aa:bb:cc:dd:ee:01", -70, "aa:bb:cc:dd:ee:09", -40);
        AutoCompleteTextView from = choice.findViewById(R.id.betterspinner_start);
        AutoCompleteTextView to = choice.findViewById(R.id.betterspinner_end);
        assertTrue(texts(choice).contains("去体检室"));
        assertEquals("档案室", from.getText().toString());
        // The start list offers 12 offices, while the end list holds only the chosen destination.
        assertEquals(12, from.getAdapter().getCount());
        assertEquals("体检室", to.getText().toString());
        assertEquals(1, to.getAdapter().getCount());

        // A start equal to the destination must be refused with a toast and must start no
        // activity.
        from.setText("体检室");
        choice.findViewById(R.id.button_navication).performClick();
        awaitToast(string(R.string.error_start_eq_end));
        assertNull(Shadows.shadowOf(choice).getNextStartedActivity());

        from.setText("档案室");
        choice.findViewById(R.id.button_navication).performClick();
        Intent route = awaitStarted(choice);
        assertEquals(NavicationActivity_.class.getName(), route.getComponent().getClassName());
        // The route intent carries office ids rather than names: 10 for the start and 6 for the
        // end in this case.
        assertEquals(10, route.getIntExtra("start_office_id", -1));
        assertEquals(6, route.getIntExtra("end_office_id", -1));
    }

    @Test
    public void routeChoiceWithoutKnownWifiSaysSoAndStartsAtFirstOffice() throws Exception {
        // Only an unknown network is in range, so the screen toasts that it can't place the user
        // and falls back to the first office in the start list.
        NavicateChoiceActivity_ choice = choose("体检室", "00:11:22:33:44:55", -30);
        awaitToast("不能检测您当前的位置，请手动选择起点");
        assertEquals("业务受理大厅", ((AutoCompleteTextView) choice.findViewById(R.id.betterspinner_start)).getText().toString());
    }

    @Test
    public void routeChoiceStartsAtTheDetectedOfficeWhereTheStartListNamesItAsAStep() throws Exception {
        home("aa:bb:cc:dd:ee:09", -40);
        // Builds the choice intent directly, with one start id, one end id and by-step mode on,
        // instead of going through the floor index. The detected office still becomes the start
        // because it appears in the start list.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NavicateChoiceActivity_.class)
                .putExtra("nav_start_locations", new int[]{10}).putExtra("nav_end_locations", new int[]{6})
                .putExtra("nav_by_step", true);
        NavicateChoiceActivity_ choice = start(NavicateChoiceActivity_.class, intent);
        assertEquals("档案室", ((AutoCompleteTextView) choice.findViewById(R.id.betterspinner_start)).getText().toString());
        choice.findViewById(R.id.button_navication).performClick();
        Intent route = awaitStarted(choice);
        assertEquals(10, route.getIntExtra("start_office_id", -1));
        assertEquals(6, route.getIntExtra("end_office_id", -1));
    }

    @Test
    public void navigationShowsOneFloorAtATimeWithFloorButtonsZoomAndRenavigate() throws Exception {
        NavicateChoiceActivity_ choice = choose("体检室", "aa:bb:cc:dd:ee:09", -40);
        choice.findViewById(R.id.button_navication).performClick();
        NavicationActivity_ nav = start(NavicationActivity_.class, awaitStarted(choice));
        LinearLayout buttons = nav.findViewById(R.id.linearLayout);
        // This route spans three floors with one button each, and it opens on the first floor's
        // map with that button drawn in its active image.
        assertEquals(3, buttons.getChildCount());
        assertTrue(map(nav).contains("mipmap/map_b2b"));
        assertButtons(buttons, R.drawable.btn_floor_b2b_active, R.drawable.btn_floor_b1_default, R.drawable.btn_floor_b2a_default);
        nav.findViewById(R.id.btn_pre).performClick();
        // Paging is bounded: previous on the first floor and next on the last one both toast
        // instead of wrapping around.
        awaitToast(string(R.string.error_no_pre));

        nav.findViewById(R.id.btn_next).performClick();
        assertTrue(map(nav).contains("mipmap/map_b1"));
        assertButtons(buttons, R.drawable.btn_floor_b2b_default, R.drawable.btn_floor_b1_active, R.drawable.btn_floor_b2a_default);
        // A floor button jumps straight to its floor and updates the active images the same way
        // next and previous do.
        buttons.getChildAt(2).performClick();
        assertTrue(map(nav).contains("mipmap/map_b2a"));
        assertButtons(buttons, R.drawable.btn_floor_b2b_default, R.drawable.btn_floor_b1_default, R.drawable.btn_floor_b2a_active);
        nav.findViewById(R.id.btn_next).performClick();
        awaitToast(string(R.string.error_no_next));

        ImageView image = nav.findViewById(R.id.imageView);
        // Zoom is read as the image matrix's x scale. Zooming in multiplies it by 1.5 and zooming
        // out divides it back, so a scale of 2.0 becomes 3.0 and then 2.0 again.
        float scale = scale(image);
        nav.findViewById(R.id.updateMapBig).performClick();
        assertEquals(scale * 1.5f, scale(image), 0.001f);
        nav.findViewById(R.id.updateMapSmall).performClick();
        assertEquals(scale, scale(image), 0.001f);

        assertFalse(nav.isFinishing());
        nav.findViewById(R.id.imageview_renavi).performClick();
        // The re-navigate icon finishes the navigation screen.
        assertTrue(nav.isFinishing());
    }

    @Test
    public void reverseRouteShowsTheForwardFloorsBackwardsStartingWhereTheForwardOneEnds() {
        // 0 -> 9 runs 1F, -1F, -2F-B and ends at {273,533}; markers are 24 px, anchored at their bottom centre.
        NavicationActivity_ forward = route(0, 9);
        assertEquals(3, floors(forward));
        assertTrue(map(forward).contains("mipmap/map_l1") && map(forward).contains("mipmap/start at (135,306)"));
        forward.findViewById(R.id.btn_next).performClick();
        forward.findViewById(R.id.btn_next).performClick();
        // With 24 px markers anchored at the bottom centre, the end point {273,533} is drawn from
        // (273-12, 533-24) = (261,509). The same rule turns the forward start's drawn (135,306)
        // into the point {147,330}.
        assertTrue(map(forward).contains("mipmap/map_b2b") && map(forward).contains("mipmap/end at (261,509)"));

        NavicationActivity_ reverse = route(9, 0);
        assertEquals(3, floors(reverse));
        // The reverse route lists the same floors in the opposite order, and its start marker sits
        // at the forward route's end position.
        assertTrue(map(reverse).contains("mipmap/map_b2b") && map(reverse).contains("mipmap/start at (261,509)"));
        reverse.findViewById(R.id.btn_next).performClick();
        assertTrue(map(reverse).contains("mipmap/map_b1"));
        reverse.findViewById(R.id.btn_next).performClick();
        assertTrue(map(reverse).contains("mipmap/map_l1") && map(reverse).contains("mipmap/end at (135,306)"));

        // One floor: 5 -> 6 runs {300,220} .. {333,479}; 6 -> 5 swaps both markers.
        NavicationActivity_ single = route(6, 5);
        assertEquals(1, floors(single));
        assertTrue(map(single).contains("mipmap/map_b2a"));
        // Traced with the marker rule: start {333,479} is drawn at (333-12, 479-24) = (321,455),
        // and end {300,220} is drawn at (288,196).
        assertTrue(map(single).contains("mipmap/start at (321,455)") && map(single).contains("mipmap/end at (288,196)"));
    }

    /** Home, floor index, the office's details and its "go" button, with these Wi-Fi networks in range. */
    private NavicateChoiceActivity_ choose(String office, Object... wifi) throws Exception {
        // Clicks the floor index module in the home screen's second fragment. Each screen's
        // started intent is then captured and started by hand, because Robolectric records a
        // started activity without launching it.
        HomeActivity_ home = home(wifi);
        home.getFragmentManager().findFragmentById(R.id.fragment_second).getView().findViewById(R.id.module01).performClick();
        FloorListActivity_ floors = start(FloorListActivity_.class, awaitStarted(home));
        StickyListHeadersListView list = floors.findViewById(R.id.listView);
        // Clicks every row whose office name matches. The click goes to the wrapped ListView
        // inside the sticky-header list.
        for (int i = 0; i < list.getCount(); i++) {
            if (((Office) list.getItemAtPosition(i)).getName().equals(office)) {
                list.getWrappedList().performItemClick(list.getWrappedList().getChildAt(i), i, 0);
            }
        }
        OfficeDetailsActivity_ details = start(OfficeDetailsActivity_.class, awaitStarted(floors));
        details.findViewById(R.id.btn_navi).performClick();
        return start(NavicateChoiceActivity_.class, awaitStarted(details));
    }

    /** Home, once it has stored the offices' MACs, with these Wi-Fi networks in range. */
    private HomeActivity_ home(Object... wifi) throws Exception {
        List<ScanResult> scan = new ArrayList<ScanResult>();
        // Walks the varargs two at a time, MAC then signal level, and builds one scan result at
        // frequency 2412 per pair, so pairs must be complete.
        for (int i = 0; i < wifi.length; i += 2) {
            scan.add(ShadowScanResult.newInstance("ssid" + i, (String) wifi[i], "", (Integer) wifi[i + 1], 2412));
        }
        // The scan results are set before HomeActivity_ starts so that its startup sees them.
        Shadows.shadowOf((WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE)).setScanResults(scan);
        HomeActivity_ home = start(HomeActivity_.class);
        // Route choice looks offices up by MAC, so the helper polls until one known MAC resolves
        // before handing the home screen back.
        await(() -> OfficeDB_.getInstance_(home).getOfficeByMac("aa:bb:cc:dd:ee:0c") != null); // MACs stored at start
        return home;
    }

    private NavicationActivity_ route(int from, int to) {
        // Opens navigation directly with the two office ids, skipping route choice.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NavicationActivity_.class);
        return start(NavicationActivity_.class, intent.putExtra("start_office_id", from).putExtra("end_office_id", to));
    }

    private static int floors(NavicationActivity_ nav) {
        // There is one floor button per floor on the route, so the button count equals the floor
        // count.
        return ((LinearLayout) nav.findViewById(R.id.linearLayout)).getChildCount();
    }

    /** What the shown map bitmap is made of: the floor's map, then arrows and markers with their places. */
    private static String map(NavicationActivity_ nav) {
        ImageView image = nav.findViewById(R.id.imageView);
        // Robolectric's bitmap shadow records how the bitmap was built, so map names and marker
        // positions can be compared as text instead of pixels.
        return Shadows.shadowOf(((BitmapDrawable) image.getDrawable()).getBitmap()).getDescription();
    }

    private static void assertButtons(LinearLayout buttons, int... images) {
        for (int i = 0; i < images.length; i++) {
            // Compares each button's drawable, in button order, by the resource id it was created
            // from.
            assertEquals(images[i], Shadows.shadowOf(((ImageView) buttons.getChildAt(i)).getDrawable()).getCreatedFromResId());
        }
    }

    private static float scale(ImageView image) {
        // Index 0 of the nine matrix values is the x scale (Matrix.MSCALE_X), which the tests use
        // as the zoom level.
        float[] values = new float[9];
        image.getImageMatrix().getValues(values);
        return values[0];
    }
}
