/*
 * Queue-count screen: sets a fixed title and hosts the queue fragment built from the stored module
 * id.
 */
package com.ixviza.xiaopucarapp.activity;

import android.support.v4.app.FragmentActivity;

import com.ixviza.xiaopucarapp.R;
import com.ixviza.xiaopucarapp.customview.HeadBackView;
import com.ixviza.xiaopucarapp.fragment.QueuesNumFragment_;
import com.ixviza.xiaopucarapp.preferences.UserInfo_;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;

@EActivity(R.layout.activity_waitnumber)
public class WaitNumberActivity extends FragmentActivity {

	@ViewById
	protected HeadBackView view_head;
	@Pref
	protected UserInfo_ userInfo;

	@AfterViews
	protected void init() {

		view_head.setTitle("办理人数详情");

		// Adds the queue fragment into R.id.framelayout unless a re-created activity already holds
		// one, passing the stored module_id as its module type.
		if (getSupportFragmentManager().findFragmentById(R.id.framelayout) != null) {
			return;
		}
		// Builder arguments are set only when the fragment is first created; a restored fragment
		// keeps its earlier module type and does not reread the preference.
		getSupportFragmentManager()
				.beginTransaction()
				.add(
						R.id.framelayout,
						QueuesNumFragment_.builder()
								.moduleType(userInfo.module_id().get())
								.build()).commit();
	}
}
