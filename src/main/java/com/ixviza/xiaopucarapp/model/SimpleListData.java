/*
 * Describes one list row: its label, an optional activity to open, and extra data to attach when
 * opening it. getNextIntent builds the explicit Intent for the row, and each ExtraData writes
 * itself into that Intent.
 */
package com.ixviza.xiaopucarapp.model;

import android.content.Context;
import android.content.Intent;

import java.util.List;

public class SimpleListData {
    private String name;
    /**
     * When this is null the row opens nothing, and getNextIntent returns null.
     */
    private Class targetActivity;
    private ExtraData extraData;
    private List<ExtraData> extraDataList;

    public SimpleListData(String name, Class targetActivity, ExtraData extraData) {
        this.name = name;
        this.targetActivity = targetActivity;
        this.extraData = extraData;
    }

    public SimpleListData(String name, Class targetActivity) {
        this.name = name;
        this.targetActivity = targetActivity;
    }

    public SimpleListData(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Class getTargetActivity() {
        return targetActivity;
    }

    public void setTargetActivity(Class targetActivity) {
        this.targetActivity = targetActivity;
    }

    public ExtraData getExtraData() {
        return extraData;
    }

    public void setExtraData(ExtraData extraData) {
        this.extraData = extraData;
    }

    public List<ExtraData> getExtraDataList() {
        return extraDataList;
    }

    public void setExtraDataList(List<ExtraData> extraDataList) {
        this.extraDataList = extraDataList;
    }

    /**
     * Returns null if no target activity is set. Otherwise the single extraData is applied first,
     * then each entry of extraDataList in list order; both are optional.
     */
    public Intent getNextIntent(Context context){
        if (targetActivity == null)
            return null;
        else{
            Intent intent = new Intent(context, targetActivity);
            if (extraData != null)
                extraData.addToIntent(intent);
            if (extraDataList != null) {
                for(int i = 0,size = extraDataList.size();i < size;++i)
                {
                    ExtraData data = extraDataList.get(i);
                    data.addToIntent(intent);
                }
            }

            return intent;
        }
    }
}
