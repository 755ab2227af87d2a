/*
 * A list row that shows a notice's title, introduction and formatted update time in views injected
 * from its layout.
 */
package com.ixviza.xiaopucarapp.customview;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixviza.xiaopucarapp.R;
import com.ixviza.xiaopucarapp.model.Notice;
import com.ixviza.xiaopucarapp.util.DateUtil;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.layout_item_notice_list)
public class NoticeListItem extends LinearLayout {

    public NoticeListItem(Context context) {
        super(context);
    }

    @ViewById
    protected TextView textView_date, textView_introduction, textView_title;

    /**
     * Must be called after the text views are injected, or they are still null. The update time is
     * formatted through DateUtil.formatStandard.
     */
    public void setData(Notice notice) {
        textView_title.setText(notice.getTitle());
        textView_introduction.setText(notice.getIntroduction());
        textView_date.setText(DateUtil.formatStandard(notice.getUpdated_at()));
    }

}
