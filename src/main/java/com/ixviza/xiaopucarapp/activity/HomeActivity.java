/*
 * Main screen that checks first-run state, starts its background requests and update check behind
 * a progress dialog, and sets up a right-hand sliding menu. afterInject runs before init and sends
 * the user to BootstrapActivity_ while the bootstrap preference is false. The dialog is shared
 * state: init shows it, and the update-check callback is the only code here that dismisses it.
 * Server responses are written into OfficeDB (office companion text and MAC addresses) and into
 * the UserInfo_ preferences. Pull-to-refresh and onResume both reload the top fragment's counters,
 * and onResume and onPause report page timing to MobclickAgent.
 */
package com.ixviza.xiaopucarapp.activity;

import android.app.Activity;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.autoupdatesdk.BDAutoUpdateSDK;
import com.baidu.autoupdatesdk.UICheckUpdateCallback;
import com.ixviza.xiaopucarapp.R;
import com.ixviza.xiaopucarapp.customview.MenuView;
import com.ixviza.xiaopucarapp.customview.MenuView_;
import com.ixviza.xiaopucarapp.db.OfficeDB;
import com.ixviza.xiaopucarapp.fragment.HomeTopFragment;
import com.ixviza.xiaopucarapp.model.RequestCode;
import com.ixviza.xiaopucarapp.preferences.UserInfo_;
import com.ixviza.xiaopucarapp.util.http.BaseJsonHttpResponseHandler;
import com.ixviza.xiaopucarapp.util.http.HttpClient;
import com.ixviza.xiaopucarapp.util.http.JacksonMapper;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.io.File;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.FragmentById;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;
import org.apache.http.Header;
import org.codehaus.jackson.type.TypeReference;

@EActivity(R.layout.activity_home)

public class HomeActivity extends Activity {

    @FragmentById
    protected HomeTopFragment fragment_first;
    @ViewById
    protected ImageView imageView_right;
    @ViewById
    protected TextView textView_title;
    @ViewById(R.id.store_house_ptr_frame)
    protected PtrClassicFrameLayout ptrFrame;
    /**
     * Created and shown in init and dismissed in MyUICheckUpdateCallback.onCheckComplete, so every
     * update check ends by hiding it.
     */
    protected ProgressDialog dialog;
    protected String versionHtml;
    protected DownloadManager manager;
    @Bean
    protected OfficeDB officeDB;
    @Pref
    protected UserInfo_ userInfo;
    private MenuView menuView;
    /**
     * Built in init and passed to menuView through setSlidingMenu before it becomes the menu's
     * content.
     */
    private SlidingMenu slidingMenu=null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @AfterInject
    protected void afterInject() {
        if (!userInfo.bootstrap().get()) {
            BootstrapActivity_.intent(this).start();
        }
    }

    /**
     * Runs only while the officeContent flag is false; each entry's "id" is cast to Integer and
     * "companion" to String before being written with updateCompanion.
     */
    private void updateOfficeContent() {
        if(!userInfo.officeContent().get()) {
            HttpClient.get(this, "https://app.example/front/floor_indices_all_companions", null, new BaseJsonHttpResponseHandler(this) {
                @Override
                public void onSuccess(int statusCode, Header[] headers, String responseString) {
                    List<Map<String, Object>> list = JacksonMapper.parseToList(responseString,new TypeReference<List<Map<String, Object>>>() {});
                    for(Map<String, Object> map : list) {
                        officeDB.updateCompanion((Integer) map.get("id"), (String) map.get("companion"));
                    }
                    // Set only after every row is written, so a parse or cast failure leaves the
                    // flag false and the download repeats on the next init.
                    userInfo.edit().officeContent().put(true).apply();
                }
            });
        }
    }

    /**
     * The dialog is shown before getVersionSoft so that the update check's completion can dismiss
     * it; the three HTTP calls are started one after another and do not depend on each other's
     * results.
     */
    @AfterViews
    protected void init() {
        dialog = new ProgressDialog(this);
        dialog.setIndeterminate(true);
        dialog.show();
        manager = (DownloadManager)getSystemService(DOWNLOAD_SERVICE);
        updateOfficeContent();
        getCurrentUserInfo();
        updateMacAddress();
        getVersionSoft();
        slidingMenu = new SlidingMenu(this);
        slidingMenu.setMode(SlidingMenu.RIGHT);//设置模式，这里为右菜单
        slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);//设置触摸屏幕的模式，这里设置为全屏
        slidingMenu.setFadeDegree(0.35f);
        slidingMenu.setBehindWidth(650);//设置菜单宽度
        slidingMenu.attachToActivity(this, SlidingMenu.SLIDING_CONTENT);
        slidingMenu.setShadowDrawable(R.drawable.bg_line);
        slidingMenu.setShadowWidth(5);




