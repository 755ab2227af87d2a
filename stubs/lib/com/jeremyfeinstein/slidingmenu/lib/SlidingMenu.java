// Stand-in for the unserved SlidingMenu library: a FrameLayout that takes the activity's
// content view and shows a side menu over it (no swipe gestures; toggle/showContent only).
package com.jeremyfeinstein.slidingmenu.lib;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {

    public static final int RIGHT = 1;
    public static final int TOUCHMODE_FULLSCREEN = 1;
    public static final int SLIDING_CONTENT = 1;

    private int mode = RIGHT;
    private int touchModeAbove = TOUCHMODE_FULLSCREEN;
    private float fadeDegree = 0f;
    private int behindWidth = ViewGroup.LayoutParams.MATCH_PARENT;
    private int shadowWidth = 0;
    private boolean menuShowing = false;

    private final View fade;   // dims the content while the menu is open; a tap on it closes the menu
    private final View shadow; // drawn along the menu's inner edge
    private View menu;

    public SlidingMenu(Context context) {
        super(context);
        fade = new View(context);
        fade.setBackgroundColor(Color.BLACK);
        fade.setAlpha(fadeDegree);
        fade.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showContent();
            }
        });
        addView(fade, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        shadow = new View(context);
        addView(shadow);
        updateLayout();
    }

    public void setMode(int mode) {
        this.mode = mode;
        updateLayout();
    }

    public void setTouchModeAbove(int touchModeAbove) {
        this.touchModeAbove = touchModeAbove;
    }

    public void setFadeDegree(float fadeDegree) {
        this.fadeDegree = fadeDegree;
        fade.setAlpha(fadeDegree);
    }

    /** Width of the menu, in pixels. */
    public void setBehindWidth(int behindWidth) {
        this.behindWidth = behindWidth;
        updateLayout();
    }

    public void setShadowDrawable(int resId) {
        shadow.setBackgroundResource(resId);
    }

    public void setShadowWidth(int shadowWidth) {
        this.shadowWidth = shadowWidth;
        updateLayout();
    }

    /**
     * Moves the activity's content view into this layout and puts this layout where the
     * content view was.
     */
    public void attachToActivity(Activity activity, int slideStyle) {
        if (getParent() != null) {
            throw new IllegalStateException("SlidingMenu is already attached");
        }
        View content = activity.getWindow().getDecorView().findViewById(android.R.id.content);
        ViewGroup parent = (ViewGroup) content.getParent();
        int index = parent.indexOfChild(content);
        ViewGroup.LayoutParams params = content.getLayoutParams();
        parent.removeView(content);
        addView(content, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        parent.addView(this, index, params);
    }

    public void setMenu(View view) {
        if (menu != null) {
            removeView(menu);
        }
        menu = view;
        // Stop taps on the menu from falling through to the content or the fade view.
        menu.setClickable(true);
        addView(menu);
        updateLayout();
    }

    public void toggle() {
        setMenuShowing(!menuShowing);
    }

    public void showContent() {
        setMenuShowing(false);
    }

    private void setMenuShowing(boolean showing) {
        menuShowing = showing;
        updateLayout();
    }

    private void updateLayout() {
        int gravity = (mode == RIGHT ? Gravity.RIGHT : Gravity.LEFT) | Gravity.TOP;
        int visibility = menuShowing ? VISIBLE : GONE;

        fade.setVisibility(visibility);

        LayoutParams shadowParams = new LayoutParams(shadowWidth, LayoutParams.MATCH_PARENT, gravity);
        int offset = behindWidth > 0 ? behindWidth : 0;
        if (mode == RIGHT) {
            shadowParams.rightMargin = offset;
        } else {
            shadowParams.leftMargin = offset;
        }
        shadow.setLayoutParams(shadowParams);
        shadow.setVisibility(shadowWidth > 0 ? visibility : GONE);

        if (menu != null) {
            menu.setLayoutParams(new LayoutParams(behindWidth, LayoutParams.MATCH_PARENT, gravity));
            menu.setVisibility(visibility);
        }
    }
}
