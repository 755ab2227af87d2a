/*
 * Shows the six small tiles of the lower home grid and sends each tap to its own screen. Once the
 * views are bound, init fills the tiles in order from the bottom module list. Every click handler
 * first writes false to the shared isBusiness preference, which HtmlFragment reads to decide on
 * its queue button. It then opens a list screen, a web page or a driving route. The route tile
 * tries two map apps by package and falls back to a dialog.
 */
package com.ixviza.xiaopucarapp.fragment;

import android.app.Dialog;
import android.app.Fragment;
import android.content.Intent;
import android.widget.Toast;

import com.ixviza.xiaopucarapp.R;
import com.ixviza.xiaopucarapp.activity.CostPublicActivity_;
import com.ixviza.xiaopucarapp.activity.FloorListActivity_;
import com.ixviza.xiaopucarapp.activity.HtmlActivity_;
import com.ixviza.xiaopucarapp.activity.NoticeListActivity_;
import com.ixviza.xiaopucarapp.activity.QuestionListActivity_;
import com.ixviza.xiaopucarapp.customview.HomeSmallModuleItem;
import com.ixviza.xiaopucarapp.db.ModuleDB;
import com.ixviza.xiaopucarapp.model.Module;
import com.ixviza.xiaopucarapp.preferences.UserInfo_;
import com.ixviza.xiaopucarapp.util.SystemUtil;
import com.ixviza.xiaopucarapp.util.comp.MapDialog;
import com.umeng.analytics.MobclickAgent;

import java.net.URISyntaxException;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.StringRes;
import org.androidannotations.annotations.sharedpreferences.Pref;

@EFragment(R.layout.layout_home_bottom_grid)
public class HomeBottomFragment extends Fragment {

	@ViewById
	protected HomeSmallModuleItem module01;

	@ViewById
	protected HomeSmallModuleItem module02;

	@ViewById
	protected HomeSmallModuleItem module03;

	@ViewById
	protected HomeSmallModuleItem module04;

	@ViewById
	protected HomeSmallModuleItem module05;

	@ViewById
	protected HomeSmallModuleItem module06;

	@Pref
	protected UserInfo_ userInfo;

	@Bean(ModuleDB.class)
	protected ModuleDB moduleDB;

	@StringRes(R.string.title_about)
	protected String title_about;

	@AfterViews
	protected void init() {
		// Tiles are matched to list entries by position, so the list needs at least six entries;
		// get throws IndexOutOfBoundsException otherwise, and a seventh or later entry is never
		// shown.
		List<Module> modules = moduleDB.getBottomModules();
		module01.initData(modules.get(0));
		module02.initData(modules.get(1));
		module03.initData(modules.get(2));
		module04.initData(modules.get(3));
		module05.initData(modules.get(4));
		module06.initData(modules.get(5));
	}

	private String aboutVehicle;

	@Click(R.id.module01)
	protected void floorIndexClickHandle() {
		// Cleared before each launch from this grid so that screens opened here do not show
		// business-only controls left set by an earlier tap on the top grid.
		userInfo.edit().isBusiness().put(false).apply();
		FloorListActivity_.intent(this).start();

	}

	@Click(R.id.module02)
	protected void questionClickHandle() {
		userInfo.edit().isBusiness().put(false).apply();
		QuestionListActivity_.intent(this).start();
	}

	@Click(R.id.module03)
	protected void noticeClickHandle() {
		userInfo.edit().isBusiness().put(false).apply();
		NoticeListActivity_.intent(this).start();
	}

	@Click(R.id.module04)
	protected void goToOfficeClickHandle() {
		userInfo.edit().isBusiness().put(false).apply();
		// The analytics event is logged before the app check, so it counts every tap whichever
		// route is taken afterwards.
		MobclickAgent.onEvent(getActivity(), "go_vehicle");
		// Apps are checked in a fixed order: the first installed one wins, and the dialog appears
		// only when neither is present.
		if (SystemUtil.isAppInstalled(getActivity(), "com.baidu.BaiduMap")) {
			try {
				// Intent.getIntent parses an intent: URI, including its scheme and target package,
				// so the route opens directly in that app; a malformed string throws
				// URISyntaxException and a toast is shown instead.
				Intent intent = Intent
						.getIntent("intent://map/direction?origin=我的位置&destination=重庆市渝中区公安分局车辆管理所&mode=driving&region=重庆&src=examplecompany|exampleapp#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end");
				startActivity(intent);
			} catch (URISyntaxException e) {
				e.printStackTrace();
				Toast.makeText(getActivity(), R.string.error_baidumap,
						Toast.LENGTH_LONG).show();
			}
		} else if (SystemUtil.isAppInstalled(getActivity(),
				"com.autonavi.minimap")) {
			try {
				// This URI has no intent: prefix, so it is parsed as data for a view intent and
				// resolved by whatever app handles that scheme.
				Intent intent = Intent
						.getIntent("androidamap://keywordNavi?sourceApplication=softname&keyword=重庆市渝中区公安分局车辆管理所 &style=2");
				startActivity(intent);
			} catch (URISyntaxException e) {
				e.printStackTrace();
				Toast.makeText(getActivity(), R.string.error_amap,
						Toast.LENGTH_LONG).show();
			}
		} else {
			Dialog dialog = new MapDialog(getActivity());
			dialog.show();
		}
	}

	@Click(R.id.module05)
	protected void costClickHandle() {
		userInfo.edit().isBusiness().put(false).apply();
		MobclickAgent.onEvent(getActivity(), "cost");
		CostPublicActivity_.intent(this).start();
	}

	@Click(R.id.module06)
	protected void aboutVehicleClickHandle() {
		userInfo.edit().isBusiness().put(false).apply();
		MobclickAgent.onEvent(getActivity(), "about_vehicle");
		// Opens the web screen with the title injected from string resources; the URL and the
		// content key are passed along as extras.
		HtmlActivity_
				.intent(this)
				.head_title(title_about)
				.contentUrl(
						"https://app.example//front/about_vehicle")
				.contentKey("about_vehicle_intro").start();
	}

}
