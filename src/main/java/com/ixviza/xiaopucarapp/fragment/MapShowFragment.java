/*
 * Shows a zoomable floor map for a list of offices, one office at a time, marking the current
 * office with a pin and a numbered badge. init loads the offices from the fragment's id array and
 * decodes the pin and the ten badge bitmaps once. updateImage then builds a fresh bitmap for the
 * office that current_office_index points at. The previous and next buttons move that index within
 * the list before redrawing. The navigation button passes the same ids and index on to the
 * step-by-step navigation screen.
 */
package com.ixviza.xiaopucarapp.fragment;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.app.Fragment;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.ixviza.xiaopucarapp.R;
import com.ixviza.xiaopucarapp.activity.NavicateChoiceActivity_;
import com.ixviza.xiaopucarapp.db.OfficeDB;
import com.ixviza.xiaopucarapp.model.Office;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

import uk.co.senab.photoview.PhotoViewAttacher;

@EFragment(R.layout.layout_map_show)
public class MapShowFragment extends Fragment {

    /**
     * Office ids to show, supplied as a fragment argument; init looks them up through OfficeDB,
     * and the navigation button forwards this same array.
     */
    @FragmentArg
    protected int[] office_ids;

    @FragmentArg
    protected CharSequence head_title;

    @Bean
    protected OfficeDB officeDB;

    @ViewById
    protected ImageView map;

    @ViewById
    protected Button button_nav;

    /**
     * Pin marker drawn for the current office; its width and height decide where both the pin and
     * the badge land.
     */
    private Bitmap map_location;

    private List<Office> offices;

    /**
     * Index into offices of the office on screen. The buttons keep it between 0 and offices.size()
     * - 1, and updateImage reads it to pick the badge.
     */
    private int current_office_index = 0;

    /**
     * Number badges for list positions 0 to 9, all decoded once in init. updateImage takes every
     * badge's size from first, so they are meant to share its dimensions.
     */
    private Bitmap first;
    private Bitmap second;
    private Bitmap third;
    private Bitmap fourth;
    private Bitmap fifth;
    private Bitmap sixth;
    private Bitmap seventh;
    private Bitmap eighth;
    private Bitmap ninth;
    private Bitmap tenth;

    /**
     * Adds pinch-zoom and pan to map, and must be told through update() whenever the image
     * changes.
     */
    PhotoViewAttacher mAttacher;

    @AfterViews
    protected void init(){
        // The lookup must return at least one office, because the first one is shown straight away
        // with offices.get(0).
        offices = officeDB.getOfficesByIds(office_ids);

        // Decoding the pin and badges once here avoids reading them again on every redraw.
        map_location = BitmapFactory.decodeResource(getResources(), R.mipmap.map_location);

        first=BitmapFactory.decodeResource(getResources(), R.mipmap.one);
        second=BitmapFactory.decodeResource(getResources(), R.mipmap.two);
        third=BitmapFactory.decodeResource(getResources(), R.mipmap.three);
        fourth=BitmapFactory.decodeResource(getResources(), R.mipmap.four);
        tenth=BitmapFactory.decodeResource(getResources(), R.mipmap.ten);
        fifth=BitmapFactory.decodeResource(getResources(), R.mipmap.five);
        sixth=BitmapFactory.decodeResource(getResources(), R.mipmap.six);
        seventh=BitmapFactory.decodeResource(getResources(), R.mipmap.severn);
        eighth=BitmapFactory.decodeResource(getResources(), R.mipmap.eight);
        ninth=BitmapFactory.decodeResource(getResources(), R.mipmap.nine);

        // The attacher has to exist before the first updateImage, which calls mAttacher.update().
        mAttacher = new PhotoViewAttacher(map);

        current_office_index = 0;
        updateImage(offices.get(current_office_index));

        mAttacher.update();
    }

    @Click(R.id.btn_map_pre)
    protected void btnPreClickHandle(){
        // At the first office the index stays 0 and only a toast is shown.
        if (current_office_index <= 0){
            Toast.makeText(getActivity(), R.string.error_no_pre, Toast.LENGTH_SHORT).show();
        }else {
            // The decrement must come before updateImage runs, because updateImage picks the badge
            // from current_office_index rather than from the office passed in.
            updateImage(offices.get(--current_office_index));
        }
    }

    @Click(R.id.btn_map_next)
    protected void btnNextClickHandle(){
        // With a single office, size() - 1 is 0, so both buttons only show their toasts.
        if (current_office_index >= offices.size()-1){
            Toast.makeText(getActivity(), R.string.error_no_next, Toast.LENGTH_SHORT).show();
        }else {
            updateImage(offices.get(++current_office_index));
        }
    }

