/*
 * Shows a pull-to-refresh list of notices fetched from the server and opens a notice's full text
 * when a row is tapped. After the views are injected, init wires the refresh header to initData
 * and starts an automatic refresh, so the first load runs through the same path as a manual pull.
 * loadRemoteData issues the request, and on success refreshData hands the parsed list to the
 * adapter on the UI thread. Every outcome (success, HTTP failure, parse failure) ends with
 * refreshComplete so the header collapses. Page start and end are reported to analytics in
 * onResume and onPause.
 */
package com.ixviza.xiaopucarapp.activity;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.ixviza.xiaopucarapp.R;
import com.ixviza.xiaopucarapp.adapter.NoticeListAdapter;
import com.ixviza.xiaopucarapp.customview.HeadBackView;
import com.ixviza.xiaopucarapp.model.Notice;
import com.ixviza.xiaopucarapp.util.DateUtil;
import com.ixviza.xiaopucarapp.util.http.BaseJsonHttpResponseHandler;
import com.ixviza.xiaopucarapp.util.http.HttpClient;
import com.ixviza.xiaopucarapp.util.http.JacksonMapper;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.HashMap;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.StringRes;
import org.apache.http.Header;
import org.codehaus.jackson.type.TypeReference;

@EActivity(R.layout.activity_refresh_list)
public class NoticeListActivity extends Activity {
	
	/**
	 * Backs the list view; refreshData fills it with the parsed notices.
	 */
	@Bean protected NoticeListAdapter adapter;
	
	@ViewById protected HeadBackView view_hand_back;
	@ViewById protected ListView listView;
	@ViewById(R.id.store_house_ptr_frame) protected PtrClassicFrameLayout ptrFrame;
	
	@StringRes(R.string.title_notice) protected String title_notice;

	/**
	 * Reset to 0 by initData at the start of each refresh.
	 */
	private int page = 0;
	
	@AfterViews
	protected void init(){

		view_hand_back.setTitle(title_notice);
		listView.setAdapter(adapter);
		// A pull that passes checkCanDoRefresh, or the autoRefresh call below, ends in
		// onRefreshBegin and so reloads the list from page 0.
		ptrFrame.setPtrHandler(new PtrHandler() {
			
			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				initData();
			}

			@Override
			public boolean checkCanDoRefresh(PtrFrameLayout frame, View content,
					View header) {
				// Lets the pull start only when the list is scrolled to its top, so an upward
				// scroll inside the list is not taken as a refresh.
				return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
			}
		});
		//加载远程内容
		ptrFrame.autoRefresh(true);
		
	}
	
	/**
	 * The tapped adapter item is passed in as a Notice; its title is logged as the "notice"
	 * analytics event before the detail screen opens.
	 */
	@ItemClick(R.id.listView)
	protected void noticeListItemClickHandle(Notice notice){
		
		//点击ListView，进入公告详情
		
		//友盟统计
		HashMap<String, String> map=new HashMap<String, String>();
		map.put("notice_title", notice.getTitle());
		MobclickAgent.onEvent(this, "notice", map);
		
		// The detail screen receives the title, the date formatted by DateUtil, the raw HTML
		// content and this screen's title as the header text.
		HtmlActivity_.intent(this).show_title(notice.getTitle()).
			show_date(DateUtil.formatStandard(notice.getDate())).
			html_content(notice.getContent()).head_title(title_notice).start();
		
	}
	
	private void initData(){
		
		page = 0;
		loadRemoteData();

	}
	
	private void appendData(){
		
		loadRemoteData();
	}
	
	/**
	 * The request carries no parameters; the response body is expected to be a JSON array of
	 * notices.
	 */
	protected void loadRemoteData(){
		
		String url = "https://api.example//front/notices";
		
		RequestParams params = new RequestParams();
		
		HttpClient.get(this, url, params, new BaseJsonHttpResponseHandler(this) {
			
			@Override
			public void onFailure(int statusCode, Header[] headers,
					String rawJsonData, Throwable throwable) {
				super.onFailure(statusCode, headers, rawJsonData, throwable);
				// Completes the refresh after the base handler's failure handling has run, so the
				// spinner does not stay open.
				ptrFrame.refreshComplete();//失败，刷新完毕
			}
			
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					String rawJsonResponse) {
				// A malformed body also falls through to refreshComplete, leaving the previous
				// rows in place.
				try{
					List<Notice> list_notice = JacksonMapper.parseToList(rawJsonResponse, new TypeReference<List<Notice>>() {});
					refreshData(list_notice,true);
				}catch(Exception e){
					e.printStackTrace();
					ptrFrame.refreshComplete();
				}
			}
		});
		
	}

	/**
	 * Runs on the main thread because it touches the adapter and the refresh view. With is_new
	 * true the rows are replaced and the refresh is marked complete; otherwise the rows are
	 * appended and the refresh state is left alone.
	 */
	@UiThread
	protected void refreshData(List<Notice> data,boolean is_new) {

		if(is_new){
			adapter.initData(data);
			ptrFrame.refreshComplete();//刷新完毕
		}else{
			adapter.appendData(data);
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("NoticeListActivity");
		MobclickAgent.onResume(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("NoticeListActivity");
		MobclickAgent.onPause(this);
	}
}
