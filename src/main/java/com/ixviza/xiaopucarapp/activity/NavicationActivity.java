/*
 * Shows a walking route between the points given by the start_office_id and end_office_id extras,
 * one floor map at a time. init picks a hardcoded route for the ordered pair of ids. It reverses a
 * stored route when the start id is the larger. The route fills two parallel lists: floors, and at
 * the same index the polyline of map-pixel points to draw on that floor. One button per floor,
 * plus previous and next controls, move currentIndex; each change repaints the buttons and calls
 * renderMap, which copies the floor bitmap, tiles arrow images along each segment and adds start
 * and end markers. Zoom buttons rewrite the PhotoView display matrix, and the lifecycle hooks
 * report page time to MobclickAgent.
 */
package com.ixviza.xiaopucarapp.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.ixviza.xiaopucarapp.R;
import com.ixviza.xiaopucarapp.customview.HeadBackView;
import com.ixviza.xiaopucarapp.db.FloorDB;
import com.ixviza.xiaopucarapp.model.Floor;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * AndroidAnnotations generates a subclass of this activity that sets the layout from the
 * annotation. It injects the annotated views, the FloorDB bean and the two extras, then calls
 * init, so nothing here calls setContentView or reads the intent directly.
 */
@EActivity(R.layout.activity_navication)
public class NavicationActivity extends Activity implements View.OnClickListener {
    /**
     * Zoom and pan helper wrapped around imageView; show reads its display matrix and hands an
     * edited one back to it.
     */
    PhotoViewAttacher mAttacher;
    @ViewById(R.id.linearLayout)
    protected LinearLayout buttonLayout;
    @ViewById
    protected HeadBackView view_head;
    /**
     * Holds one ImageView per entry of floors, in the same order, so a button's position in this
     * list is the floor index that onClick selects and refreshMaps paints.
     */
    private List<ImageView> buttons;
    @ViewById
    protected ImageView imageView;
    @Bean
    protected FloorDB floorDB;
    /**
     * floors and points are parallel lists: points.get(i) is the route polyline, as {x, y} pixel
     * pairs on the floor's map bitmap, drawn on floors.get(i). Both are filled once in init and
     * keep their size afterwards.
     */
    private List<Floor> floors;
    private List<int[][]> points;
    @Extra("start_office_id")
    protected int startOfficeId;
    @Extra("end_office_id")
    protected int endOfficeId;
    /**
     * Snapshot of the display matrix taken in init; show puts it back when zooming out from a
     * scale below 1.5.
     */
    private float[] startValues;
    /**
     * Matrix taken from the attacher in init; show overwrites its nine values and applies it again
     * on every zoom click.
     */
    private Matrix matrix;
    /**
     * Flags accepted by show: BLOW_UP raises the scale by 0.5, BLOW_DOWN lowers it by 0.5 or
     * resets to startValues.
     */
    private static final int BLOW_DOWN = 1;
    private static final int BLOW_UP = 0;
    /**
     * Codes returned by getDirection for a segment; -1 means no direction, which is the reset
     * value of preDirection and the result for a segment whose two points coincide.
     */
    private static final int DIRECTION_UP = 0;
    private static final int DIRECTION_DOWN = 1;
    private static final int DIRECTION_LEFT = 2;
    private static final int DIRECTION_RIGHT = 3;
    /**
     * Marker images decoded once in init and reused by drawLinePoints on every render for the
     * first and last route point.
     */
    private Bitmap start, end;
    /**
     * Width in pixels of the up-arrow image, set by renderMap before any drawLine method uses it
     * as the tile length.
     */
    private int minSize = 0;
    /**
     * Width of the start marker image, set by renderMap; drawLinePoints uses it for both the
     * horizontal and the vertical marker offset.
     */
    private int minSizeOfPoint = 0;
    /**
     * Index into floors, points and buttons of the floor on screen; the navigation handlers only
     * move it within 0 to floors.size() - 1.
     */
    private int currentIndex = 0;
    /**
     * Direction of the segment drawn just before the current one on this floor; drawLineLeft reads
     * it to add a corner arrow.
     */
    private int preDirection = -1;

    /**
     * Runs after injection, so imageView, buttonLayout, floorDB and the extras are already set.
     * The route must load before the buttons are built, because the button count comes from
     * floors.size().
     */
    @AfterViews
    protected void init() {
        mAttacher = new PhotoViewAttacher(imageView);
        mAttacher.update();
        floors = new ArrayList<Floor>();
        points = new ArrayList<int[][]>();
        matrix = mAttacher.getDisplayMatrix();
        // Matrix.getValues fills only the first nine entries and the rest stay zero; this snapshot
        // is what show restores.
        startValues = new float[20];
        matrix.getValues(startValues);
        // Decoded here once rather than per render, since drawLinePoints draws them on every floor
        // change.
        start = BitmapFactory.decodeResource(getResources(), R.mipmap.start);
        end = BitmapFactory.decodeResource(getResources(), R.mipmap.end);
        // Routes are stored only for start < end; the reverse order is derived from the stored
        // one. Equal ids match neither branch and leave both lists empty.
        if (startOfficeId < endOfficeId) {
            loadMapData(startOfficeId, endOfficeId);
        } else if (startOfficeId > endOfficeId) {
            loadOppositeMapData();
        }
        buttons = new ArrayList<ImageView>(floors.size());
        // One LayoutParams instance is shared by every button; each gets a 10-pixel bottom margin
        // and wraps its image.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.setMargins(0, 0, 0, 10);

        ImageView button;
        for (Floor floor : floors) {
            // No image is set yet; refreshMaps chooses the active or default image for each button
            // right after the loop.
            button = new ImageView(this);
            button.setOnClickListener(this);
            button.setAdjustViewBounds(true);
            button.setLayoutParams(lp);
            buttonLayout.addView(button);
            buttons.add(button);
        }
        // Draws floor 0, the first floor of the walk, because currentIndex starts at 0.
        refreshMaps();
    }

    @Click(R.id.btn_pre)
    protected void btnPreClickHandle() {
        // At index 0 only a toast appears, so currentIndex never goes below zero.
        if (currentIndex > 0) {
            currentIndex--;
            refreshMaps();
        } else {
            Toast.makeText(NavicationActivity.this, R.string.error_no_pre, Toast.LENGTH_SHORT).show();
        }
    }

    @Click(R.id.btn_next)
    protected void btnNextClickHandle() {
        // Stops at the last floor with a toast; for a single-floor route both buttons only show
        // their toast.
        if (currentIndex < floors.size() - 1) {
            currentIndex++;
            refreshMaps();
        } else {
            Toast.makeText(NavicationActivity.this, R.string.error_no_next, Toast.LENGTH_SHORT).show();
        }
    }

    @Click(R.id.imageview_renavi)
    protected void imageViewRenaviClickHandle() {
        // Closes the screen without setting a result.
        finish();
    }

