/*
 * Lets the user edit the phone number and e-mail kept in the UserInfo_ preferences and change the
 * password. init fills the fields from those preferences and adds watchers that flag, while
 * typing, a phone number that is not 11 characters long and passwords shorter than 8. A save click
 * repeats the checks, fills the shared params field, and only then calls postUserInfo, which sends
 * params. A successful response writes phone and e-mail back to the preferences and shows a dialog
 * whose button ends the screen. A failed response marks the e-mail field or shows a toast.
 */
package com.ixviza.xiaopucarapp.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.Toast;

import com.ixviza.xiaopucarapp.R;
import com.ixviza.xiaopucarapp.customview.HeadBackView;
import com.ixviza.xiaopucarapp.preferences.UserInfo_;
import com.ixviza.xiaopucarapp.util.http.BaseJsonHttpResponseHandler;
import com.ixviza.xiaopucarapp.util.http.HttpClient;
import com.ixviza.xiaopucarapp.util.http.JacksonMapper;
import com.loopj.android.http.RequestParams;
import com.rengwuxian.materialedittext.MaterialEditText;
import com.umeng.analytics.MobclickAgent;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.StringRes;
import org.androidannotations.annotations.sharedpreferences.Pref;
import org.apache.http.Header;

@EActivity(R.layout.activity_update_user_info)
public class UpdateUserInfoActivity extends Activity {

	/**
	 * Bound by AndroidAnnotations once the layout is inflated, so these are only usable from init
	 * onward.
	 */
	@ViewById
	protected MaterialEditText edit_updata_user_phone, edit_update_user_email,
			edit_old_password, edit_new_password;

	@StringRes
	protected String phone_leng, email_error, input_new_password,
			input_old_password, error_input_password, error_input_account,
			password_length;
	@ViewById
	protected HeadBackView view_head;

	/**
	 * Generated preferences: phone and e-mail are read in init and written back on success, and
	 * the token goes into each request.
	 */
	@Pref
	protected UserInfo_ userInfo;
	/**
	 * Stays null until a save passes validation, and each such save replaces it; postUserInfo
	 * reads it, so it must be called only after updateUserInfo has filled it.
	 */
	protected RequestParams params = null;

	// false when neither a phone number nor an e-mail address was stored
	protected boolean hasStoredContact = true;

