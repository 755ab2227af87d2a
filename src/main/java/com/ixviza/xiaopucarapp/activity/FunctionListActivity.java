/*
 * Lists the functions of one module, given by the "module_id" extra, and opens BusinessActivity
 * for the one tapped. A stored user preference decides whether the wait-number panel is shown. Its
 * button saves the module id to preferences before opening WaitNumberActivity.
 */
package com.ixviza.xiaopucarapp.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.ixviza.xiaopucarapp.R;
import com.ixviza.xiaopucarapp.adapter.FunctionListAdapter;
import com.ixviza.xiaopucarapp.customview.HeadBackView;
import com.ixviza.xiaopucarapp.db.FunctionDB;
import com.ixviza.xiaopucarapp.db.ModuleDB;
import com.ixviza.xiaopucarapp.model.Function;
import com.ixviza.xiaopucarapp.model.Module;
import com.ixviza.xiaopucarapp.preferences.UserInfo_;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.StringRes;
import org.androidannotations.annotations.sharedpreferences.Pref;

@EActivity(R.layout.activity_simple_list)
public class FunctionListActivity extends Activity {

	@ViewById
	protected ListView listView;

	@ViewById
	protected RelativeLayout rect_layout;
	@Extra("module_id")
	protected int module_id;
	@ViewById
	protected HeadBackView view_hand_back;

	@Pref
	protected UserInfo_ userInfo;

	@Bean(FunctionDB.class)
	protected FunctionDB functionDB;
	@Bean(ModuleDB.class)
	protected ModuleDB moduleDB;
	@Bean
	protected FunctionListAdapter adapter;

	@StringRes(R.string.text_choose)
	protected String text_choose;

	@AfterViews
	protected void init() {
		// The panel is forced visible or hidden only for business users: visible when isList is
		// also set, hidden otherwise. For other users it keeps its layout default.
		if (userInfo.isBusiness().get()) {
			if (userInfo.isList().get()) {
				rect_layout.setVisibility(View.VISIBLE);
			} else {
				rect_layout.setVisibility(View.GONE);
			}
		}
		// The module must exist in the local database, since its id and name are read right away.
		Module module = moduleDB.getModuleById(module_id);
		this.module_id = module.getId();
		view_hand_back.setTitle(text_choose + module.getName());
		adapter.setListData(functionDB.getFunctionsByModuleId(module_id));
		listView.setAdapter(adapter);
	}

	@Click(R.id.rect_button)
	protected void waitNumber() {
		// The module id is saved before starting the next screen, and the stored value is replaced
		// each time.
		userInfo.edit().module_id().put(module_id).apply();
		Intent intent = new Intent(this, WaitNumberActivity_.class);
		startActivity(intent);
	}

	@ItemClick(R.id.listView)
	protected void listClickHandle(Function data) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("type", data.getName());
		MobclickAgent.onEvent(this, "message", map);
		// Only function_id is passed, so BusinessActivity takes its lookup-by-function path and
		// finds the module from the function.
		BusinessActivity_.intent(this).function_id(data.getId()).start();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("FunctionListActivity");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("FunctionListActivity");
		MobclickAgent.onPause(this);
	}
}