    @Override
    public void onClick(View v) {
        // preIndex remembers the floor on screen so a redraw happens only when the selection
        // really changes.
        int index = 0, preIndex = currentIndex;
        for (ImageView btn : buttons) {
            // Matches by reference; the position in buttons equals the floor index because init
            // added one button per floor in order. A view that is not one of these buttons leaves
            // currentIndex as it was.
            if (btn == v) {
                currentIndex = index;
                break;
            }
            index++;
        }

        if (preIndex != currentIndex) {
            refreshMaps();
        }
    }

    @Click(R.id.updateMapBig)
    protected void updateMapBig() {
        // Each click raises the scale by 0.5 from whatever the matrix currently holds.
        show(BLOW_UP);
    }

    @Click(R.id.updateMapSmall)
    protected void updateMapSmall() {
        show(BLOW_DOWN);
    }

    /**
     * Reads the scale from values[0], the x scale entry of the 3x3 matrix, and writes a whole new
     * matrix with equal x and y scale and a fixed translation, so any pan the user made is
     * replaced. Example from scale 1: zoom in gives 1.5 at offset (-200, -100); zoom out then sees
     * 1.5 and sets 1.0 at offset (100, 0); a second zoom out sees 1.0 and restores startValues.
     */
    private void show(int flag) {
        float[] values = new float[20];
        matrix.getValues(values);
        if (flag == BLOW_UP) {
            // 放大
            float power = values[0] + 0.5f;
            // The translation stays (-200, -100) whatever the scale, so repeated zoom-ins always
            // jump to the same offset.
            matrix.setValues(new float[]{power, 0f, -200f, 0f, power, -100f, 0f, 0f, 1f});
        } else if (flag == BLOW_DOWN) {
            // 缩小
            if (values[0] >= 1.5f) {
                // Applies only while the current scale is at least 1.5, so a stepped-down scale is
                // never under 1.0 from this branch.
                float power = values[0] - 0.5f;
                matrix.setValues(new float[]{power, 0f, 100f, 0f, power, 0f, 0f, 0f, 1f});
            } else {
                // Below 1.5 the layout-time matrix from init comes back instead of a further 0.5
                // step.
                matrix.setValues(startValues);
            }
        }
        // Applies the edited matrix to the displayed image through the attacher.
        mAttacher.setDisplayMatrix(matrix);
    }

    /**
     * Walks buttons and floors together by index, giving the current floor its active image and
     * every other floor its default image. Both lists have the same length because init makes one
     * button per floor. Then redraws the map for currentIndex.
     */
    private void refreshMaps() {
        Floor floor;
        int index = 0;
        for (ImageView btn : buttons) {
            floor = floors.get(index);
            btn.setImageResource(index == currentIndex ? floor.getButtonActiveResId() : floor.getButtonDefaultResId());
            index++;
        }
        renderMap();
    }