	@AfterViews
	protected void init() {

		view_head.showRightButton();
		view_head.setTitle(R.string.edit_update_user_info);

		edit_updata_user_phone.setText(userInfo.phone().get());
		edit_update_user_email.setText(userInfo.email().get());

		// Runs after setText, so it tests the stored values: if both stored strings are empty, the
		// flag turns false and the all-empty check at save applies.
		if (TextUtils.isEmpty(edit_updata_user_phone.getText())
				&& TextUtils.isEmpty(edit_update_user_email.getText())) {
			hasStoredContact = false;
		}

		edit_updata_user_phone.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

				// An empty phone number leaves whatever error was showing; for example 10
				// characters sets phone_leng, and 11 clears it.
				if (edit_updata_user_phone.getText().toString().length() == 0) {
				} else if (edit_updata_user_phone.getText().toString().length() != 11) {
					edit_updata_user_phone.setError(phone_leng);
				} else {
					edit_updata_user_phone.setError("");
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		edit_old_password.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

				// Unlike the phone check, an empty field counts as too short here, so clearing the
				// field shows the length error while typing; the save check skips empty passwords.
				if (edit_old_password.getText().toString().length() < 8) {
					edit_old_password.setError(password_length);
				} else {
					edit_old_password.setError("");
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		edit_new_password.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Same 8-character rule as the old password field.
				if (edit_new_password.getText().toString().length() < 8) {
					edit_new_password.setError(password_length);
				} else {
					edit_new_password.setError("");
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

	}

	/**
	 * Every check runs before anything is decided, so all errors show at once. valid only ever
	 * turns false, and the request goes out only if it stays true. Empty passwords pass the length
	 * checks, so phone and e-mail can change without a password.
	 */
	@Click(R.id.btn_save_update_info)
	protected void updateUserInfo() {

		boolean valid = true;

		if (!TextUtils.isEmpty(edit_old_password.getText())) {
			if (edit_old_password.getText().toString().length() < 8) {
				edit_old_password.setError(password_length);
				valid = false;
			}

		}

		if (!TextUtils.isEmpty(edit_new_password.getText())) {
			if (edit_new_password.getText().toString().length() < 8) {
				edit_new_password.setError(password_length);
				valid = false;
			}
		}

		// Same 11-character rule as the phone watcher, but with a fixed message that is also shown
		// as a toast.
		if (edit_updata_user_phone.getText().toString().length() == 0) {

		} else if (edit_updata_user_phone.getText().toString().length() != 11) {
			edit_updata_user_phone.setError("手机号长度为11位");
			Toast.makeText(this, "手机号长度为11位", Toast.LENGTH_LONG).show();
			valid = false;
		} else {
			edit_updata_user_phone.setError("");
		}

		// Applies only when nothing was stored; with a stored phone or e-mail, a save with all
		// four fields empty is not blocked here.
		if (!hasStoredContact) {
			if (TextUtils.isEmpty(edit_updata_user_phone.getText())
					&& TextUtils.isEmpty(edit_update_user_email.getText())
					&& TextUtils.isEmpty(edit_old_password.getText())
					&& TextUtils.isEmpty(edit_new_password.getText())) {
				valid = false;
				Toast.makeText(this, "不能全部为空", Toast.LENGTH_LONG).show();
			}
		}

		// Together with the next check, this requires both passwords or neither: old filled and
		// new empty marks the new field, and the reverse marks the old one.
		if (!TextUtils.isEmpty(edit_old_password.getText())) {
			if (TextUtils.isEmpty(edit_new_password.getText())) {
				edit_new_password.setError(input_new_password);
				valid = false;
			}
		}

		if (!TextUtils.isEmpty(edit_new_password.getText())) {
			if (TextUtils.isEmpty(edit_old_password.getText())) {
				edit_old_password.setError(input_old_password);
				valid = false;
			}
		}
		if (valid) {
			params = new RequestParams();

			// All four fields are sent even when empty, so the server gets empty strings for
			// passwords the user left blank.
			params.put("access_token", userInfo.token().get());
			params.put("phone", edit_updata_user_phone.getText().toString());
			params.put("email", edit_update_user_email.getText().toString());
			params.put("old_password", edit_old_password.getText().toString());
			params.put("new_password", edit_new_password.getText().toString());

			postUserInfo();
		}
	}

	/**
	 * The activity finishes only when the dialog button is pressed, and the analytics event is
	 * logged just before that.
	 */
	public void finishActivity() {

		new AlertDialog.Builder(this).setTitle("修改成功")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface arg0, int which) {
						MobclickAgent.onEvent(UpdateUserInfoActivity.this, "change_message");
						finish();
					}
				}).show();
	}

	private void postUserInfo() {
		String httpUrl = "https://api.example/admin/users/edit_info";
		HttpClient.post(this, httpUrl, params,
				new BaseJsonHttpResponseHandler(this) {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String responseString) {
						// Saves the text in the fields at the moment the response arrives, not the
						// copy already placed in params.
						userInfo.edit()
								.phone()
								.put(edit_updata_user_phone.getText()
										.toString())
								.email()
								.put(edit_update_user_email.getText().toString())
								.apply();
						finishActivity();	
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {

						// Parses the error body. A key named email marks the e-mail field; any
						// other failure body gets the password toast.
						if (JacksonMapper.parse(responseString).containsKey("email")) {
							edit_update_user_email.setError(email_error);	
						}else {
							Toast.makeText(getApplication(), "密码错误",
									Toast.LENGTH_LONG).show();
						}
						
					}

				});
	}

	/**
	 * Page and session tracking opened here is closed in onPause.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("UpdateUserInfoActivity");
		MobclickAgent.onResume(this);
		MobclickAgent.onEvent(this, "personal_center");
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("UpdateUserInfoActivity");
		MobclickAgent.onPause(this);
	}

}
