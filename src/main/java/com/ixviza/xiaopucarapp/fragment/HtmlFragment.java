/*
 * Shows an HTML string in a WebView and, on business screens reached through a single-function
 * module, a button that opens the waiting-number screen. The HTML arrives as the htmlStr argument
 * or later through initHtml. init sets the button row from the isBusiness and isList preferences
 * and then loads the page. Page start and end are reported to analytics in onResume and onPause.
 */
package com.ixviza.xiaopucarapp.fragment;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.ixviza.xiaopucarapp.R;
import com.ixviza.xiaopucarapp.activity.WaitNumberActivity_;
import com.ixviza.xiaopucarapp.preferences.UserInfo_;
import com.umeng.analytics.MobclickAgent;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;

@EFragment(R.layout.layout_fragment_html)
public class HtmlFragment extends Fragment {

	@ViewById
	protected WebView webView;

	@ViewById
	protected RelativeLayout rect_layout;

	@FragmentArg
	protected String htmlStr;

	@Pref
	protected UserInfo_ userInfo;

	@AfterViews
	protected void init() {
		// When isBusiness is false the row keeps the visibility set in the layout; only business
		// entries change it.
		if (userInfo.isBusiness().get()) {
			if (userInfo.isList().get()) {
				rect_layout.setVisibility(View.GONE);
			} else {
				rect_layout.setVisibility(View.VISIBLE);
			}
		}
		initHtml(htmlStr);
	}

	@Click(R.id.rect_button)
	protected void waitNumber() {
		Intent t = new Intent(getActivity(), WaitNumberActivity_.class);
		getActivity().startActivity(t);
	}

	public void initHtml(String html) {
		if (webView == null) {
			// The reply came before the view was made: init() loads it then.
			htmlStr = html;
			// Also written into the arguments so the HTML stays with the fragment if it is
			// recreated.
			getArguments().putString("htmlStr", html);
			return;
		}
		String mime = "text/html";
		String encoding = "utf-8";
		// JavaScript is enabled on every load, before the content is set.
		webView.getSettings().setJavaScriptEnabled(true);
		// With a null base URL the data is loaded as about:blank, so relative links in the HTML
		// have no server to resolve against.
		webView.loadDataWithBaseURL(null, html, mime, encoding, null);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("HtmlFragment");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("HtmlFragment");
	}

}
