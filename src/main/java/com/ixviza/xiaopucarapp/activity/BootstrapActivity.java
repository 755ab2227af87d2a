/*
 * Shows a swipeable first-run guide. init builds one BootstrapImage page for each entry in IMAGES
 * and serves those prebuilt views through an inline PagerAdapter. The enter button and back both
 * go through finish. finish writes the bootstrap flag to the UserInfo_ preferences before closing,
 * so the flag is written however the user leaves. onResume and onPause report this page to Umeng
 * analytics as matched start and end calls.
 */
package com.ixviza.xiaopucarapp.activity;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.ixviza.xiaopucarapp.R;
import com.ixviza.xiaopucarapp.customview.BootstrapImage;
import com.ixviza.xiaopucarapp.customview.BootstrapImage_;
import com.ixviza.xiaopucarapp.preferences.UserInfo_;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;

// 首次启动引导页
@EActivity(R.layout.activity_bootstrap)
public class BootstrapActivity extends Activity {

	@ViewById
	protected ViewPager viewPager;
	@Pref
	protected UserInfo_ userInfo;

	/**
	 * The order of this array is the page order. Adding a drawable adds a page, because getCount
	 * reads the list built from it.
	 */
	private static final int[] IMAGES = { R.mipmap.bootstrap_1,
			R.mipmap.bootstrap_2, R.mipmap.bootstrap_3 };

	/**
	 * Filled once in init. The adapter hands out these same View instances and never inflates
	 * pages on demand.
	 */
	private List<View> pages = new ArrayList<View>();

	@AfterViews
	protected void init() {
		for (int imageRes : IMAGES) {
			BootstrapImage page = BootstrapImage_.build(this);
			page.setImageRes(imageRes);
			pages.add(page);
		}
		// instantiateItem attaches the prebuilt view and returns that view as the page key. So
		// isViewFromObject is plain identity, and destroyItem detaches the same object it was
		// given. A page dropped off-screen is re-added later from the list.
		viewPager.setAdapter(new PagerAdapter() {

			@Override
			public int getCount() {
				return pages.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				View page = pages.get(position);
				container.addView(page);
				return page;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
	}

	@Click(R.id.button_enter)
	protected void enterClickHandle() {
		finish();
	}

	/**
	 * Leaving the guide in any way, by the enter button or by back, marks it as seen.
	 */
	@Override
	public void finish() {
		// The flag is stored before super.finish, so it is set on both the button path and the
		// back path.
		userInfo.edit().bootstrap().put(true).apply();
		super.finish();
	}

	@Override
	public void onBackPressed() {
		// Back is routed through the overridden finish, which records the guide as seen.
		finish();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// This page name must match the one passed to onPageEnd so the start and end calls pair
		// up.
		MobclickAgent.onPageStart("BootstrapActivity");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("BootstrapActivity");
		MobclickAgent.onPause(this);
	}
}
