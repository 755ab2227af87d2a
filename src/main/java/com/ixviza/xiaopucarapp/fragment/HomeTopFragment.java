/*
 * Shows the six large tiles of the upper home grid together with live queue counts fetched from a
 * server. After the views bind, init fills the tiles from the top module list, reveals the
 * waiting-count row and starts two GET requests; onResume repeats both, so the counts refresh each
 * time the screen returns. Per-business queue counts are stored in GlobalDataProvider, and each
 * tile then re-reads them through _updateQueuesNumber. The overall waiting count goes straight to
 * a text view. A tap records the isBusiness and isList preferences, later read by HtmlFragment,
 * before opening either a single business screen or a function list.
 */
package com.ixviza.xiaopucarapp.fragment;

import android.app.Fragment;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixviza.xiaopucarapp.GlobalDataProvider;
import com.ixviza.xiaopucarapp.R;
import com.ixviza.xiaopucarapp.activity.BusinessActivity_;
import com.ixviza.xiaopucarapp.activity.FunctionListActivity_;
import com.ixviza.xiaopucarapp.customview.HomeModuleItem;
import com.ixviza.xiaopucarapp.db.ModuleDB;
import com.ixviza.xiaopucarapp.model.Module;
import com.ixviza.xiaopucarapp.preferences.UserInfo_;
import com.ixviza.xiaopucarapp.util.http.BaseJsonHttpResponseHandler;
import com.ixviza.xiaopucarapp.util.http.HttpClient;
import com.ixviza.xiaopucarapp.util.http.JacksonMapper;
import com.loopj.android.http.RequestParams;

import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;
import org.apache.http.Header;
import org.codehaus.jackson.type.TypeReference;

@EFragment(R.layout.layout_home_top_grid)
public class HomeTopFragment extends Fragment {

	@ViewById
	protected TextView textView10;
	@ViewById
	protected TextView textView_line_number;
	@ViewById
	protected LinearLayout linearLayout2;

	@ViewById
	protected HomeModuleItem module01;

	@ViewById
	protected HomeModuleItem module02;

	@ViewById
	protected HomeModuleItem module03;

	@ViewById
	protected HomeModuleItem module04;

	@ViewById
	protected HomeModuleItem module05;

	@ViewById
	protected HomeModuleItem module06;

	@Pref
	protected UserInfo_ userInfo;

	@Bean(ModuleDB.class)
	protected ModuleDB moduleDB;

	@AfterViews
	protected void init() {
		// Same positional mapping as the bottom grid: fewer than six modules throws
		// IndexOutOfBoundsException.
		List<Module> modules = moduleDB.getTopModules();
		module01.initData(modules.get(0), true);
		module02.initData(modules.get(1), true);
		module03.initData(modules.get(2), true);
		module04.initData(modules.get(3), true);
		module05.initData(modules.get(4), true);
		module06.initData(modules.get(5), true);
		linearLayout2.setVisibility(View.VISIBLE);
		// onResume starts the same two requests, so on first display each is issued twice; both
		// success handlers only overwrite the shown values.
		updateQueuesNumber();
		updateWaitingNumber();
	}

	@Click({ R.id.module01, R.id.module02, R.id.module03, R.id.module04,
			R.id.module05, R.id.module06 })
	protected void moduleClickHandle(View item) {
		// The tapped view is cast to HomeModuleItem, and getModule returns the module that init
		// gave that tile.
		Module module = ((HomeModuleItem) item).getModule();
		userInfo.edit().isBusiness().put(true).apply();
		// Single-function modules go straight to the business screen with function_id -1 and
		// isList false, so HtmlFragment shows its queue button; other modules open the function
		// list with isList true, which hides it.
		if (module.isSingle()) {
			userInfo.edit().isList().put(false).apply();
			BusinessActivity_.intent(this).module_id(module.getId())
					.function_id(-1).start();
		} else {
			userInfo.edit().isList().put(true).apply();
			FunctionListActivity_.intent(this).module_id(module.getId())
					.start();
		}
	}

	/* 业务队列数字更新 */

	private int[] functionIds = { 0, 0, 13, 0, 18, 19 };

	public void updateQueuesNumber() {
		String url = "https://app.example//front/current_waiting_infos";
		RequestParams params = new RequestParams();
		HttpClient.get(getActivity(), url, params,
				new BaseJsonHttpResponseHandler(getActivity()) {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String responseString) {
						// The response must be a JSON array of objects; refreshNumber reads each
						// object.
						List<Map<String, Object>> list = JacksonMapper
								.parseToList(responseString,
										new TypeReference<List<Map<String, Object>>>() {
										});
						refreshNumber(list);
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						// The reply can arrive after the fragment is detached, when getActivity
						// returns null; the toast is then skipped.
						if (getActivity() == null) {
							return;
						}
						Toast.makeText(getActivity(), R.string.waite_count_fail,
								Toast.LENGTH_LONG).show();
					}
				});
	}

	/* 业务等待人数更新 */

	public void updateWaitingNumber() {
		String url = "https://app.example//front/get_current_waiting_num";
		RequestParams params = new RequestParams();
		HttpClient.get(getActivity(), url, params,
				new BaseJsonHttpResponseHandler(getActivity()) {

					@SuppressWarnings("deprecation")
					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						if (getActivity() == null) {
							return;
						}
						Toast.makeText(getActivity(),
								getActivity().getString(R.string.error) + statusCode,
								Toast.LENGTH_LONG).show();
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String responseString) {
						Map<String, Object> data = JacksonMapper.parseToList(
								responseString,
								new TypeReference<Map<String, Object>>() {
								});
						// A missing or null current_waiting_num is shown as 0.
						if (data.get("current_waiting_num") == null) {
							_updateWaitingNumber(0);
						} else {
							// The value is cast to Integer, so the field must be a JSON integer
							// that fits in an int.
							_updateWaitingNumber((Integer) data
									.get("current_waiting_num"));
						}
					}
				});
	}

	// 根据得到数据刷新各个业务排队人数
	public void refreshNumber(List<Map<String, Object>> list) {
		// Each entry needs integer business_type and wait_num; every count is stored per business
		// type first, and the tiles redraw once at the end.
		for (int i = 0; i < list.size(); i++) {
			GlobalDataProvider.updateQueuesNumber(
					(Integer) list.get(i).get("business_type"),
					(Integer) list.get(i).get("wait_num"));
		}
		_updateQueuesNumber();
	}

	/**
	 * Marked to run on the main thread because the HTTP callback may run elsewhere; the subclass
	 * posts the body to the main looper.
	 */
	@UiThread
	protected void _updateQueuesNumber() {
		module01.updateQueuesNumber();
		module02.updateQueuesNumber();
		module03.updateQueuesNumber();
		module04.updateQueuesNumber();
		module05.updateQueuesNumber();
		module06.updateQueuesNumber();

	}

	@UiThread
	protected void _updateWaitingNumber(int num) {
		// Concatenating with an empty string turns the int into its decimal text, so 12 becomes
		// "12".
		textView_line_number.setText(num + "");
	}

	@Override
	public void onResume() {
		super.onResume();
		updateQueuesNumber();
		updateWaitingNumber();
	}

}
