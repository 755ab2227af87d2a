/*
 * Row view that shows a single line of text, taken either from a SimpleListData name or from a
 * given string or string resource.
 */
package com.ixviza.xiaopucarapp.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixviza.xiaopucarapp.R;
import com.ixviza.xiaopucarapp.model.SimpleListData;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

/**
 * One-line list row; build it with SimpleListItem_.build, or use SimpleListItem_ in a layout, so
 * textView is bound.
 */
@EViewGroup(R.layout.layout_simple_list_item)
public class SimpleListItem extends RelativeLayout {

    /**
     * Bound only after the generated subclass inflates the layout. Before that, every setter here
     * would fail on a null view.
     */
    @ViewById
    protected TextView textView;

    public SimpleListItem(Context context) {
        super(context);
    }

    public SimpleListItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void bind(SimpleListData data) {
        // Shows only the name, and data must not be null.
        this.textView.setText(data.getName());
    }

    public void setText(int textRes) {
        this.textView.setText(textRes);
    }

    public void setText(CharSequence text) {
        this.textView.setText(text);
    }
}
