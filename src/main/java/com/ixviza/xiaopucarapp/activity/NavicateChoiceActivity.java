/*
 * Lets the user pick a start and an end office from two drop-downs and opens NavicationActivity_
 * with their ids. Start choices are either every office or the default start points plus the
 * offices in nav_start_locations, and the start text is preset to the office found through the
 * current Wi-Fi MAC list, otherwise to the first choice. End choices come from nav_end_locations.
 * With nav_by_step the names get a step prefix, and a selection is mapped back to its Office by
 * exact name, so the spinner text and the lists must share the same naming.
 */
package com.ixviza.xiaopucarapp.activity;

import android.app.Activity;
import android.widget.ArrayAdapter;
import android.widget.Toast;

import com.ixviza.xiaopucarapp.R;
import com.ixviza.xiaopucarapp.customview.HeadBackView;
import com.ixviza.xiaopucarapp.db.OfficeDB;
import com.ixviza.xiaopucarapp.model.Office;
import com.ixviza.xiaopucarapp.util.WifiUtil;
import com.umeng.analytics.MobclickAgent;
import com.weiwangcn.betterspinner.library.BetterSpinner;

import java.util.HashMap;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.layout_navicate_choice)
public class NavicateChoiceActivity extends Activity {

    @ViewById
    protected BetterSpinner betterspinner_start;
    @ViewById
    protected BetterSpinner betterspinner_end;
    @ViewById
    protected HeadBackView head_back;
    @Extra("head_title")
    protected CharSequence head_title;
    /**
     * Selects the preset end office; it must be less than the number of offices found for
     * nav_end_locations.
     */
    @Extra("nav_current_end_locations_index")
    protected int nav_current_end_locations_index = 0;
    @Extra("nav_start_locations")
    protected int[] nav_start_locations_id;
    @Extra("nav_end_locations")
    protected int[] nav_end_locations_id;
    @Extra("nav_by_step")
    protected boolean navByStep = false;
    @Extra("all_office_to_start")
    protected boolean allOfficeToStart = false;
    @Bean
    protected OfficeDB officeDB;
    @Bean
    protected WifiUtil wifiUtil;
    private List<Office> start_offices;
    private List<Office> end_offices;


    @AfterViews
    protected void init() {
        head_back.setTitle(head_title);
        // getCurrentOffice runs on the calling thread and may post a toast; both branches fill
        // start_offices and differ only in which name is shown.
        String name = getCurrentOffice();
        if(name == null) {
            name = setStartSpinnerData();
            betterspinner_start.setText(name);
        } else {
            setStartSpinnerData();
            betterspinner_start.setText(name);
        }
        // The end list must hold at least one office, since the preset below indexes into it.
        end_offices = navByStepHandle(officeDB.getOfficesByIds(nav_end_locations_id));
        String[] end_locations = new String[end_offices.size()];

        int index = 0;
        for(Office office : end_offices) {
            end_locations[index++] = office.getName();
        }
        ArrayAdapter<String> end_adapter = new ArrayAdapter<String>(this, android.R.layout.simple_dropdown_item_1line, end_locations);
        betterspinner_end.setAdapter(end_adapter);
        betterspinner_end.setText(end_locations[nav_current_end_locations_index]);
    }

    protected String setStartSpinnerData() {
        if(allOfficeToStart) {
            start_offices = officeDB.getAllOffices();
        } else {
            start_offices = officeDB.getDefaultStartPointOffices();
            // Default start points come first, then the requested ones, so index 0 is a default
            // point unless there are none.
            start_offices.addAll(navByStepHandle(officeDB.getOfficesByIds(nav_start_locations_id)));
        }
        String[] start_locations = new String[start_offices.size()];
        int index = 0;
        for(Office office : start_offices) {
            start_locations[index++] = office.getName();
        }
        ArrayAdapter<String> start_adapter = new ArrayAdapter<String>(this, android.R.layout.simple_dropdown_item_1line, start_locations);
        betterspinner_start.setAdapter(start_adapter);
        // Indexes element 0, so an empty start list throws here.
        return start_locations[0];
    }

    @Click(R.id.button_navication)
    protected void naviButtonClickHandle() {
        String start_location = betterspinner_start.getText().toString();
        // The start text may be a Wi-Fi-detected office that is not in start_offices, so the
        // lookup falls back to all offices.
        Office confirmStartLocation = getSelected(start_offices, start_location);
        if (confirmStartLocation == null) {
            confirmStartLocation = getSelected(officeDB.getAllOffices(), start_location);
        }
        String end_location = betterspinner_end.getText().toString();
        Office confirmEndLocation = getSelected(end_offices, end_location);

        HashMap<String, String> map = new HashMap<String, String>();
        map.put("start", confirmStartLocation.getName());
        map.put("end", confirmEndLocation.getName());
        MobclickAgent.onEvent(this, "navigation", map);

        if (confirmStartLocation.getId() == confirmEndLocation.getId()){
            Toast.makeText(this, R.string.error_start_eq_end, Toast.LENGTH_SHORT).show();
        } else {
            NavicationActivity_.intent(this)
                    .startOfficeId(confirmStartLocation.getId())
                    .endOfficeId(confirmEndLocation.getId())
                    .start();
        }
    }

    /**
     * Returns the first office whose name equals value exactly, or null; a step-prefixed name such
     * as "第1步 - A" does not match the plain "A" from getAllOffices.
     */
    private Office getSelected(List<Office> offices, String value) {
        for(Office office : offices) {
            if(office.getName().equals(value)) {
                return office;
            }
        }
        return null;
    }

    /**
     * Renames the offices in place: with navByStep, A and B become "第1步 - A" and "第2步 - B", and
     * numbering restarts at 1 for each list passed in.
     */
    private List<Office> navByStepHandle(List<Office> offices) {
        if(navByStep) {
            int index = 1;
            for(Office office : offices) {
                office.setName("第" + index++ + "步 - " + office.getName());
            }
        }
        return offices;
    }

    /**
     * Tries each Wi-Fi MAC in order and returns the first office found. No match gives one toast,
     * an exception whose message is WIFI_CLOSED gives a different toast, and any other exception
     * is silent; every failure returns null.
     */
    protected String getCurrentOffice() {
        try {
            List<String> macs = wifiUtil.getAllWifiMac();
            for(String mac : macs) {
                Office office = officeDB.getOfficeByMac(mac);
                if(office != null) {
                    return office.getName();
                }

            }
            showMessage("不能检测您当前的位置，请手动选择起点");

        } catch (Exception e) {
            if (WifiUtil.WIFI_CLOSED.equals(e.getMessage())) {
                showMessage("WIFI没启动，请手动选择起点");
            }
        }
        return null;
    }

    @UiThread
    protected void updateStartLocation(String name) {
    }

    @UiThread
    protected void showMessage(String message) {
        Toast.makeText(this,message,Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("NavicateChoiceActivity"); //统计页面
        MobclickAgent.onResume(this);          //统计时长
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("NavicateChoiceActivity"); // 保证 onPageEnd 在onPause 之前调用
        MobclickAgent.onPause(this);
    }
}
