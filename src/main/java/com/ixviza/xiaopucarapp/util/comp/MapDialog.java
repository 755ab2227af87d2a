/*
 * Dialog with two buttons. Each button opens a download page through an ACTION_VIEW intent and
 * then closes the dialog.
 */
package com.ixviza.xiaopucarapp.util.comp;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Button;

import com.ixviza.xiaopucarapp.R;
import com.ixviza.xiaopucarapp.util.http.HttpUrl;

/**
 * Shown when neither Baidu Map nor Amap is installed; each button opens that map's download
 * page in the browser.
 */
public class MapDialog extends Dialog {

	public MapDialog(Context context) {
		super(context);
		// The content view must be set before findViewById, or both buttons would be null.
		setContentView(R.layout.layout_map_dialog);
		setTitle(R.string.buniness_fun_navigation);

		Button baiduMap = (Button) findViewById(R.id.btn_baidu_map);
		Button gaodeMap = (Button) findViewById(R.id.btn_gaode_map);
		baiduMap.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openDownload(HttpUrl.DOWNLOAD_BAIDU_MAP);
			}
		});
		gaodeMap.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openDownload(HttpUrl.DOWNLOAD_GAODE_MAP);
			}
		});
	}

	private void openDownload(String url) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		getContext().startActivity(intent);
		// Dismissed after launching, so the dialog is gone when the user returns from the browser.
		dismiss();
	}
}
