package com.ixviza.xiaopucarapp.util.http;

import android.content.Context;
import android.widget.Toast;

import com.ixviza.xiaopucarapp.R;
import com.loopj.android.http.TextHttpResponseHandler;

import java.util.Map;

import org.apache.http.Header;

/**
 * Text response handler whose defaults parse a JSON object into a map on success and toast the
 * status code on failure.
 */
public class BaseJsonHttpResponseHandler extends TextHttpResponseHandler {
	protected Context context;

	public BaseJsonHttpResponseHandler(Context context) {
		this.context = context;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, String responseString) {
		onSuccess(statusCode, headers, JacksonMapper.parse(responseString));
	}

	/**
	 * map is null when the body is not a JSON object.
	 */
	public void onSuccess(int statusCode, Header[] headers, Map<String, Object> map) {
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, String responseString,
			Throwable throwable) {
		Toast.makeText(context, context.getString(R.string.error) + statusCode,
				Toast.LENGTH_LONG).show();
	}
}
