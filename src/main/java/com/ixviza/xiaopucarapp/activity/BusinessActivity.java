/*
 * Shows one business function as two swipeable tabs: a guide page filled from the server and a map
 * of the function's offices. init picks the function from the local database, sets the header and
 * stored module id, builds the tabs and then starts the remote request. When the request succeeds,
 * refreshHtml stores the help text for the header button and replaces the guide's loading
 * placeholder. Tab changes toggle the help button and send analytics events.
 */
package com.ixviza.xiaopucarapp.activity;

import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.widget.Toast;

import com.astuetz.PagerSlidingTabStrip;
import com.ixviza.xiaopucarapp.R;
import com.ixviza.xiaopucarapp.adapter.SlidingPagerAdapter;
import com.ixviza.xiaopucarapp.customview.HeadBackView;
import com.ixviza.xiaopucarapp.db.FunctionDB;
import com.ixviza.xiaopucarapp.fragment.HtmlFragment;
import com.ixviza.xiaopucarapp.fragment.HtmlFragment_;
import com.ixviza.xiaopucarapp.fragment.MapShowFragment_;
import com.ixviza.xiaopucarapp.model.Function;
import com.ixviza.xiaopucarapp.preferences.UserInfo_;
import com.ixviza.xiaopucarapp.util.http.BaseJsonHttpResponseHandler;
import com.ixviza.xiaopucarapp.util.http.HttpClient;
import com.ixviza.xiaopucarapp.util.http.JacksonMapper;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;
import org.apache.http.Header;

// 业务信息activity
@EActivity(R.layout.activity_business)
public class BusinessActivity extends FragmentActivity {

	@ViewById
	protected HeadBackView view_head;
	@ViewById
	protected PagerSlidingTabStrip tabs;
	@ViewById
	protected ViewPager viewPager;
	//function_id通过此id查找对应的功能
	@Extra("function_id")
	protected int function_id;
	@Extra("module_id")
	protected int module_id;
	@Pref
	protected UserInfo_ userInfo;
	@Bean(FunctionDB.class)
	protected FunctionDB functionDB;
	private Function function = null;
	private HtmlFragment htmlFragment;

	// 业务简介
	private String explain;

	@AfterViews
	public void init() {
		// 获取该业务信息
		if (function_id>-1) {
			// A function_id of -1 or less means no function was chosen, so the module's first
			// function is shown instead; either lookup must return a function, since its fields
			// are read right after.
			function = functionDB.getFunctionById(function_id);
		}else{
			function = functionDB.getFirstFunctionByModuleId(module_id);
		}
		// The module id is taken from the function itself, so it is correct even when the activity
		// was started with only function_id.
		this.module_id = function.getModule().getId();
		// header设置
		view_head.setTitle(function.getName());
		// 设置帮助按钮
		view_head.setImageViewRightIconRes(R.mipmap.help);
		// 设置共享user全局变量
		userInfo.edit().module_id().put(module_id).apply();
		// 初始化pagerAdapter
		SlidingPagerAdapter adapter = new SlidingPagerAdapter(this, tabs,
				viewPager);
		adapter.setOffscreenPageLimit(2);
		// The guide tab first shows a "loading" placeholder until loadRemoteData's response
		// replaces it.
		htmlFragment = HtmlFragment_.builder()
				.htmlStr("<div style='color: #666; text-align:center; font-size:20px; '>正在加载...</div>").build();
		// Tabs are added in this order, so page index 0 is the guide and index 1 is the map;
		// onPageSelected relies on these indexes.
		adapter.addTab(R.string.buniness_fun_guide, htmlFragment);
		adapter.addTab(R.string.buniness_fun_navigation,
				MapShowFragment_.builder()
				.head_title(function.getName())
				.office_ids(function.getOffices()).build());
		
		adapter.build();

		tabs.setOnPageChangeListener(mPageChangeListener);
		// 刷新远程数据
		loadRemoteData();
	}

	private ViewPager.OnPageChangeListener mPageChangeListener = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageScrollStateChanged(int state) {

		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		@Override
		public void onPageSelected(int pageIndex) {
			if (pageIndex == 0) {
				HashMap<String,String> map = new HashMap<String,String>();
				map.put("type", function.getName());
				MobclickAgent.onEvent(BusinessActivity.this, "message", map);
			}
			
			if (pageIndex == 1) {
				// The help button is visible only while page 1 is selected.
				view_head.showRightButton();
			} else {
				view_head.hideRightButton();
			}
			if (pageIndex == 2) {
				HashMap<String,String> map = new HashMap<String,String>();
				map.put("business_type", function.getName());
				MobclickAgent.onEvent(BusinessActivity.this, "wait_day");
			}
		}
	};

	@Click(R.id.imageView_right)
	protected void rightButtonClickHandle() {
		// explain stays null until the remote request succeeds, so an early or failed load shows a
		// toast and opens the help page with empty content.
		if (explain==null) {
			Toast.makeText(this, "加载失败", Toast.LENGTH_LONG).show();
			HtmlActivity_.intent(this).head_title("帮助").html_content("").start();
		}else{
			HtmlActivity_.intent(this).head_title("帮助").html_content(explain).start();
		}
	}
	
	//请求远程数据
	private void loadRemoteData(){
		// The function's remote id picks the record; the JSON reply's "explain" field is the help
		// text and its "companion" field is the guide HTML.
		HttpClient.get(this, "https://api.carservice.example//front/companions/"+function.getRemoteId(), new RequestParams(), 
				new BaseJsonHttpResponseHandler(this){
					@Override
					public void onSuccess(int statusCode, Header[] headers, String responseString) {
						Map<String,Object> data = JacksonMapper.parse(responseString);
						//刷新fragment
						refreshHtml((String)data.get("explain"),(String)data.get("companion"));
					}
				});
	}
	
	/**
	 * explain must be stored here because rightButtonClickHandle reads it later, while the guide
	 * fragment is refreshed at once.
	 */
	protected void refreshHtml(String explain,String companion){
		this.explain = explain;
		htmlFragment.initHtml(companion);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
