/*
 * Reusable title bar inflated from layout_head_back. AndroidAnnotations binds the three views by
 * id and wires the back click. The hosting screen sets the title and, if it wants one, the right
 * icon and its visibility. It then takes the right button through getRightButton.
 */
package com.ixviza.xiaopucarapp.customview;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixviza.xiaopucarapp.R;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

/**
 * Screen header: back arrow that finishes the activity, title, and a right button that stays
 * hidden until showRightButton. Screens bind clicks on R.id.imageView_right themselves.
 */
@EViewGroup(R.layout.layout_head_back)
public class HeadBackView extends RelativeLayout {

    @ViewById
    protected ImageView imageView_back;

    @ViewById
    protected TextView textView_title;

    @ViewById
    protected ImageView imageView_right;

    public HeadBackView(Context context) {
        super(context);
    }

    public HeadBackView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Click(R.id.imageView_back)
    protected void backClickHandle() {
        // If the context is not an Activity, a back tap does nothing instead of failing on the
        // cast.
        if (getContext() instanceof Activity) {
            ((Activity) getContext()).finish();
        }
    }

    public void setTitle(CharSequence title) {
        this.textView_title.setText(title);
    }

    /**
     * Takes a string resource id; the CharSequence overload takes literal text.
     */
    public void setTitle(int titleRes) {
        this.textView_title.setText(titleRes);
    }

    public void setImageViewRightIconRes(int iconRes) {
        this.imageView_right.setImageResource(iconRes);
    }

    public void showRightButton() {
        this.imageView_right.setVisibility(VISIBLE);
    }

    public void hideRightButton() {
        // Uses GONE rather than INVISIBLE, so the button also gives up its space in the layout.
        this.imageView_right.setVisibility(GONE);
    }

    public ImageView getRightButton() {
        return this.imageView_right;
    }
}
