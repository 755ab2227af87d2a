/*
 * Lists the published fees from the server and opens a detail page for a tapped entry. init clears
 * the list and starts the request. A non-empty reply goes through refreshData into the adapter,
 * and an empty one only shows a toast. Tapping a row logs an analytics event and hands the entry's
 * detail URL to HtmlActivity.
 */
package com.ixviza.xiaopucarapp.activity;

import android.app.Activity;
import android.widget.ListView;
import android.widget.Toast;

import com.ixviza.xiaopucarapp.R;
import com.ixviza.xiaopucarapp.adapter.CostAdapter;
import com.ixviza.xiaopucarapp.customview.HeadBackView;
import com.ixviza.xiaopucarapp.model.Cost;
import com.ixviza.xiaopucarapp.util.http.BaseJsonHttpResponseHandler;
import com.ixviza.xiaopucarapp.util.http.HttpClient;
import com.ixviza.xiaopucarapp.util.http.JacksonMapper;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.StringRes;
import org.apache.http.Header;
import org.codehaus.jackson.type.TypeReference;

@EActivity(R.layout.activity_simple_list)
public class CostPublicActivity extends Activity {

	@ViewById
	protected ListView listView;

	@StringRes
	protected String title_cost_public_1, title_cost_public_2;

	@ViewById
	protected HeadBackView view_hand_back;

	@Bean
	protected CostAdapter adapter;

	protected List<Cost> datas;

	protected String content = "";

	@AfterViews
	protected void init() {
		view_hand_back.setTitle(R.string.title_cost_public);
		datas = new ArrayList<Cost>();
		loadRemoteData();
	}

	@ItemClick(R.id.listView)
	protected void listViewClickHandle(Cost data) {
		// The detail URL is the fee list address base plus the entry's id, and HtmlActivity is
		// told to read the "salary_content" key from that reply.
		String httpUrl = "https://api.carservice.example//front/salary/"+data.getId();
		HashMap<String,String> map = new HashMap<String,String>();
		map.put("type", data.getSalaryTitle());
		MobclickAgent.onEvent(this, "cost_disclosure",map);
		HtmlActivity_.intent(this).head_title(data.getSalaryTitle()).contentUrl(httpUrl).contentKey("salary_content").start();
	}
	
	
	protected void loadRemoteData(){
		HttpClient.get(this, "https://api.carservice.example//front/salaries", null, 
				new BaseJsonHttpResponseHandler(this){
					@Override
					public void onSuccess(int statusCode, Header[] headers, String responseString) {
						List<Cost> list = JacksonMapper.parseToList(responseString, new TypeReference<List<Cost>>(){});
						// A null or empty reply leaves the ListView without an adapter and only
						// shows a toast.
						if (list==null || list.size()==0) {
							Toast.makeText(getApplication(), "暂无收费公开", Toast.LENGTH_LONG).show();
						}else {
							refreshData(list);
						}
					}
		});
	}
	
	
	/**
	 * Items are appended to datas, so a second call would add to the entries already shown; the
	 * adapter is set again each time.
	 */
	public void refreshData(List<Cost> data) {
		for (int i = 0; i < data.size(); i++) {
			datas.add(data.get(i));
		}
		adapter.setListData(datas);
		listView.setAdapter(adapter);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("CostPublicActivity");
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("CostPublicActivity");
		MobclickAgent.onPause(this);
	}

}