        // MenuView_ is the annotation-generated subclass of MenuView; its check-new action reruns
        // getVersionSoft, which again ends by dismissing the shared dialog.
        menuView = MenuView_.build(this);
        menuView.setSlidingMenu(slidingMenu);

        slidingMenu.setMenu(menuView);
        menuView.setOnClickCheckNew(new MenuView.OnClickCheckNew() {

            @Override
            public void showDownload() {
                getVersionSoft();
            }

        });
        textView_title.setText(R.string.app_name);
        imageView_right.setImageResource(R.mipmap.set);
        // A pull does no network work itself: after 1800 ms it ends the refresh animation, then
        // asks the fragment to reload the queue and waiting counts.
        ptrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                frame.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ptrFrame.refreshComplete();
                        fragment_first.updateQueuesNumber();
                        fragment_first.updateWaitingNumber();
                    }
                }, 1800);
            }
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A refresh may only begin when the content is scrolled to its top, as decided by
                // the library's default check.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }
        });
        // Only the queue count is requested here; onResume, which follows on first start, requests
        // both counts.
        fragment_first.updateQueuesNumber();
        // Deletes the entries directly inside /sdcard/yzcgt; listFiles returns null on an I/O
        // error, hence the empty-array fallback, and File.delete fails silently on any non-empty
        // subdirectory.
        File file = new File("/sdcard/yzcgt");
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            for (File f : files != null ? files : new File[0]) {
                f.delete();
            }
        }

    }


    @Click(R.id.imageView_right)
    protected void settingClickHandle() {
        slidingMenu.toggle();
    }

    /**
     * Runs for any result code of the screen started with LOGIN_BACK, so the menu always redraws
     * its login state.
     */
    @OnActivityResult(RequestCode.LOGIN_BACK)
    void onResult(int resultCode) {
        menuView.refreshLogin();
    }

    /**
     * Sends the stored token as access_token; on success only email and phone are copied into
     * preferences, and a null map leaves both unchanged. Any failure shows a toast saying the
     * personal information could not be fetched.
     */
    public void getCurrentUserInfo() {
        RequestParams params = new RequestParams();
        params.put("access_token", userInfo.token().get());
        HttpClient.get(this, "https://app.example//front/users/current", params, new BaseJsonHttpResponseHandler(this) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, Map<String, Object> map) {
                if(map != null) {
                    userInfo.edit().email().put((String) map.get("email"))
                            .phone().put((String) map.get("phone"))
                            .apply();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                Toast.makeText(getApplication(), "个人信息获取失败", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Called from init and from the menu's check-new action; each call shows the update UI and
     * ends in onCheckComplete.
     */
    public void getVersionSoft() {
        BDAutoUpdateSDK.uiUpdateAction(getApplicationContext(), new MyUICheckUpdateCallback());
    }

    private class MyUICheckUpdateCallback implements UICheckUpdateCallback {
        @Override
        public void onCheckComplete() {
            dialog.dismiss();
        }
    }

    /**
     * Writes each entry's MAC under its numeric "equipment_code"; for example "AA-BB-CC-DD-EE-FF"
     * with code "12" is stored as "aa:bb:cc:dd:ee:ff" for id 12. Any exception, such as bad JSON,
     * a missing key or a non-numeric code, is swallowed, and rows written before it stay.
     */
    public void updateMacAddress() {
        HttpClient.get(this, "https://app.example//front/equipment_manager", null, new BaseJsonHttpResponseHandler(this) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                try {
                    List<Map<String, Object>> list = JacksonMapper.parseToList(responseString,new TypeReference<List<Map<String, Object>>>() {});
                    if(list != null && list.size() > 0) {
                        for (int i = 0; i < list.size(); i++) {
                            String mac = ((String)list.get(i).get("equipment_Mac")).replace("-", ":").toLowerCase();
                            officeDB.updateMacAddress(Integer.parseInt((String)list.get(i).get("equipment_code")), mac);
                        }
                    }
                }catch (Exception e) {
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Counts are reloaded each time the screen returns to the foreground, not only after a
        // pull.
        fragment_first.updateQueuesNumber();
        fragment_first.updateWaitingNumber();
        MobclickAgent.onPageStart("HomeActivity"); //统计页面
        MobclickAgent.onResume(this);          //统计时长
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("HomeActivity"); // 保证 onPageEnd 在onPause 之前调用
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
