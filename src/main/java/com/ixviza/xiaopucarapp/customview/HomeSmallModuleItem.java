/*
 * Small home-screen module tile that shows only a name and icon. It has no count view, so
 * updateQueuesNumber ignores its argument, and the base-class overloads that refresh counts change
 * nothing visible here.
 */
package com.ixviza.xiaopucarapp.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixviza.xiaopucarapp.R;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.layout_item_home_small_module)
public class HomeSmallModuleItem extends HomeModuleItem{

    @ViewById
    protected TextView textView_module_name;
    @ViewById
    protected ImageView imageView_module;

    public HomeSmallModuleItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void initData(CharSequence title, int moduleIconRes) {
        this.textView_module_name.setText(title);
        this.imageView_module.setImageResource(moduleIconRes);
    }

    /**
     * Left empty because this tile binds no number view.
     */
    @Override
    public void updateQueuesNumber(int queuesNumber) {
    }
}