    /**
     * 加载正向路线所需数据(从起点到终点的路线)
     */
    private void loadMapData(int startOfficeId, int endOfficeId) {
        // Each branch covers one ordered pair with start < end and adds, in walking order, the
        // floors visited and one polyline per floor, keeping floors and points the same length.
        // Coordinates are pixels on that floor's map bitmap, and every segment in these tables is
        // horizontal or vertical, which drawPath needs in order to draw it as up, down, left or
        // right. A pair with no branch adds nothing. The parameters shadow the fields, which lets
        // loadOppositeMapData pass the ids swapped.
        if (startOfficeId == 0 && endOfficeId == 1) {
            floors.add(floorDB.getFloorById(0));
            floors.add(floorDB.getFloorById(1));

            // The same floor 0 polyline is reused by the routes from 0 to every id from 1 to 9 and
            // to 11; the route to 10 uses a different one.
            int[][] lineF1 = {{147, 330}, {147, 380}, {212, 380}, {212, 750}, {291, 750}, {291, 650}};
            points.add(lineF1);
            int[][] line_1F = {{60, 143}, {126, 143}, {126, 213}};
            points.add(line_1F);
        } else if (startOfficeId == 0 && endOfficeId == 2) {
            floors.add(floorDB.getFloorById(0));
            floors.add(floorDB.getFloorById(1));

            int[][] lineF1 = {{147, 330}, {147, 380}, {212, 380}, {212, 750}, {291, 750}, {291, 650}};
            points.add(lineF1);
            int[][] line_1F = {{60, 143}, {126, 143}, {126, 68}};
            points.add(line_1F);
        } else if (startOfficeId == 0 && endOfficeId == 3) {
            floors.add(floorDB.getFloorById(0));
            floors.add(floorDB.getFloorById(1));

            int[][] lineF1 = {{147, 330}, {147, 380}, {212, 380}, {212, 750}, {291, 750}, {291, 650}};
            points.add(lineF1);
            int[][] line_1F = {{60, 143}, {255, 143}, {255, 395}, {207, 395}};
            points.add(line_1F);
        } else if (startOfficeId == 0 && endOfficeId == 4) {
            floors.add(floorDB.getFloorById(0));
            floors.add(floorDB.getFloorById(1));

            int[][] lineF1 = {{147, 330}, {147, 380}, {212, 380}, {212, 750}, {291, 750}, {291, 650}};
            points.add(lineF1);
            int[][] line_1F = {{60, 143}, {255, 143}, {255, 800}};
            points.add(line_1F);
        } else if (startOfficeId == 0 && endOfficeId == 5) {
            // Three-floor route: three floors and three polylines, matched by position.
            floors.add(floorDB.getFloorById(0));
            floors.add(floorDB.getFloorById(1));
            floors.add(floorDB.getFloorById(2));

            int[][] lineF1 = {{147, 330}, {147, 380}, {212, 380}, {212, 750}, {291, 750}, {291, 650}};
            points.add(lineF1);
            int[][] line_1F = {{60, 143}, {126, 143}, {126, 88}, {86, 88}};
            points.add(line_1F);
            int[][] line_2FA = {{25, 93}, {273, 93}, {273, 220}, {300, 220}};
            points.add(line_2FA);
        } else if (startOfficeId == 0 && endOfficeId == 6) {
            floors.add(floorDB.getFloorById(0));
            floors.add(floorDB.getFloorById(1));
            floors.add(floorDB.getFloorById(2));

            int[][] lineF1 = {{147, 330}, {147, 380}, {212, 380}, {212, 750}, {291, 750}, {291, 650}};
            points.add(lineF1);
            int[][] line_1F = {{60, 143}, {126, 143}, {126, 88}, {86, 88}};
            points.add(line_1F);
            int[][] line_2FA = {{25, 93}, {273, 93}, {273, 479}, {333, 479}};
            points.add(line_2FA);
        } else if (startOfficeId == 0 && endOfficeId == 7) {
            floors.add(floorDB.getFloorById(0));
            floors.add(floorDB.getFloorById(1));
            floors.add(floorDB.getFloorById(2));

            int[][] lineF1 = {{147, 330}, {147, 380}, {212, 380}, {212, 750}, {291, 750}, {291, 650}};
            points.add(lineF1);
            int[][] line_1F = {{60, 143}, {126, 143}, {126, 88}, {86, 88}};
            points.add(line_1F);
            int[][] line_2FA = {{25, 93}, {273, 93}, {273, 587}, {333, 587}};
            points.add(line_2FA);
        } else if (startOfficeId == 0 && endOfficeId == 8) {
            floors.add(floorDB.getFloorById(0));
            floors.add(floorDB.getFloorById(1));
            floors.add(floorDB.getFloorById(2));

            int[][] lineF1 = {{147, 330}, {147, 380}, {212, 380}, {212, 750}, {291, 750}, {291, 650}};
            points.add(lineF1);
            int[][] line_1F = {{60, 143}, {126, 143}, {126, 88}, {86, 88}};
            points.add(line_1F);
            int[][] line_2FA = {{25, 93}, {273, 93}, {273, 822}};
            points.add(line_2FA);
        } else if (startOfficeId == 0 && endOfficeId == 9) {
            floors.add(floorDB.getFloorById(0));
            floors.add(floorDB.getFloorById(1));
            floors.add(floorDB.getFloorById(3));

            int[][] lineF1 = {{147, 330}, {147, 380}, {212, 380}, {212, 750}, {291, 750}, {291, 650}};
            points.add(lineF1);
            int[][] line_1F = {{60, 143}, {255, 143}, {255, 645}, {52, 645}, {52, 580}};
            points.add(line_1F);
            int[][] line_2FB = {{425, 445}, {425, 373}, {317, 373}, {317, 533}, {273, 533}};
            points.add(line_2FB);
        } else if (startOfficeId == 0 && endOfficeId == 10) {
            floors.add(floorDB.getFloorById(0));
            floors.add(floorDB.getFloorById(3));

            int[][] lineF1 = {{158, 293}, {237, 293}, {237, 200}};
            points.add(lineF1);
            int[][] line_2FB = {{262, 225}, {262, 373}, {317, 373}, {317, 665}, {383, 665}, {383, 794}, {328, 794}};
            points.add(line_2FB);
        } else if (startOfficeId == 0 && endOfficeId == 11) {
            floors.add(floorDB.getFloorById(0));
            floors.add(floorDB.getFloorById(1));
            floors.add(floorDB.getFloorById(3));

            int[][] lineF1 = {{147, 330}, {147, 380}, {212, 380}, {212, 750}, {291, 750}, {291, 650}};
            points.add(lineF1);
            int[][] line_1F = {{60, 143}, {255, 143}, {255, 645}, {52, 645}, {52, 580}};
            points.add(line_1F);
            int[][] line_2FB = {{424, 533}, {424, 373}, {110, 373}, {110, 820}};
            points.add(line_2FB);
        } else if (startOfficeId == 1 && endOfficeId == 2) {
            floors.add(floorDB.getFloorById(1));

            int[][] line_1F = {{126, 213}, {126, 68}};
            points.add(line_1F);
        } else if (startOfficeId == 1 && endOfficeId == 3) {
            floors.add(floorDB.getFloorById(1));

            int[][] line_1F = {{126, 213}, {126, 143}, {255, 143}, {255, 395}, {207, 395}};
            points.add(line_1F);
        } else if (startOfficeId == 1 && endOfficeId == 4) {
            floors.add(floorDB.getFloorById(1));

            int[][] line_1F = {{126, 213}, {126, 143}, {255, 143}, {255, 800}};
            points.add(line_1F);
        } else if (startOfficeId == 1 && endOfficeId == 5) {
            floors.add(floorDB.getFloorById(1));
            floors.add(floorDB.getFloorById(2));

            int[][] line_1F = {{126, 213}, {126, 143}, {126, 88}, {86, 88}};
            points.add(line_1F);
            int[][] line_2FA = {{25, 93}, {273, 93}, {273, 220}, {300, 220}};
            points.add(line_2FA);
        } else if (startOfficeId == 1 && endOfficeId == 6) {
            floors.add(floorDB.getFloorById(1));
            floors.add(floorDB.getFloorById(2));

            int[][] line_1F = {{126, 213}, {126, 143}, {126, 88}, {86, 88}};
            points.add(line_1F);
            int[][] line_2FA = {{25, 93}, {273, 93}, {273, 479}, {333, 479}};
            points.add(line_2FA);
        } else if (startOfficeId == 1 && endOfficeId == 7) {
            floors.add(floorDB.getFloorById(1));
            floors.add(floorDB.getFloorById(2));

            int[][] line_1F = {{126, 213}, {126, 143}, {126, 88}, {86, 88}};
            points.add(line_1F);
            int[][] line_2FA = {{25, 93}, {273, 93}, {273, 587}, {333, 587}};
            points.add(line_2FA);
        } else if (startOfficeId == 1 && endOfficeId == 8) {
            floors.add(floorDB.getFloorById(1));
            floors.add(floorDB.getFloorById(2));

            int[][] line_1F = {{126, 213}, {126, 143}, {126, 88}, {86, 88}};
            points.add(line_1F);
            int[][] line_2FA = {{25, 93}, {273, 93}, {273, 822}};
            points.add(line_2FA);
        } else if (startOfficeId == 1 && endOfficeId == 9) {
            floors.add(floorDB.getFloorById(1));
            floors.add(floorDB.getFloorById(3));

            int[][] line_1F = {{126, 213}, {126, 143}, {255, 143}, {255, 645}, {53, 645}, {53, 580}};
            points.add(line_1F);
            int[][] line_2FB = {{424, 445}, {424, 373}, {317, 373}, {317, 533}, {273, 533}};
            points.add(line_2FB);
        } else if (startOfficeId == 1 && endOfficeId == 10) {
            floors.add(floorDB.getFloorById(1));
            floors.add(floorDB.getFloorById(3));

            int[][] line_1F = {{126, 213}, {126, 143}, {255, 143}, {255, 645}, {53, 645}, {53, 580}};
            points.add(line_1F);
            int[][] line_2FB = {{424, 445}, {424, 373}, {317, 373}, {317, 655}, {383, 655}, {383, 794}, {328, 794}};
            points.add(line_2FB);
        } else if (startOfficeId == 1 && endOfficeId == 11) {
            floors.add(floorDB.getFloorById(1));
            floors.add(floorDB.getFloorById(3));

            int[][] line_1F = {{126, 213}, {126, 143}, {255, 143}, {255, 645}, {53, 645}, {53, 580}};
            points.add(line_1F);
            int[][] line_2FB = {{424, 445}, {424, 373}, {110, 373}, {110, 820}};
            points.add(line_2FB);
        } else if (startOfficeId == 2 && endOfficeId == 3) {
            floors.add(floorDB.getFloorById(1));

            int[][] line_1F = {{126, 68}, {126, 143}, {255, 143}, {255, 395}, {207, 395}};
            points.add(line_1F);
        } else if (startOfficeId == 2 && endOfficeId == 4) {
            floors.add(floorDB.getFloorById(1));

            int[][] line_1F = {{126, 68}, {126, 143}, {255, 143}, {255, 800}};
            points.add(line_1F);
        } else if (startOfficeId == 2 && endOfficeId == 5) {
            floors.add(floorDB.getFloorById(1));
            floors.add(floorDB.getFloorById(2));

            int[][] line_1F = {{126, 68}, {126, 88}, {86, 88}};
            points.add(line_1F);
            int[][] line_2FA = {{25, 93}, {273, 93}, {273, 220}, {300, 220}};
            points.add(line_2FA);
        } else if (startOfficeId == 2 && endOfficeId == 6) {
            floors.add(floorDB.getFloorById(1));
            floors.add(floorDB.getFloorById(2));

            int[][] line_1F = {{126, 68}, {126, 88}, {86, 88}};
            points.add(line_1F);
            int[][] line_2FA = {{25, 93}, {273, 93}, {273, 479}, {333, 479}};
            points.add(line_2FA);
        } else if (startOfficeId == 2 && endOfficeId == 7) {
            floors.add(floorDB.getFloorById(1));
            floors.add(floorDB.getFloorById(2));

            int[][] line_1F = {{126, 68}, {126, 88}, {86, 88}};
            points.add(line_1F);
            int[][] line_2FA = {{25, 93}, {273, 93}, {273, 587}, {333, 587}};
            points.add(line_2FA);
        } else if (startOfficeId == 2 && endOfficeId == 8) {
            floors.add(floorDB.getFloorById(1));
            floors.add(floorDB.getFloorById(2));

            int[][] line_1F = {{126, 68}, {126, 88}, {86, 88}};
            points.add(line_1F);
            int[][] line_2FA = {{25, 93}, {273, 93}, {273, 822}};
            points.add(line_2FA);
        } else if (startOfficeId == 2 && endOfficeId == 9) {
            floors.add(floorDB.getFloorById(1));
            floors.add(floorDB.getFloorById(3));

            int[][] line_1F = {{126, 68}, {126, 143}, {255, 143}, {255, 645}, {53, 645}, {53, 580}};
            points.add(line_1F);
            int[][] line_2FB = {{424, 445}, {424, 373}, {317, 373}, {317, 533}, {273, 533}};
            points.add(line_2FB);
        } else if (startOfficeId == 2 && endOfficeId == 10) {
            floors.add(floorDB.getFloorById(1));
            floors.add(floorDB.getFloorById(3));

            int[][] line_1F = {{126, 68}, {126, 143}, {255, 143}, {255, 645}, {53, 645}, {53, 580}};
            points.add(line_1F);
            int[][] line_2FB = {{424, 445}, {424, 373}, {317, 373}, {317, 655}, {383, 655}, {383, 794}, {328, 794}};
            points.add(line_2FB);
        } else if (startOfficeId == 2 && endOfficeId == 11) {
            floors.add(floorDB.getFloorById(1));
            floors.add(floorDB.getFloorById(3));

            int[][] line_1F = {{126, 68}, {126, 143}, {255, 143}, {255, 645}, {53, 645}, {53, 580}};
            points.add(line_1F);
            int[][] line_2FB = {{424, 445}, {424, 373}, {110, 373}, {110, 820}};
            points.add(line_2FB);
        } else if (startOfficeId == 3 && endOfficeId == 4) {
            floors.add(floorDB.getFloorById(1));

            int[][] line_1F = {{207, 395}, {255, 395}, {255, 800}};
            points.add(line_1F);
        } else if (startOfficeId == 3 && endOfficeId == 5) {
            floors.add(floorDB.getFloorById(1));
            floors.add(floorDB.getFloorById(2));

            int[][] line_1F = {{207, 395}, {255, 395}, {255, 143}, {126, 143}, {126, 88}, {86, 88}};
            points.add(line_1F);
            int[][] line_2FA = {{25, 93}, {273, 93}, {273, 220}, {300, 220}};
            points.add(line_2FA);
        } else if (startOfficeId == 3 && endOfficeId == 6) {
            floors.add(floorDB.getFloorById(1));
            floors.add(floorDB.getFloorById(2));

            int[][] line_1F = {{207, 395}, {255, 395}, {255, 718}, {350, 718}};
            points.add(line_1F);
            int[][] line_2FA = {{333, 767}, {273, 767}, {273, 479}, {333, 479}};
            points.add(line_2FA);
        } else if (startOfficeId == 3 && endOfficeId == 7) {
            floors.add(floorDB.getFloorById(1));
            floors.add(floorDB.getFloorById(2));

            int[][] line_1F = {{207, 395}, {255, 395}, {255, 718}, {350, 718}};
            points.add(line_1F);
            int[][] line_2FA = {{333, 767}, {273, 767}, {273, 587}, {333, 587}};
            points.add(line_2FA);
        } else if (startOfficeId == 3 && endOfficeId == 8) {
            floors.add(floorDB.getFloorById(1));
            floors.add(floorDB.getFloorById(2));

            int[][] line_1F = {{207, 395}, {255, 395}, {255, 718}, {350, 718}};
            points.add(line_1F);
            int[][] line_2FA = {{333, 767}, {273, 767}, {273, 822}};
            points.add(line_2FA);
        } else if (startOfficeId == 3 && endOfficeId == 9) {
            floors.add(floorDB.getFloorById(1));
            floors.add(floorDB.getFloorById(3));

            int[][] line_1F = {{207, 395}, {255, 395}, {255, 645}, {53, 645}, {53, 580}};
            points.add(line_1F);
            int[][] line_2FB = {{424, 445}, {424, 373}, {317, 373}, {317, 533}, {273, 533}};
            points.add(line_2FB);
        } else if (startOfficeId == 3 && endOfficeId == 10) {
            floors.add(floorDB.getFloorById(1));
            floors.add(floorDB.getFloorById(3));

            int[][] line_1F = {{207, 395}, {255, 395}, {255, 645}, {53, 645}, {53, 580}};
            points.add(line_1F);
            int[][] line_2FB = {{424, 445}, {424, 373}, {317, 373}, {317, 655}, {383, 655}, {383, 794}, {328, 794}};
            points.add(line_2FB);
        } else if (startOfficeId == 3 && endOfficeId == 11) {
            floors.add(floorDB.getFloorById(1));
            floors.add(floorDB.getFloorById(3));

            int[][] line_1F = {{207, 395}, {255, 395}, {255, 645}, {53, 645}, {53, 580}};
            points.add(line_1F);
            int[][] line_2FB = {{424, 445}, {424, 373}, {110, 373}, {110, 820}};
            points.add(line_2FB);
        } else if (startOfficeId == 4 && endOfficeId == 5) {
            floors.add(floorDB.getFloorById(1));
            floors.add(floorDB.getFloorById(2));

            int[][] line_1F = {{255, 800}, {255, 718}, {350, 718}};
            points.add(line_1F);
            int[][] line_2FA = {{333, 767}, {273, 767}, {273, 220}, {300, 220}};
            points.add(line_2FA);
        } else if (startOfficeId == 4 && endOfficeId == 6) {
            floors.add(floorDB.getFloorById(1));
            floors.add(floorDB.getFloorById(2));

            int[][] line_1F = {{255, 800}, {255, 718}, {350, 718}};
            points.add(line_1F);
            int[][] line_2FA = {{333, 767}, {273, 767}, {273, 479}, {333, 479}};
            points.add(line_2FA);
        } else if (startOfficeId == 4 && endOfficeId == 7) {
            floors.add(floorDB.getFloorById(1));
            floors.add(floorDB.getFloorById(2));

            int[][] line_1F = {{255, 800}, {255, 718}, {350, 718}};
            points.add(line_1F);
            int[][] line_2FA = {{333, 767}, {273, 767}, {273, 587}, {333, 587}};
            points.add(line_2FA);
        } else if (startOfficeId == 4 && endOfficeId == 8) {
            floors.add(floorDB.getFloorById(1));
            floors.add(floorDB.getFloorById(2));

            int[][] line_1F = {{255, 800}, {255, 718}, {350, 718}};
            points.add(line_1F);
            int[][] line_2FA = {{333, 767}, {273, 767}, {273, 822}};
            points.add(line_2FA);
        } else if (startOfficeId == 4 && endOfficeId == 9) {
            floors.add(floorDB.getFloorById(1));
            floors.add(floorDB.getFloorById(3));

            int[][] line_1F = {{255, 800}, {255, 645}, {53, 645}, {53, 580}};
            points.add(line_1F);
            int[][] line_2FB = {{424, 445}, {424, 373}, {317, 373}, {317, 533}, {273, 533}};
            points.add(line_2FB);
        } else if (startOfficeId == 4 && endOfficeId == 10) {
            floors.add(floorDB.getFloorById(1));
            floors.add(floorDB.getFloorById(3));

            int[][] line_1F = {{255, 800}, {255, 645}, {53, 645}, {53, 580}};
            points.add(line_1F);
            int[][] line_2FB = {{424, 445}, {424, 373}, {317, 373}, {317, 655}, {383, 655}, {383, 794}, {328, 794}};
            points.add(line_2FB);
        } else if (startOfficeId == 4 && endOfficeId == 11) {
            floors.add(floorDB.getFloorById(1));
            floors.add(floorDB.getFloorById(3));

            int[][] line_1F = {{255, 800}, {255, 645}, {53, 645}, {53, 580}};
            points.add(line_1F);
            int[][] line_2FB = {{424, 445}, {424, 373}, {110, 373}, {110, 820}};
            points.add(line_2FB);
        } else if (startOfficeId == 5 && endOfficeId == 6) {
            floors.add(floorDB.getFloorById(2));

            int[][] line_2FA = {{300, 220}, {273, 220}, {273, 479}, {333, 479}};
            points.add(line_2FA);
        } else if (startOfficeId == 5 && endOfficeId == 7) {
            floors.add(floorDB.getFloorById(2));

            int[][] line_2FA = {{300, 220}, {273, 220}, {273, 587}, {333, 587}};
            points.add(line_2FA);
        } else if (startOfficeId == 5 && endOfficeId == 8) {
            floors.add(floorDB.getFloorById(2));

            int[][] line_2FA = {{300, 220}, {273, 220}, {273, 822}};
            points.add(line_2FA);
        } else if (startOfficeId == 5 && endOfficeId == 9) {
            // Floor 2 is listed before floor 1 here, so list order is walking order, not floor id
            // order.
            floors.add(floorDB.getFloorById(2));
            floors.add(floorDB.getFloorById(1));
            floors.add(floorDB.getFloorById(3));

            int[][] line_2FA = {{300, 220}, {273, 220}, {273, 767}, {333, 767}};
            points.add(line_2FA);
            int[][] line_1F = {{350, 718}, {255, 718}, {255, 645}, {53, 645}, {53, 580}};
            points.add(line_1F);
            int[][] line_2FB = {{424, 445}, {424, 373}, {317, 373}, {317, 533}, {273, 533}};
            points.add(line_2FB);
        } else if (startOfficeId == 5 && endOfficeId == 10) {
            floors.add(floorDB.getFloorById(2));
            floors.add(floorDB.getFloorById(1));
            floors.add(floorDB.getFloorById(3));

            int[][] line_2FA = {{300, 220}, {273, 220}, {273, 767}, {333, 767}};
            points.add(line_2FA);
            int[][] line_1F = {{350, 718}, {255, 718}, {255, 645}, {53, 645}, {53, 580}};
            points.add(line_1F);
            int[][] line_2FB = {{424, 445}, {424, 373}, {317, 373}, {317, 655}, {383, 655}, {383, 794}, {328, 794}};
            points.add(line_2FB);
        } else if (startOfficeId == 5 && endOfficeId == 11) {
            floors.add(floorDB.getFloorById(2));
            floors.add(floorDB.getFloorById(1));
            floors.add(floorDB.getFloorById(3));

            int[][] line_2FA = {{300, 220}, {273, 220}, {273, 767}, {333, 767}};
            points.add(line_2FA);
            int[][] line_1F = {{350, 718}, {255, 718}, {255, 645}, {53, 645}, {53, 580}};
            points.add(line_1F);
            int[][] line_2FB = {{424, 445}, {424, 373}, {110, 373}, {110, 820}};
            points.add(line_2FB);
        } else if (startOfficeId == 6 && endOfficeId == 7) {
            floors.add(floorDB.getFloorById(2));

            int[][] line_2FA = {{333, 479}, {273, 479}, {273, 587}, {333, 587}};
            points.add(line_2FA);
        } else if (startOfficeId == 6 && endOfficeId == 8) {
            floors.add(floorDB.getFloorById(2));

            int[][] line_2FA = {{333, 479}, {273, 479}, {273, 822}};
            points.add(line_2FA);
        } else if (startOfficeId == 6 && endOfficeId == 9) {
            floors.add(floorDB.getFloorById(2));
            floors.add(floorDB.getFloorById(1));
            floors.add(floorDB.getFloorById(3));

            int[][] line_2FA = {{333, 479}, {273, 479}, {273, 767}, {333, 767}};
            points.add(line_2FA);
            int[][] line_1F = {{350, 718}, {255, 718}, {255, 645}, {53, 645}, {53, 580}};
            points.add(line_1F);
            int[][] line_2FB = {{424, 445}, {424, 373}, {317, 373}, {317, 533}, {273, 533}};
            points.add(line_2FB);
        } else if (startOfficeId == 6 && endOfficeId == 10) {
            floors.add(floorDB.getFloorById(2));
            floors.add(floorDB.getFloorById(1));
            floors.add(floorDB.getFloorById(3));

            int[][] line_2FA = {{333, 479}, {273, 479}, {273, 767}, {333, 767}};
            points.add(line_2FA);
            int[][] line_1F = {{350, 718}, {255, 718}, {255, 645}, {53, 645}, {53, 580}};
            points.add(line_1F);
            int[][] line_2FB = {{424, 445}, {424, 373}, {317, 373}, {317, 665}, {383, 665}, {383, 794}, {328, 794}};
            points.add(line_2FB);
        } else if (startOfficeId == 6 && endOfficeId == 11) {
            floors.add(floorDB.getFloorById(2));
            floors.add(floorDB.getFloorById(1));
            floors.add(floorDB.getFloorById(3));

            int[][] line_2FA = {{333, 479}, {273, 479}, {273, 767}, {333, 767}};
            points.add(line_2FA);
            int[][] line_1F = {{350, 718}, {255, 718}, {255, 645}, {53, 645}, {53, 580}};
            points.add(line_1F);
            int[][] line_2FB = {{424, 445}, {424, 373}, {110, 373}, {110, 820}};
            points.add(line_2FB);
        } else if (startOfficeId == 7 && endOfficeId == 8) {
            floors.add(floorDB.getFloorById(2));

            int[][] line_2FA = {{333, 587}, {273, 587}, {273, 822}};
            points.add(line_2FA);
        } else if (startOfficeId == 7 && endOfficeId == 9) {
            floors.add(floorDB.getFloorById(2));
            floors.add(floorDB.getFloorById(1));
            floors.add(floorDB.getFloorById(3));

            int[][] line_2FA = {{333, 587}, {273, 587}, {273, 767}, {333, 767}};
            points.add(line_2FA);
            int[][] line_1F = {{350, 718}, {255, 718}, {255, 645}, {53, 645}, {53, 580}};
            points.add(line_1F);
            int[][] line_2FB = {{424, 445}, {424, 373}, {317, 373}, {317, 533}, {273, 533}};
            points.add(line_2FB);
        } else if (startOfficeId == 7 && endOfficeId == 10) {
            floors.add(floorDB.getFloorById(2));
            floors.add(floorDB.getFloorById(1));
            floors.add(floorDB.getFloorById(3));

            int[][] line_2FA = {{333, 587}, {273, 587}, {273, 767}, {333, 767}};
            points.add(line_2FA);
            int[][] line_1F = {{350, 718}, {255, 718}, {255, 645}, {53, 645}, {53, 580}};
            points.add(line_1F);
            int[][] line_2FB = {{424, 445}, {424, 373}, {317, 373}, {317, 665}, {383, 665}, {383, 794}, {328, 794}};
            points.add(line_2FB);
        } else if (startOfficeId == 7 && endOfficeId == 11) {
            floors.add(floorDB.getFloorById(2));
            floors.add(floorDB.getFloorById(1));
            floors.add(floorDB.getFloorById(3));

            int[][] line_2FA = {{333, 587}, {273, 587}, {273, 767}, {333, 767}};
            points.add(line_2FA);
            int[][] line_1F = {{350, 718}, {255, 718}, {255, 645}, {53, 645}, {53, 580}};
            points.add(line_1F);
            int[][] line_2FB = {{424, 445}, {424, 373}, {110, 373}, {110, 820}};
            points.add(line_2FB);
        } else if (startOfficeId == 8 && endOfficeId == 9) {
            floors.add(floorDB.getFloorById(2));
            floors.add(floorDB.getFloorById(1));
            floors.add(floorDB.getFloorById(3));

            int[][] line_2FA = {{273, 822}, {273, 767}, {333, 767}};
            points.add(line_2FA);
            int[][] line_1F = {{350, 718}, {255, 718}, {255, 645}, {53, 645}, {53, 580}};
            points.add(line_1F);
            int[][] line_2FB = {{424, 445}, {424, 373}, {317, 373}, {317, 533}, {273, 533}};
            points.add(line_2FB);
        } else if (startOfficeId == 8 && endOfficeId == 10) {
            floors.add(floorDB.getFloorById(2));
            floors.add(floorDB.getFloorById(1));
            floors.add(floorDB.getFloorById(3));

            int[][] line_2FA = {{273, 822}, {273, 767}, {333, 767}};
            points.add(line_2FA);
            int[][] line_1F = {{350, 718}, {255, 718}, {255, 645}, {53, 645}, {53, 580}};
            points.add(line_1F);
            int[][] line_2FB = {{424, 445}, {424, 373}, {317, 373}, {317, 665}, {383, 665}, {383, 794}, {328, 794}};
            points.add(line_2FB);
        } else if (startOfficeId == 8 && endOfficeId == 11) {
            floors.add(floorDB.getFloorById(2));
            floors.add(floorDB.getFloorById(1));
            floors.add(floorDB.getFloorById(3));

            int[][] line_2FA = {{273, 822}, {273, 767}, {333, 767}};
            points.add(line_2FA);
            int[][] line_1F = {{350, 718}, {255, 718}, {255, 645}, {53, 645}, {53, 580}};
            points.add(line_1F);
            int[][] line_2FB = {{424, 445}, {424, 373}, {110, 373}, {110, 820}};
            points.add(line_2FB);
        } else if (startOfficeId == 9 && endOfficeId == 10) {
            floors.add(floorDB.getFloorById(3));

            int[][] line_2FB = {{273, 533}, {317, 533}, {317, 665}, {383, 665}, {383, 794}, {328, 794}};
            points.add(line_2FB);
        } else if (startOfficeId == 9 && endOfficeId == 11) {
            floors.add(floorDB.getFloorById(3));

            int[][] line_2FB = {{273, 533}, {317, 533}, {317, 373}, {110, 373}, {110, 820}};
            points.add(line_2FB);
        } else if (startOfficeId == 10 && endOfficeId == 11) {
            floors.add(floorDB.getFloorById(3));

            int[][] line_2FB = {{328, 794}, {383, 794}, {383, 655}, {317, 655}, {317, 373}, {110, 373}, {110, 820}};
            points.add(line_2FB);
        }
    }

