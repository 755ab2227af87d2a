/*
 * Registers a new account from an account name and a password entered twice. Two text watchers
 * flag a password under 8 characters on each keystroke. The submit button checks the fields in
 * order, stores the request parameters in the params field and then posts them. Success returns
 * the account name to the caller and closes the screen after a confirmation dialog; a 400 reply
 * marks the offending fields, and other failures show the status code.
 */
package com.ixviza.xiaopucarapp.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.Toast;

import com.ixviza.xiaopucarapp.R;
import com.ixviza.xiaopucarapp.customview.HeadBackView;
import com.ixviza.xiaopucarapp.util.http.BaseJsonHttpResponseHandler;
import com.ixviza.xiaopucarapp.util.http.HttpClient;
import com.ixviza.xiaopucarapp.util.http.JacksonMapper;
import com.loopj.android.http.RequestParams;
import com.rengwuxian.materialedittext.MaterialEditText;
import com.umeng.analytics.MobclickAgent;

import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.StringRes;
import org.apache.http.Header;

@EActivity(R.layout.activity_signup)
public class SignupActivity extends Activity {

	@ViewById protected HeadBackView view_head;
	
	@ViewById protected MaterialEditText editText_account;
	@ViewById protected MaterialEditText editText_password;
	@ViewById protected MaterialEditText editText_password_confirm;
	
	@StringRes protected String error_input_account;
	@StringRes protected String right_user_name;
	@StringRes protected String error_input_password;
	@StringRes protected String password_length;
	@StringRes protected String hint_login_password_confirm;
	
	/**
	 * Filled by the submit handler just before postSignup reads it, so the two must run in that
	 * order.
	 */
	protected RequestParams params = null;
	
	@AfterViews
	protected void init(){
		
		view_head.setTitle(R.string.title_signup);
		
		// Live hint only: fewer than 8 characters shows the length message, anything longer
		// replaces it with an empty string. The confirm field below repeats this.
		editText_password.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
				if(editText_password.getText().toString().length() < 8)
					editText_password.setError(password_length);
				else
					editText_password.setError("");
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
		
		editText_password_confirm.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
				if(editText_password_confirm.getText().toString().length() < 8)
					editText_password_confirm.setError(password_length);
				else
					editText_password_confirm.setError("");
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
	
	@Click(R.id.btn_login)
	protected void loginClickHandle(){
		
		// The checks stop at the first failure and mark only that field. The 8-character rule is
		// not checked here; the server's 400 reply is what reports it.
		if(TextUtils.isEmpty(editText_account.getText())){
			editText_account.setError(error_input_account);
		}else if(TextUtils.isEmpty(editText_password.getText())){
			editText_password.setError(error_input_password);
		}else if(!editText_password.getText().toString().equals(editText_password_confirm.getText().toString())){
			editText_password_confirm.setError(hint_login_password_confirm);
		}else{
			// A new params object is built for each valid submit, so repeated taps send the
			// current field values.
			params = new RequestParams();
			try {
				params.put("name", editText_account.getText().toString());
				params.put("password", editText_password.getText().toString());
			} catch (Exception e) {
				e.printStackTrace();
			}
			postSignup();//POST注册
		}
	}
	
	/**
	 * The account name goes back to the caller with result code 0; the screen closes only when the
	 * dialog's confirm button is pressed.
	 */
	public void finishActivity(){
		
		Intent data=new Intent();
		data.putExtra("user_info_account", editText_account.getText().toString());
		setResult(0, data);
		new AlertDialog.Builder(this).setMessage(R.string.text_signup_success).setPositiveButton("确定", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				SignupActivity.this.finish();
			}
		}).show();
		
	}

	private void postSignup() {

		String url = "https://api.example//front/users/sign_up";

		// Success shows a toast, records the "sign" analytics event and then opens the dialog in
		// finishActivity.
		HttpClient.post(this, url, params, new BaseJsonHttpResponseHandler(this) {
			
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					String rawJsonResponse) {

				Toast.makeText(getApplicationContext(), R.string.text_signup_success, Toast.LENGTH_LONG).show();
				
				MobclickAgent.onEvent(SignupActivity.this, "sign");
				
				finishActivity();
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers,
					String rawJsonData, Throwable throwable) {
				
				// A 400 body is read as a JSON object whose keys name the rejected fields: "name"
				// marks the account field, and "password" marks both password fields with the
				// length message.
				if(statusCode == 400){
					Map<String, Object> map = JacksonMapper.parse(rawJsonData);
					if(map.get("name")!= null){
						editText_account.setError(right_user_name);
					}
					if(map.get("password")!= null){
						editText_password.setError(password_length);
						editText_password_confirm.setError(password_length);
					}
				}else{
					// Any other status is shown as the generic error text followed by the code,
					// for example the error text plus "500".
					Toast.makeText(getApplicationContext(), SignupActivity.this.getString(R.string.error)+statusCode, Toast.LENGTH_LONG).show();
				}
			}
			
		});
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("SignupActivity");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("SignupActivity");
		MobclickAgent.onPause(this);
	}
}
