/*
 * Medium home-screen module tile that shows a name, an icon and a queue count in views bound by
 * AndroidAnnotations. It implements the two abstract hooks of HomeModuleItem, so the base class's
 * overloads fill it.
 */
package com.ixviza.xiaopucarapp.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixviza.xiaopucarapp.R;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.layout_item_home_middle_module)
public class HomeMiddleModuleItem extends HomeModuleItem{

    @ViewById
    protected TextView textView_module_name;
    @ViewById
    protected ImageView imageView_module;
    @ViewById
    protected TextView textView_number;

    public HomeMiddleModuleItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void initData(CharSequence title, int moduleIconRes) {
        this.textView_module_name.setText(title);
        this.imageView_module.setImageResource(moduleIconRes);
    }

    @Override
    public void updateQueuesNumber(int queuesNumber) {
        // Concatenating with "" makes text; a bare int would be taken as a string resource id.
        this.textView_number.setText(queuesNumber + "");
    }
}
