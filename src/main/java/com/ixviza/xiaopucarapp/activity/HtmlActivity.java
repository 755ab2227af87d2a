/*
 * Shows an HTML body in a WebView, optionally under a notice title and date taken from the intent
 * extras. The body comes either straight from the html_content extra or, when content_url is set,
 * from a JSON response whose contentKey field holds the HTML. Both paths end in refreshUI, which
 * is marked @UiThread because the remote path calls it from the HTTP callback.
 */
package com.ixviza.xiaopucarapp.activity;

import android.app.Activity;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixviza.xiaopucarapp.R;
import com.ixviza.xiaopucarapp.customview.HeadBackView;
import com.ixviza.xiaopucarapp.util.http.BaseJsonHttpResponseHandler;
import com.ixviza.xiaopucarapp.util.http.HttpClient;
import com.ixviza.xiaopucarapp.util.http.JacksonMapper;
import com.umeng.analytics.MobclickAgent;

import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.apache.http.Header;

@EActivity(R.layout.activity_html)
public class HtmlActivity extends Activity {

    @ViewById
    protected HeadBackView view_head;
    @ViewById
    protected WebView webView;
    @ViewById
    protected LinearLayout notice_show;
    @ViewById
    protected TextView content_title;
    @ViewById
    protected TextView content_date;
    @Extra("html_content")
    protected String html_content;
    @Extra("show_title")
    protected String show_title;
    @Extra("show_date")
    protected String show_date;
    @Extra("head_title")
    protected String head_title;
    @Extra("content_url")
    protected String contentUrl;
    @Extra("content_key")
    protected String contentKey;

    @AfterViews
    protected void init() {
        // The notice header stays hidden unless both the title and the date extras are present.
        if(show_title != null && show_date != null) {
            notice_show.setVisibility(View.VISIBLE);
            content_title.setText(show_title);
            content_date.setText(show_date);
        }
        view_head.setTitle(head_title);

        // contentUrl decides the source; when it is set, the html_content extra is ignored.
        if(contentUrl == null) {
            refreshUI(html_content);
        }else {
            loadRemoteData();
        }
    }

    protected void loadRemoteData() {
        HttpClient.get(this, contentUrl , null, new BaseJsonHttpResponseHandler(this) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                Map<String, Object> map = JacksonMapper.parse(responseString);
                // If the key is absent the value is null, and string concatenation in refreshUI
                // then appends the text "null" after the prefix.
                refreshUI((String)map.get(contentKey));
            }
        });
    }

    @UiThread
    protected void refreshUI(String html) {
        String mime = "text/html";
        String encoding = "utf-8";
        WebSettings setting =  webView.getSettings();
        setting.setJavaScriptEnabled(true);
        // The prepended style stretches every image to the view's width, and the base tag makes
        // relative links and image paths resolve against the app.example host, since no base URL
        // is passed as the first argument.
        webView.loadDataWithBaseURL(null, "<style>img{width:100%;}</style>  <base href=\"http://app.example/\" />" + html, mime, encoding, null);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("HtmlActivity"); //统计页面
        MobclickAgent.onResume(this);          //统计时长
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("HtmlActivity"); // 保证 onPageEnd 在onPause 之前调用
        MobclickAgent.onPause(this);
    }
}
