/*
 * Header row for the floor list: a RelativeLayout inflated from its layout, whose setText places
 * the floor label in a TextView that AndroidAnnotations binds after inflation.
 */
package com.ixviza.xiaopucarapp.customview;

import android.content.Context;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixviza.xiaopucarapp.R;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.layout_item_floor_head)
public class FloorListHead extends RelativeLayout {

    @ViewById
    protected TextView textView;

    public FloorListHead(Context context) {
        super(context);
    }

    public void setText(CharSequence text) {
        this.textView.setText(text);
    }
}
