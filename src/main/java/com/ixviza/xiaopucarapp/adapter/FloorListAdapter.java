/*
 * Shows offices in a list with sticky floor headers and narrows them with a text search.
 * setOffices stores one list as both the full source and the shown list. search either points the
 * shown list back at the full one or builds a new filtered list, then asks the view to redraw.
 * Rows show the office name, and headers show the floor name. Both lists start null, so setOffices
 * must run before the list asks for a count.
 */
package com.ixviza.xiaopucarapp.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ixviza.xiaopucarapp.customview.FloorListHead;
import com.ixviza.xiaopucarapp.customview.FloorListHead_;
import com.ixviza.xiaopucarapp.customview.FloorListItem;
import com.ixviza.xiaopucarapp.customview.FloorListItem_;
import com.ixviza.xiaopucarapp.model.Office;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

/**
 * Office list with sticky floor headers. offices is what is shown; allOffices keeps the full list
 * that search filters from.
 */
@EBean
public class FloorListAdapter extends BaseAdapter implements StickyListHeadersAdapter {

    @RootContext
    protected Context context;

    private List<Office> offices = null;
    private List<Office> allOffices = null;

    public void setOffices(List<Office> offices) {
        this.allOffices = offices;
        this.offices = offices;
    }

    /**
     * Matching is a case-sensitive substring test on the trimmed query, against the office name
     * or, when present, its companion; e.g. "12" matches a name "Room 120". A null or empty query
     * restores the full list. A query of only spaces trims to "", which indexOf finds at 0, so
     * every office matches.
     */
    public void search(String name) {
        if (TextUtils.isEmpty(name)) {
            this.offices = allOffices;
        } else {
            name = name.trim();
            // A fresh list is built here, so allOffices stays untouched by filtering.
            this.offices = new ArrayList<>();
            for (Office office : this.allOffices) {
                if (office.getName().indexOf(name) > -1 || (office.getCompanion() != null && office.getCompanion().indexOf(name) > -1)) {
                    this.offices.add(office);
                }
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public View getHeaderView(int position, View view, ViewGroup viewGroup) {
        FloorListHead view_head = null;
        if (view == null) {
            view_head = FloorListHead_.build(context);
        } else {
            view_head = (FloorListHead) view;
        }
        // Header text comes from the office at this position, so each header shows the floor of
        // the first office in its group.
        view_head.setText(getItem(position).getFloor().getName());
        return view_head;
    }

    @Override
    public long getHeaderId(int position) {
        // The sticky list starts a new header whenever this id changes between neighbouring rows,
        // so offices on one floor must be adjacent to share a header; nothing here sorts them.
        return offices.get(position).getFloor().getId();
    }

    @Override
    public int getCount() {
        return this.offices.size();
    }

    @Override
    public Office getItem(int position) {
        return this.offices.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        FloorListItem view_item = null;
        if (view == null) {
            view_item = FloorListItem_.build(context);
        } else {
            view_item = (FloorListItem) view;
        }
        view_item.setText(getItem(position).getName());
        return view_item;
    }
}