    /**
     * 加载逆向路线所需数据(从终点到起点的路线)<br/>
     * startOfficeId > endOfficeId
     */
    private void loadOppositeMapData() {
        // Builds the stored route with the ids swapped, then reverses floor order, polyline order
        // and the points of each polyline, so the walk starts at startOfficeId. Example: 9 to 5
        // loads 5 to 9 (floors 2, 1, 3) and ends with floors 3, 1, 2, the first polyline now
        // starting at (273, 533).
        loadMapData(endOfficeId, startOfficeId);
        // Both lists are reversed together so index i still pairs each floor with its own
        // polyline.
        Collections.reverse(floors);
        Collections.reverse(points);
        for (int n = 0; n < points.size(); n++) {
            // reverse changes the arrays in place; they are the literals created by loadMapData
            // during this same call.
            points.set(n, reverse(points.get(n)));
        }
    }

    /**
     * 逆向数组的数据
     *
     * @param path 路线
     * @return 逆向之后的路线
     */
    private int[][] reverse(int[][] path) {
        // Swaps point n with point len - n, coordinate by coordinate, for n below half the length,
        // so the middle point of an odd-length path stays in place. Example with five points:
        // times is 2, swapping 0 with 4 and 1 with 3. The array passed in is changed and also
        // returned.
        int tempX, tempY;
        int times = path.length / 2; // 要进行交换的次数
        int len = path.length - 1;
        for (int n = 0; n < times; n++) {
            tempX = path[n][0];
            /**
             *  x1 -> x5
             */
            path[n][0] = path[len - n][0];
            /**
             *  x5 -> temp
             */
            path[len - n][0] = tempX;
            tempY = path[n][1];
            /**
             *  y1 -> y5
             */
            path[n][1] = path[len - n][1];
            /**
             * y5 -> temp
             */
            path[len - n][1] = tempY;
        }
        return path;
    }

