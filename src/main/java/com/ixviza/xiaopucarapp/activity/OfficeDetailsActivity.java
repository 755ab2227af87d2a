/*
 * Shows one office's details as HTML in a WebView and offers navigation to it. init reads the
 * office from the local database by the id passed in the intent, sets the header title, starts a
 * remote fetch and immediately renders the locally stored companion HTML. When the fetch succeeds,
 * the newer HTML replaces the page and is written back to the database, so the next visit starts
 * from it.
 */
package com.ixviza.xiaopucarapp.activity;

import android.app.Activity;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.ixviza.xiaopucarapp.R;
import com.ixviza.xiaopucarapp.customview.HeadBackView;
import com.ixviza.xiaopucarapp.db.OfficeDB;
import com.ixviza.xiaopucarapp.model.Office;
import com.ixviza.xiaopucarapp.util.http.BaseJsonHttpResponseHandler;
import com.ixviza.xiaopucarapp.util.http.HttpClient;
import com.ixviza.xiaopucarapp.util.http.JacksonMapper;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;
import org.apache.http.Header;

@EActivity(R.layout.activity_office_details)
public class OfficeDetailsActivity extends Activity{

	@ViewById
	protected HeadBackView view_head;
	@ViewById
	protected WebView webView;
	
	@Extra("office_id") protected int officeId;
	@Bean protected OfficeDB officeDB;
	
	private Office office;
	
	@AfterViews
	protected void init(){
		
		// The office is read once here and kept in a field; the navigation button and the request
		// URL both depend on it.
		office = officeDB.getOfficeById(officeId);
		view_head.setTitle(office.getName());
		
		// The request is asynchronous, so the stored HTML shown by initWebView appears first and
		// is replaced only when the remote copy arrives.
		loadRemoteData();
		initWebView(office.getCompanion());
	}
	
	@Click(R.id.btn_navi)
	protected void goOfficeClickHandle(){
		
		// Navigation uses every office as a possible start, a one-element destination array
		// holding this office, and a header reading "去" plus the office name.
		NavicateChoiceActivity_.intent(this).allOfficeToStart(true).nav_end_locations_id(new int[]{officeId}).head_title("去"+office.getName()).start();
	}
	
	private void loadRemoteData(){
		
		String url = "https://api.example//front/floor_indices/"+office.getRemoteId();
		
		RequestParams params = new RequestParams();
		
		HttpClient.get(this, url, params, new BaseJsonHttpResponseHandler(this){
			
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					String rawJsonResponse) {
				
				// The response is parsed as a JSON object; only its "companion" string is used,
				// both for display and for the cache.
				Map<String, Object> map = JacksonMapper.parse(rawJsonResponse);
				
				refreshWeb((String) map.get("companion"));
				officeDB.updateCompanion(office.getRemoteId(), (String) map.get("companion"));
			}
		
		});
	}
	
	protected void refreshWeb(String html){
		
		initWebView(html);
	}
	
	protected void initWebView(String html){
		
		WebSettings webSettings = webView.getSettings();
		// JavaScript is enabled so that scripts inside the companion HTML run; the page is loaded
		// with a null base URL and UTF-8 encoding.
		webSettings.setJavaScriptEnabled(true);
		webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("OfficeDetailsActivity");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("OfficeDetailsActivity");
		MobclickAgent.onPause(this);
	}
}