    @Click(R.id.btn_map_step_nav)
    protected void btnNavClickHandle(){
        // Uses the generated AndroidAnnotations builder to send all offices as destinations, the
        // one on screen as the current destination, and step mode on.
        NavicateChoiceActivity_.intent(this)
                .head_title(head_title)
                .allOfficeToStart(true)
                .nav_end_locations_id(office_ids)
                .nav_current_end_locations_index(current_office_index)
                .navByStep(true)
                .start();
    }

    /**
     * Redraws the map for one office; a null office leaves the current image as it is. Each call
     * builds a new bitmap instead of drawing onto the decoded floor map.
     */
    private void updateImage(Office office){
        if (office != null) {
            // The office's floor must be loaded, since its map resource id picks the background
            // image.
            Bitmap bmp = BitmapFactory.decodeResource(getResources(), office.getFloor().getMapResId());
            Bitmap newb = Bitmap.createBitmap(bmp.getWidth(), bmp.getHeight(), Bitmap.Config.ARGB_8888);//创建一个新的和SRC长度宽度一样的位图
            Canvas canvasTemp = new Canvas(newb);
            canvasTemp.drawColor(Color.TRANSPARENT);
            Paint p = new Paint();
            canvasTemp.drawBitmap(bmp, 0, 0, p);
            // Centres the pin on the office's x and puts its bottom edge on the office's y, so the
            // tip marks the spot. For example, a 40 by 60 pin for an office at (300, 500) is drawn
            // with its top-left corner at (280, 440).
            canvasTemp.drawBitmap(map_location, office.getLocationX() - map_location.getWidth() / 2, office.getLocationY() - map_location.getHeight(), p);

            // Every badge is positioned using the first badge's size.
            float numHeight = first.getHeight();
            float numWidth = first.getWidth();
            // The badge sits just left of the pin, with its bottom also on the office's y. With a
            // 30 by 30 badge and the pin above, it lands at (250, 470). Indexes of 10 and above
            // match no branch and get no badge.
            if (current_office_index == 0){
                canvasTemp.drawBitmap(first, office.getLocationX() - map_location.getWidth() / 2 - numWidth, office.getLocationY() - numHeight, p);
            }
            else if (current_office_index == 1){
                canvasTemp.drawBitmap(second, office.getLocationX() - map_location.getWidth() / 2 - numWidth, office.getLocationY() - numHeight, p);
            }
            else if (current_office_index == 2){
                canvasTemp.drawBitmap(third, office.getLocationX() - map_location.getWidth()  /2 - numWidth, office.getLocationY() - numHeight, p);
            }
            else if (current_office_index == 3){
                canvasTemp.drawBitmap(fourth, office.getLocationX() - map_location.getWidth()  /2 - numWidth, office.getLocationY() - numHeight, p);
            }
            else if (current_office_index == 4){
                canvasTemp.drawBitmap(fifth, office.getLocationX() - map_location.getWidth()  /2 - numWidth, office.getLocationY() - numHeight, p);
            }
            else if (current_office_index == 5){
                canvasTemp.drawBitmap(sixth, office.getLocationX() - map_location.getWidth()  /2 - numWidth, office.getLocationY() - numHeight, p);
            }

            else if (current_office_index == 6){
                canvasTemp.drawBitmap(seventh, office.getLocationX() - map_location.getWidth()  /2 - numWidth, office.getLocationY() - numHeight, p);
            }
            else if (current_office_index == 7){
                canvasTemp.drawBitmap(eighth, office.getLocationX() - map_location.getWidth()  /2 - numWidth, office.getLocationY() - numHeight, p);
            }
            else if (current_office_index == 8){
                canvasTemp.drawBitmap(ninth, office.getLocationX() - map_location.getWidth()  /2 - numWidth, office.getLocationY() - numHeight, p);
            }
            else if (current_office_index == 9){
                canvasTemp.drawBitmap(tenth, office.getLocationX() - map_location.getWidth()  /2 - numWidth, office.getLocationY() - numHeight, p);
            }

            // update() makes the attacher recompute its bounds and scale for the new drawable.
            map.setImageBitmap(newb);
            mAttacher.update();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Umeng page tracking; the name must match onPageEnd in onPause so that each visit is
        // paired.
        MobclickAgent.onPageStart("MapShowFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("MapShowFragment");
    }
}