    /**
     * 根据当前位置渲染地图
     */
    private void renderMap() {
        // Reads the arrow and marker widths first, because the drawLine methods and drawLinePoints
        // use minSize and minSizeOfPoint as their tile length and offsets.
        Bitmap arrow = BitmapFactory.decodeResource(getResources(), R.mipmap.up);
        minSize = arrow.getWidth();
        Floor floor = floors.get(currentIndex);
        Bitmap point = BitmapFactory.decodeResource(getResources(), R.mipmap.start);
        minSizeOfPoint = point.getWidth();
        // The decoded map is painted onto a new ARGB_8888 bitmap of the same size because a
        // decoded resource bitmap is not a mutable canvas target. Each render starts from a fresh
        // copy, so the route of one floor never shows on another.
        Bitmap bmp = BitmapFactory.decodeResource(getResources(), floor.getMapResId());
        int picWidth = bmp.getWidth();
        Bitmap newb = Bitmap.createBitmap(picWidth, bmp.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(newb);
        canvas.drawBitmap(bmp, 0, 0, null);
        // Segments are drawn before the markers, so the start and end images sit on top of the
        // arrows.
        drawPath(canvas, points.get(currentIndex), 1);
        drawLinePoints(canvas, currentIndex);
        imageView.setImageBitmap(newb);
    }

    /**
     * 渲染所需路线
     *
     * @param canvas
     * @param line
     * @param power
     */
    private void drawPath(Canvas canvas, int[][] line, float power) {
        // For each pair of consecutive points, builds {x1, y1, x2, y2}, classifies it, and passes
        // the distance along its axis plus one. For example, a segment from y 380 up to 330 is
        // drawn as 51 pixels, which covers both end pixels.
        float pathLength;
        int currentDirection;
        preDirection = -1;
        for (int n = 0; n < line.length - 1; n++) {
            float[] path = new float[]{
                    line[n][0], line[n][1],     // 出点坐标
                    line[n + 1][0], line[n + 1][1]     // 入点坐标
            };
            // A segment with two equal points gets -1 and matches no branch, so nothing is drawn
            // for it, yet preDirection still becomes -1.
            currentDirection = getDirection(path);
            if (currentDirection == DIRECTION_UP) {
                pathLength = Math.abs(path[1] - path[3]);
                drawLineUp(canvas, pathLength +1, path);
            } else if (currentDirection == DIRECTION_DOWN) {
                pathLength = Math.abs(path[3] - path[1]);
                drawLineDown(canvas, pathLength + 1, path);
            } else if (currentDirection == DIRECTION_LEFT) {
                pathLength = Math.abs(path[0] - path[2]);
                drawLineLeft(canvas, pathLength + 1, path);
            } else if (currentDirection == DIRECTION_RIGHT) {
                pathLength = Math.abs(path[2] - path[0]);
                drawLineRight(canvas, pathLength + 1, path);
            }
            // preDirection is reset above, so the first segment of each render sees none.
            preDirection = currentDirection;
        }
    }

    /**
     * 渲染路线中的起点和终点
     *
     * @param canvas
     * @param currentIndex
     */
    public void drawLinePoints(Canvas canvas, int currentIndex) {
        // For a multi-floor route only the first floor gets the start marker, at its first point,
        // and only the last floor gets the end marker, at its last point; middle floors get none.
        // A single-floor route gets both on its only polyline. Each marker is centred horizontally
        // on the point with its bottom edge at it. For example, a 30-pixel marker and a start at
        // (147, 330) put the image at (132, 300). The division by 2 is on an int, so an odd width
        // rounds down.
        final int last = floors.size() - 1;
        if (floors.size() > 1) {
            float sx, sy;
            if (currentIndex == 0) {
                sx = points.get(0)[0][0] - minSizeOfPoint/2;
                sy = points.get(0)[0][1] - minSizeOfPoint;
                canvas.drawBitmap(start, sx, sy, null);
            } else if (currentIndex == last) {
                int len = points.get(last).length - 1;
                sx = points.get(last)[len][0] - minSizeOfPoint/2;
                sy = points.get(last)[len][1] - minSizeOfPoint;
                canvas.drawBitmap(end, sx, sy, null);
            }
        } else {
            float sx = points.get(0)[0][0] - minSizeOfPoint/2;
            float sy = points.get(0)[0][1] - minSizeOfPoint;
            int len = points.get(last).length - 1;
            float ex = points.get(last)[len][0] - minSizeOfPoint/2;
            float ey = points.get(last)[len][1] - minSizeOfPoint;
            canvas.drawBitmap(start, sx, sy, null);
            canvas.drawBitmap(end, ex, ey, null);
        }
    }

    /**
     * 画向上的路线
     *
     * @param canvas
     * @param pathLength 路线的长度(像素数)
     * @param path       路线的起点和终点坐标集合
     */
    public void drawLineUp(Canvas canvas, float pathLength, float[] path) {
        // Tiles up-arrow images upward from the start point, with each tile's top-left at the
        // point minus half a tile. The arrow height, less one, is added to the length, which is
        // then split into times whole tiles plus replenish leftover pixels. The leftover is spread
        // as pre_time_blank one-pixel fillers after every tile, plus up to all_blank extra ones.
        // Example with minSize 20, a 20-pixel-high arrow and pathLength 51: length 70, times 3,
        // replenish 10, all_blank 1, pre_time_blank 3, so each step moves up 23 pixels.
        float sx = path[0] - minSize / 2f;
        float sy = path[1] - minSize / 2f;
        Bitmap line = BitmapFactory.decodeResource(getResources(), R.mipmap.up);
        Bitmap blank = BitmapFactory.decodeResource(getResources(), R.mipmap.line_width);
        float _pathLength = line.getHeight() + pathLength - 1;
        int times = (int) (_pathLength / minSize);
        float replenish = _pathLength % minSize;
        // These are float operations: when times is 0 the remainder by zero gives NaN instead of
        // throwing, and the short branch below returns before either value is used.
        float all_blank = replenish % times;
        float pre_time_blank = (replenish - all_blank) / times;
        // A run shorter than one tile gets no arrow, only blank strips stepped upward one pixel at
        // a time, replenish - 1 of them.
        if (times < 1) {
            while (replenish-- > 1) {
                sy -= 1;
                canvas.drawBitmap(blank, sx, sy, null);
            }
            return;
        }
        for (int n = 0; n < times; n++) {
            canvas.drawBitmap(line, sx, sy, null);
            for (int m = 1; m <= pre_time_blank; m++) {
                sy -= 1;
                canvas.drawBitmap(blank, sx, sy, null);

            }
            // all_blank drops on every test, so the extra pixel is added only for the first tiles,
            // and only while the value before the drop exceeds 2.
            if (all_blank-- > 2) {
                sy -= 1;
                canvas.drawBitmap(blank, sx, sy, null);

            }
            // Moves the start of the next tile one full tile length up, past the filler pixels
            // already drawn.
            sy -= minSize;
        }
    }

    /**
     * 画向下的路线
     *
     * @param canvas
     * @param pathLength 路线的长度(像素数)
     * @param path       路线的起点和终点坐标集合
     */
    public void drawLineDown(Canvas canvas, float pathLength, float[] path) {
        // Tiles downward like drawLineUp, but without adding the arrow height, and it steps a full
        // tile after each arrow before drawing the filler pixels. Example with minSize 20 and
        // pathLength 51: times 2, replenish 11, all_blank 1, pre_time_blank 5, so each step covers
        // 25 pixels and the two steps span 50.
        float sx = path[0] - minSize / 2f;
        float sy = path[1] - minSize / 2f;
        Bitmap line = BitmapFactory.decodeResource(getResources(), R.mipmap.down);
        Bitmap blank = BitmapFactory.decodeResource(getResources(), R.mipmap.line_width);
        int times = (int) (pathLength / minSize);
        float replenish = pathLength % minSize;
        float all_blank = replenish % times;
        float pre_time_blank = (replenish - all_blank) / times;
        // A run shorter than one tile gets only one-pixel blank strips stepping down, with no
        // arrow.
        if (times < 1) {
            while (replenish-- > 1) {
                canvas.drawBitmap(blank, sx, sy, null);
                sy += 1;
            }
            return;
        }
        for (int n = 0; n < times; n++) {
            canvas.drawBitmap(line, sx, sy, null);
            sy += minSize;
            for (int m = 1; m <= pre_time_blank; m++) {
                canvas.drawBitmap(blank, sx, sy, null);
                sy += 1;
            }
            // Here the threshold is 1, so an extra pixel follows a tile only while the value
            // before the decrement is above 1.
            if (all_blank-- > 1) {
                canvas.drawBitmap(blank, sx, sy, null);
                sy += 1;
            }
        }
    }

    /**
     * 画向左的路线
     *
     * @param canvas
     * @param pathLength 路线的长度(像素数)
     * @param path       路线的起点和终点坐标集合
     */
    public void drawLineLeft(Canvas canvas, float pathLength, float[] path) {
        // Adds one more pixel to a length that drawPath has already padded by one. Example with
        // minSize 20 and pathLength 51: it becomes 52, times 2, replenish 12, all_blank 0,
        // pre_time_blank 6. Each iteration then moves 1 pixel after the arrow, 6 filler pixels,
        // then minSize - 1 more, which is 26 per tile and 52 in all.
        pathLength += 1;
        float sx = path[0] - minSize / 2f;
        float sy = path[1] - minSize / 2f;
        Bitmap line = BitmapFactory.decodeResource(getResources(), R.mipmap.left);
        Bitmap blank = BitmapFactory.decodeResource(getResources(), R.mipmap.line_height);
        int times = (int) (pathLength / minSize);
        float replenish = pathLength % minSize;
        float all_blank = replenish % times;
        float pre_time_blank = (replenish - all_blank) / times;
        // After a downward segment, one extra left arrow is drawn at the turning point before
        // tiling starts; no other direction change adds this corner arrow.
        if (preDirection == DIRECTION_DOWN) {
            canvas.drawBitmap(line, sx, sy, null);
        }
        // A run shorter than one tile gets only blank strips stepping left one pixel at a time.
        if (times < 1) {
            while (replenish-- > 1) {
                canvas.drawBitmap(blank, sx, sy, null);
                sx -= 1;
            }
            return;
        }
        for (int n = 0; n < times; n++) {
            canvas.drawBitmap(line, sx, sy, null);
            sx -= 1;
            for (int m = 1; m <= pre_time_blank; m++) {
                canvas.drawBitmap(blank, sx, sy, null);
                sx -= 1;
            }
            if (all_blank-- > 1) {
                canvas.drawBitmap(blank, sx, sy, null);
                sx -= 1;
            }
            // Completes the move to the next tile; together with the single-pixel steps above,
            // each iteration advances minSize plus the filler count.
            sx -= minSize - 1;
        }
    }

    /**
     * 画向右的路线
     *
     * @param canvas
     * @param pathLength 路线的长度(像素数)
     * @param path       路线的起点和终点坐标集合
     */
    public void drawLineRight(Canvas canvas, float pathLength, float[] path) {
        // Tiles right-arrow images rightward, advancing a full tile after each arrow and then
        // drawing the filler pixels, just as drawLineDown does vertically. Example with minSize 20
        // and pathLength 51: times 2, replenish 11, all_blank 1, pre_time_blank 5, so the steps
        // are 25 pixels each.
        float sx = path[0] - minSize / 2f;
        float sy = path[1] - minSize / 2f;
        Bitmap line = BitmapFactory.decodeResource(getResources(), R.mipmap.right);
        Bitmap blank = BitmapFactory.decodeResource(getResources(), R.mipmap.line_height);
        int times = (int) (pathLength / minSize);
        float replenish = pathLength % minSize;
        float all_blank = replenish % times;
        float pre_time_blank = (replenish - all_blank) / times;
        // A run shorter than one tile is filled with one-pixel blank strips only, moving right.
        if (times < 1) {
            while (replenish-- > 1) {
                canvas.drawBitmap(blank, sx, sy, null);
                sx += 1;
            }
            return;
        }
        for (int n = 0; n < times; n++) {
            canvas.drawBitmap(line, sx, sy, null);
            sx += minSize;
            for (int m = 1; m <= pre_time_blank; m++) {
                canvas.drawBitmap(blank, sx, sy, null);
                sx += 1;
            }
            // The extra pixel is added only while the value before the decrement is above 1, so at
            // most the first few tiles get it.
            if (all_blank-- > 1) {
                canvas.drawBitmap(blank, sx, sy, null);
                sx += 1;
            }
        }
    }

    /**
     * 获得方向(先判断上下,再判断左右)
     *
     * @param line
     * @return
     */
    public int getDirection(float[] line) {
        // Expects {x1, y1, x2, y2}. The vertical change is checked first, so a segment that moves
        // on both axes is classed as up or down by y alone. Screen y grows downward, so a smaller
        // y2 means up. Two equal points return -1.
        int direction = -1;
        if (line[3] < line[1]) {
            direction = DIRECTION_UP;
        } else if (line[3] > line[1]) {
            direction = DIRECTION_DOWN;
        } else if (line[2] < line[0]) {
            direction = DIRECTION_LEFT;
        } else if (line[2] > line[0]) {
            direction = DIRECTION_RIGHT;
        }
        return direction;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Starts page timing and session timing in MobclickAgent; onPause ends both under the same
        // page name, so the two names must stay identical.
        MobclickAgent.onPageStart("NavicationActivity"); //统计页面
        MobclickAgent.onResume(this);          //统计时长
    }
    @Override
    protected void onPause() {
        super.onPause();
        // Closes the page started in onResume; the page end comes before the session pause, the
        // reverse of the order in onResume.
        MobclickAgent.onPageEnd("NavicationActivity");
        MobclickAgent.onPause(this);
    }
}
