/*
 * Wraps one reusable alert dialog and one indeterminate progress dialog tied to the Context given
 * at construction. showDialog first calls dismissDialog, which also creates the
 * AlertDialog.Builder while no dialog has yet been shown, so the builder exists before show runs.
 * The progress dialog is created on its first show and reused after that; setDestroyed(true) makes
 * dismissProgressDialog leave it alone.
 */
package com.ixviza.xiaopucarapp.util.comp;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;

/**
 * 创建对话框和 加载对话框类
 */
public class DialogUtil {
	private Context context;
	private ProgressDialog progressDialog;
	private boolean destroyed = false;

	/**
	 * Null until dismissDialog runs with no dialog shown; from then on the same builder is reused,
	 * and each call overwrites its title and message.
	 */
	private AlertDialog.Builder builder = null;
	private AlertDialog dialog = null;

	public DialogUtil(Context context) {
		this.context = context;
	}

	public void setDestroyed(boolean destroyed) {
		this.destroyed = destroyed;
	}

	public void showDialog(CharSequence title, CharSequence content) {

		dismissDialog();

		dialog = builder.setTitle(title).setMessage(content).show();
	}

	public void showDialog(int title, int content) {
		dismissDialog();

		dialog = builder.setTitle(title).setMessage(content).show();
	}

	public void dismissDialog() {
		if (dialog != null) {
			dialog.dismiss();
		} else {
			builder = new AlertDialog.Builder(context);
		}
	}

	public void showProgressDialog(CharSequence message) {

		if (progressDialog == null) {
			progressDialog = new ProgressDialog(context);
			// 设置进度条是否不明确
			progressDialog.setIndeterminate(true);
		}
		progressDialog.setMessage(message);
		progressDialog.show();
	}

	public void showProgressDialog(int resId) {
		showProgressDialog(context.getResources().getString(resId));
	}

	/**
	 * Needs an earlier showProgressDialog call, because progressDialog is only created there.
	 */
	public void updateProgressDialog(CharSequence message) {
		progressDialog.setMessage(message);
	}

	public void dismissProgressDialog() {
		if (progressDialog != null && !destroyed) {
			progressDialog.dismiss();
		}
	}

}
