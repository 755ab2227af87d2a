/*
 * Feeds a list of Cost records to an Android list view, showing each record as a SimpleListItem
 * built only from its salary title. The list starts empty, and setListData replaces it wholesale.
 * getView reuses any convertView the list hands back instead of building a new row.
 */
package com.ixviza.xiaopucarapp.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ixviza.xiaopucarapp.customview.SimpleListItem;
import com.ixviza.xiaopucarapp.customview.SimpleListItem_;
import com.ixviza.xiaopucarapp.model.Cost;
import com.ixviza.xiaopucarapp.model.SimpleListData;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

@EBean
public class CostAdapter extends BaseAdapter{

    @RootContext
    protected Context context;

    private List<Cost> costs = new ArrayList<>();

    /**
     * Keeps the caller's list by reference and does not call notifyDataSetChanged, so the caller
     * must trigger the redraw after setting or changing the list.
     */
    public void setListData(List<Cost> costs) {
        this.costs = costs;
    }

    @Override
    public int getCount() {
        return this.costs.size();
    }

    @Override
    public Cost getItem(int position) {
        return this.costs.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SimpleListItem view = null;
        if (convertView == null) {
            view = SimpleListItem_.build(this.context);
        } else {
            // The cast assumes every recycled view was built by this adapter as a SimpleListItem.
            view = (SimpleListItem) convertView;
        }
        view.bind(costToSimpleListData(getItem(position)));
        return view;
    }

    private SimpleListData costToSimpleListData(Cost cost) {
        return new SimpleListData(cost.getSalaryTitle());
    }
}
