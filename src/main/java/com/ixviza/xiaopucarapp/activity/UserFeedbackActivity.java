/*
 * Collects free-text feedback and posts it. A submit click accepts text of 1 to 140 characters.
 * Logged-in users post to one endpoint with their id and token, and guests post to another with
 * only the text. Success logs an analytics event and shows a dialog whose button closes the
 * screen. Failure shows a toast, and cancel closes the screen at once.
 */
package com.ixviza.xiaopucarapp.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.Toast;

import com.ixviza.xiaopucarapp.R;
import com.ixviza.xiaopucarapp.preferences.UserInfo_;
import com.ixviza.xiaopucarapp.util.http.BaseJsonHttpResponseHandler;
import com.ixviza.xiaopucarapp.util.http.HttpClient;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;
import org.apache.http.Header;

@EActivity(R.layout.activity_user_feedback)
public class UserFeedbackActivity extends Activity {

	@ViewById
	protected EditText editText;

	@Pref
	protected UserInfo_ userInfo;

	@Click(R.id.btn_submit)
	protected void submitClickHandle() {
		// length() counts UTF-16 chars, so 140 passes and 141 is rejected with a fixed message;
		// empty text gets the resource message instead.
		if (TextUtils.isEmpty(editText.getText())) {
			Toast.makeText(this, R.string.error_empty_user_feedback,
					Toast.LENGTH_LONG).show();
		} else if (editText.getText().toString().length() > 140) {
			Toast.makeText(this, "请将建议控制在140字以内", Toast.LENGTH_LONG).show();
		} else {
			postAdvice();
		}

	}

	@Click(R.id.btn_cancel)
	protected void cancelClickHandle() {
		finish();

	}

	/**
	 * The screen closes only from the dialog button, not when the dialog appears.
	 */
	private void finishActivity() {
		new AlertDialog.Builder(this)
				.setTitle(R.string.post_success)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						finish();
						
					}

				}).show();
	}

	private void postAdvice() {

		String httpUrl = null;
		RequestParams params = new RequestParams();

		// logged-in users post with their id and token, guests anonymously
		if (userInfo.id().get() != -1) {
			httpUrl = "https://api.example//admin/user_advises";
			params.put("user_id", userInfo.id().get());
			params.put("user_content", editText.getText().toString());
			params.put("access_token", userInfo.token().get());
		} else {
			httpUrl = "https://api.example//front/user_advise";
			params.put("user_content", editText.getText().toString());
		}

		// Both branches share this handler, so guest and logged-in posts give the same success and
		// failure feedback.
		HttpClient.post(this, httpUrl, params,
				new BaseJsonHttpResponseHandler(this) {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String responseString) {
						MobclickAgent.onEvent(UserFeedbackActivity.this, "suggestion");
						finishActivity();
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						// The text is kept on failure, so the user can submit again without
						// retyping.
						Toast.makeText(getApplication(), R.string.post_fail,
								Toast.LENGTH_LONG).show();
					}

				});
	}

	/**
	 * Page tracking opened here is closed in onPause under the same page name.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("UserFeedBackActivity");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("UserFeedBackActivity");
		MobclickAgent.onPause(this);
	}
}
