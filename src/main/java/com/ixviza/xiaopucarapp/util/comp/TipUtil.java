/*
 * Static helpers that show a Toast at once, with a long or short duration, from either text or an
 * int string resource id passed to Toast.makeText.
 */
package com.ixviza.xiaopucarapp.util.comp;

import android.content.Context;
import android.widget.Toast;

public class TipUtil {
	public static void showToast(Context context, CharSequence content) {
		Toast.makeText(context, content, Toast.LENGTH_LONG).show();
	}

	public static void showToast(Context context, int content) {
		Toast.makeText(context, content, Toast.LENGTH_LONG).show();
	}
	
	public static void showShortToast(Context context, int content)
	{
		Toast.makeText(context, content, Toast.LENGTH_SHORT).show();
	}
	
	public static void showShortToast(Context context, CharSequence content)
	{
		Toast.makeText(context, content, Toast.LENGTH_SHORT).show();
	}
}
