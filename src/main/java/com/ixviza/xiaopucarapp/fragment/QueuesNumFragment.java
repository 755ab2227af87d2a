/*
 * Shows the current queue count for one business module and its waiting statistics as HTML in a
 * WebView. init resolves the module from the moduleType argument, fills in the count from
 * GlobalDataProvider and requests the statistics. The response replaces the three cached HTML
 * strings and shows the day view. The week, day and month buttons log a Umeng event tagged with
 * the module name, then show the matching cached HTML. That HTML is still the loading text if the
 * response has not yet arrived.
 */
package com.ixviza.xiaopucarapp.fragment;

import android.support.v4.app.Fragment;
import android.webkit.WebView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.ixviza.xiaopucarapp.GlobalDataProvider;
import com.ixviza.xiaopucarapp.R;
import com.ixviza.xiaopucarapp.db.ModuleDB;
import com.ixviza.xiaopucarapp.model.Module;
import com.ixviza.xiaopucarapp.util.http.BaseJsonHttpResponseHandler;
import com.ixviza.xiaopucarapp.util.http.HttpClient;
import com.ixviza.xiaopucarapp.util.http.JacksonMapper;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.apache.http.Header;

@EFragment(R.layout.layout_queues_num)
public class QueuesNumFragment extends Fragment {
    /**
     * Local module id passed in as a fragment argument and looked up through ModuleDB in init.
     */
    @FragmentArg
    protected int moduleType;

    @ViewById
    protected WebView webView;

    @ViewById
    protected TextView textView_wait_num;

    @ViewById
    protected RadioButton button_week;

    @Bean
    protected ModuleDB moduleDB;

    private Module module;

    private String mime = "text/html";

    private String encoding = "utf-8";

    /**
     * Loading placeholder that any period button shows until onSuccess replaces all three strings.
     */
    private String week_html = "加载中，请稍后...";
    private String day_html = "加载中，请稍后...";
    private String month_html = "加载中，请稍后...";

    @AfterViews
    protected void init(){
        module = moduleDB.getModuleById(moduleType);
        // Concatenating with an empty string turns the count into the text shown.
        textView_wait_num.setText("" + GlobalDataProvider.getModuleQueuesNumber(module.getRemoteId()));
        loadRemoteData();
    }

    protected void loadRemoteData(){
        RequestParams params = new RequestParams();
        // The server is asked for the statistics of the module's remote id, not its local id.
        params.put("business_type", module.getRemoteId());
        HttpClient.post(getActivity(), "https://service.example//front/waiting_statistics", params, new BaseJsonHttpResponseHandler(getActivity()){

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString){
                // The body is parsed into a map, and each period's HTML is read from its own key
                // and cast to String.
                Map<String, Object> map = JacksonMapper.parse(responseString);
                week_html = (String) map.get("week_html");
                day_html = (String) map.get("day_html");
                month_html = (String) map.get("month_html");

                // Once the data arrives, the day view is shown first.
                loadHtml(day_html);
            }
        });
    }

    @Click(R.id.btn_wait_week)
    protected void weekClickHandle(){
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("business_type", module.getName());
        MobclickAgent.onEvent(getActivity(), "wait_week", map);
        loadHtml(week_html);
    }

    @Click(R.id.btn_wait_day)
    protected void dayClickHandle(){
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("business_type", module.getName());
        MobclickAgent.onEvent(getActivity(), "wait_day", map);
        loadHtml(day_html);
    }

    @Click(R.id.btn_wait_month)
    protected void monthClickHandle(){
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("business_type", module.getName());
        MobclickAgent.onEvent(getActivity(), "wait_month", map);
        loadHtml(month_html);
    }

    @UiThread
    protected void loadHtml(String html){
        webView.getSettings().setJavaScriptEnabled(true);
        // With a null base URL and history URL, the string is loaded directly with the given MIME
        // type and encoding.
        webView.loadDataWithBaseURL(null, html, mime, encoding, null);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The page name must match onPageEnd in onPause so that Umeng pairs the visit.
        MobclickAgent.onPageStart("QueuesNumFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("QueuesNumFragment");
    }
}
