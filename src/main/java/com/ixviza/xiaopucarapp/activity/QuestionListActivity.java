/*
 * Lists frequently asked questions with expandable rows and a search bar that filters them as the
 * user types. init configures the header's search button, wraps the adapter so each row can slide
 * open, and fetches the questions once. The fetched items are appended to the shared datas list
 * and handed to the adapter. The search icon toggles the search bar and the soft keyboard, and
 * each text change is passed to the adapter's search. Tapping a row logs an analytics event and
 * opens an answer screen with the question and answer text.
 */
package com.ixviza.xiaopucarapp.activity;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.ixviza.xiaopucarapp.R;
import com.ixviza.xiaopucarapp.adapter.QuestionAdapter;
import com.ixviza.xiaopucarapp.customview.HeadBackView;
import com.ixviza.xiaopucarapp.model.Question;
import com.ixviza.xiaopucarapp.util.http.BaseJsonHttpResponseHandler;
import com.ixviza.xiaopucarapp.util.http.HttpClient;
import com.ixviza.xiaopucarapp.util.http.JacksonMapper;
import com.loopj.android.http.RequestParams;
import com.tjerkw.slideexpandable.library.SlideExpandableListAdapter;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.SystemService;
import org.androidannotations.annotations.TextChange;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.StringRes;
import org.apache.http.Header;
import org.codehaus.jackson.type.TypeReference;

@EActivity(R.layout.activity_simple_list)
public class QuestionListActivity extends Activity {

	@Bean protected QuestionAdapter adapter;
	@SystemService protected InputMethodManager inputMethodManager;
	
	@ViewById protected HeadBackView view_hand_back;
	@ViewById protected ListView listView;
	@ViewById protected LinearLayout layout_search;
	@ViewById protected EditText editText_search;
	
	@StringRes protected String title_question;
	
	/**
	 * Accumulates every fetched question; refreshData appends to it and passes the same list to
	 * the adapter.
	 */
	protected List<Question> datas;
	/**
	 * True while the search bar is shown; searchClickHandle flips it after acting on the old
	 * value.
	 */
	private boolean searched = false;//是否在查找
	
	@AfterViews
	protected void init() {

		view_hand_back.setTitle(title_question);
		view_hand_back.setImageViewRightIconRes(R.mipmap.search);
		view_hand_back.showRightButton();
		// Starts the search field empty, which also fires the text-change handler with an empty
		// string.
		deleteText();
		
		// The wrapper finds the toggle and the expandable area in each row by id, so the row
		// layout must contain both.
		listView.setAdapter(new SlideExpandableListAdapter(adapter, R.id.expandable_toggle, R.id.expandable));
		datas = new ArrayList<Question>();
		loadRemoteData();
	}
	
	@Click(R.id.clearText)
	protected void deleteText(){
		
		editText_search.setText("");
	}
	
	@TextChange(R.id.editText_search)
	protected void searchTextChangeHandle(CharSequence text){
		// Every edit, including the clear above, re-runs the adapter's search with the full
		// current text.
		adapter.search(text.toString());
	}
	
	@Click(R.id.imageView_right)
	protected void searchClickHandle(){
		
		// With searched false the bar is shown, focused and given the keyboard; with it true the
		// bar is hidden and the keyboard dismissed.
		layout_search.setVisibility(searched ? View.GONE : View.VISIBLE);
		if(!searched){
			
			editText_search.requestFocus();
			inputMethodManager.showSoftInput(editText_search, 0);
		}else{
			inputMethodManager.hideSoftInputFromWindow(editText_search.getWindowToken(), 0);
		}
		searched = ! searched;
	}

	@ItemClick(R.id.listView)
	protected void listViewClickHandle(Question question) {

		//友盟统计
		HashMap<String, String> map=new HashMap<String, String>();
		// The question text is sent as the "question_title" parameter of the "question" analytics
		// event.
		map.put("question_title", question.getQuestion());
		MobclickAgent.onEvent(this, "question", map);
		
		Intent intent = new Intent();
		intent.setClass(QuestionListActivity.this, AnswerActivity_.class);
		intent.putExtra("question", question.getQuestion());	
		intent.putExtra("answer", question.getAnswer());
		startActivity(intent);
	}

	private void loadRemoteData() {

		String url = "https://api.example//front/problems";

		RequestParams params = new RequestParams();
		
		HttpClient.get(this, url, params, new BaseJsonHttpResponseHandler(this) {
			
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					String rawJsonResponse) {

				try {
					List<Question> list_question = JacksonMapper.parseToList(rawJsonResponse, new TypeReference<List<Question>>() {});
					
					if(list_question == null){
						Log.e("123", "123");
					}
					
					// An empty or missing result only shows a "no data" toast; the list is still
					// passed on to refreshData.
					if(list_question == null || list_question.size()==0)
						Toast.makeText(getApplication(), R.string.no_data, Toast.LENGTH_LONG).show();
					
					refreshData(list_question);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		
	}

	/**
	 * Appends rather than replaces, so calling it twice with the same three items leaves six rows.
	 */
	public void refreshData(List<Question> list) {
		for (int i = 0; i < list.size(); i++) {
			datas.add(list.get(i));
		}
		// The adapter is given the accumulated list and told to redraw.
		adapter.setListData(datas);
		adapter.notifyDataSetChanged();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("QuestionListActivity");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("QuestionListActivity");
		MobclickAgent.onPause(this);
	}
}
