/*
 * Lists Function records as SimpleListItem rows. Each row is bound with the function's name,
 * BusinessActivity_ as its target class, and an int ExtraData named "function_id" holding the
 * function id. listData starts null and must be set through setListData before the list asks for
 * its count.
 */
package com.ixviza.xiaopucarapp.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ixviza.xiaopucarapp.activity.BusinessActivity_;
import com.ixviza.xiaopucarapp.customview.SimpleListItem;
import com.ixviza.xiaopucarapp.customview.SimpleListItem_;
import com.ixviza.xiaopucarapp.model.ExtraData;
import com.ixviza.xiaopucarapp.model.Function;
import com.ixviza.xiaopucarapp.model.SimpleListData;

import java.util.List;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

@EBean
public class FunctionListAdapter extends BaseAdapter {

    @RootContext
    protected Context context;

    private List<Function> listData = null;

    public void setListData(List<Function> listData) {
        // Stores the list by reference without calling notifyDataSetChanged.
        this.listData = listData;
    }

    @Override
    public int getCount() {
        // Throws NullPointerException if setListData has not been called yet, since listData
        // starts null.
        return this.listData.size();
    }

    @Override
    public Function getItem(int position) {
        return this.listData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SimpleListItem view = null;
        if (convertView == null) {
            view = SimpleListItem_.build(this.context);
        } else {
            // The cast assumes recycled rows were built by this adapter.
            view = (SimpleListItem) convertView;
        }
        view.bind(functionToSimpleListData(getItem(position)));
        return view;
    }

    private SimpleListData functionToSimpleListData(Function function) {
        return new SimpleListData(function.getName(),
                BusinessActivity_.class,
                new ExtraData("function_id", ExtraData.TYPE_INT, function.getId()));
    }
}
