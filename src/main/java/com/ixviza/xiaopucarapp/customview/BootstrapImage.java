/*
 * Wraps a layout holding one ImageView, and setImageRes sets a drawable resource as that view's
 * background rather than its image. imageView is bound by AndroidAnnotations after inflation, so
 * setImageRes must not run earlier.
 */
package com.ixviza.xiaopucarapp.customview;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ixviza.xiaopucarapp.R;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.layout_bootstrap_image)
public class BootstrapImage extends LinearLayout {

    @ViewById
    protected ImageView imageView;

    public BootstrapImage(Context context) {
        super(context);
    }

    public void setImageRes(int imageResId) {
        this.imageView.setBackgroundResource(imageResId);
    }
}
