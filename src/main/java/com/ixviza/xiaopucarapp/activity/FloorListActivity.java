/*
 * Shows every enabled office from the local database in a list with sticky headers, with a search
 * bar toggled by the header's right button. Typing in the search field filters the adapter, and
 * tapping an office opens its details by id. The searched flag records which way the next button
 * press toggles the bar and the soft keyboard.
 */
package com.ixviza.xiaopucarapp.activity;

import android.app.Activity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ixviza.xiaopucarapp.R;
import com.ixviza.xiaopucarapp.adapter.FloorListAdapter;
import com.ixviza.xiaopucarapp.customview.HeadBackView;
import com.ixviza.xiaopucarapp.db.OfficeDB;
import com.ixviza.xiaopucarapp.model.Office;
import com.umeng.analytics.MobclickAgent;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.SystemService;
import org.androidannotations.annotations.TextChange;
import org.androidannotations.annotations.ViewById;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

@EActivity(R.layout.activity_floor_list)
public class FloorListActivity extends Activity {

	@ViewById
	protected StickyListHeadersListView listView;
	@ViewById
	protected HeadBackView view_head;
	@ViewById
	protected LinearLayout layout_search;
	@ViewById
	protected EditText editText_search;
	// 右上角按钮设置为搜索图标
	@ViewById
	protected ImageView imageView_right;

	@SystemService
	protected InputMethodManager inputMethodManager;

	// 是否已经进行了，点击搜索的一次切换
	private boolean searched = true;

	@Bean
	protected FloorListAdapter floorListAdapter;
	@Bean
	protected OfficeDB officeDB;

	@AfterViews
	protected void init() {
		// 搜索栏隐藏
		view_head.setTitle("楼层索引");
		imageView_right.setVisibility(View.VISIBLE);
		imageView_right.setImageResource(R.mipmap.search);// 设置图标

		floorListAdapter.setOffices(officeDB.getAllEnableOffices());
		listView.setAdapter(floorListAdapter);
		// The bar is shown and then toggled once: with searched true, rightBtnClickHandle hides it
		// and the keyboard and sets searched to false, so the first user tap opens search.
		layout_search.setVisibility(View.VISIBLE);
		rightBtnClickHandle();
		clearText();

	}

	@Click(R.id.imageView_right)
	protected void rightBtnClickHandle() {
		layout_search.setVisibility(searched ? View.GONE : View.VISIBLE);
		if (!searched) {
			editText_search.requestFocus();
			inputMethodManager.showSoftInput(editText_search, 0);
		} else {
			inputMethodManager.hideSoftInputFromWindow(
					editText_search.getWindowToken(), 0);
		}
		// The flag flips after every press, so presses alternate between hiding and showing.
		searched = !searched;
	}

	@Click(R.id.clearText)
	protected void clearText() {
		editText_search.setText("");
	}

	@TextChange(R.id.editText_search)
	protected void searchTextChangeHandle(CharSequence s) {// 搜索内容
		// The whole current text is passed on each change, so deleting characters widens the
		// results again.
		floorListAdapter.search(s.toString());
	}

	// 点击进入楼层办公室详情
	@ItemClick(R.id.listView)
	protected void floorListItemClickHandle(Office office) {
		OfficeDetailsActivity_.intent(this).officeId(office.getId()).start();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("FloorListActivity");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("FloorListActivity");
		MobclickAgent.onPause(this);
	}
}
