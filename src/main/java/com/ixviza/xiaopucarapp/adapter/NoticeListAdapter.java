/*
 * Backs a list of Notice rows. Callers load a first page with initData and add later pages with
 * appendData. getView binds each row through NoticeListItem.setData. The adapter keeps its own
 * list, so later edits to the caller's list are not seen until the next call.
 */
package com.ixviza.xiaopucarapp.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ixviza.xiaopucarapp.customview.NoticeListItem;
import com.ixviza.xiaopucarapp.customview.NoticeListItem_;
import com.ixviza.xiaopucarapp.model.Notice;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

/**
 * Notice rows built from NoticeListItem_; initData replaces the list and appendData adds to it,
 * both copying the given items and notifying.
 */
@EBean
public class NoticeListAdapter extends BaseAdapter {

    @RootContext
    protected Context context;

    private List<Notice> notices = new ArrayList<>();

    public void initData(List<Notice> notices) {
        this.notices.clear();
        // A null argument counts as an empty page: the list is still cleared and the views still
        // refresh.
        if (notices != null) {
            this.notices.addAll(notices);
        }
        notifyDataSetChanged();
    }

    public void appendData(List<Notice> notices) {
        if (notices != null) {
            this.notices.addAll(notices);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return this.notices.size();
    }

    @Override
    public Notice getItem(int position) {
        return this.notices.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift whenever initData replaces the list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        NoticeListItem view = null;
        // A recycled row is cast to NoticeListItem, which holds because this adapter only ever
        // builds that type.
        if (convertView == null) {
            view = NoticeListItem_.build(this.context);
        } else {
            view = (NoticeListItem) convertView;
        }
        view.setData(getItem(position));
        return view;
    }
}
