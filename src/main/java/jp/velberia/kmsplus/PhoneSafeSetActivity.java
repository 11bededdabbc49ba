/*
 * Settings screen that fills up to four CornerListViews with setting rows, choosing which rows
 * appear through AppVariant checks. setupListView attaches each adapter, fits the list to its
 * content, sends taps to one shared ItemClickListener and records the adapter in adapters.
 * Whenever the window gains focus, the row at position itemCount of the third list refreshes its
 * text color. buildFeedbackInfo and formatString combine the app label, variant, version name,
 * device model and OS release into a feedback string.
 */
package jp.velberia.kmsplus;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.ikingsoftjp.mguardprooem9.R;

import java.util.ArrayList;
import java.util.List;

import jp.velberia.kmsplus.tapnow.TapnowMarketClient;

public class PhoneSafeSetActivity extends BaseActivity {

	/**
	 * Collects every adapter set up by setupListView.
	 */
	private List adapters = new ArrayList();
	private AdapterView.OnItemClickListener itemClickListener = new ItemClickListener(this);
	TapnowMarketClient tapNowHelper;
	protected AppUpdater contentHolder;
	/**
	 * 1 when a switch row was added at the top of the third list, otherwise 0; refreshListView
	 * uses it as the position of the row to refresh.
	 */
	int itemCount = 0;

	static String buildFeedbackInfo(Context context) {
		PackageManager packageManager = context.getPackageManager();
		String versionName = "";
		String appLabel = context.getApplicationInfo().loadLabel(packageManager).toString();
		try {
			versionName = packageManager.getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (Exception e) {
			// an unknown version is reported as an empty string
		}
		// The arguments follow the format string's order: label, variant as an Integer, version
		// name, model, release.
		return formatString(context, appLabel, Integer.valueOf(AppVariant.variant), versionName,
				Build.MODEL, Build.VERSION.RELEASE);
	}
	
	private void bindHeader() {

		SettingListAdapter legacyAdapter = new SettingListAdapter(this);
		// Legacy edition only: one switch row and one menu row go into the first list, which is
		// then made visible.
		if (AppVariant.isLegacyEdition()) {
			Context context = getBaseContext();
			legacyAdapter.addItem(new SettingSwitchItem(this, context, 5));
			legacyAdapter.addItem(new SettingMenuItem(this, context, 4));
			setupListView(R.id.phone_safe_set_listview1, legacyAdapter);
			findViewById(R.id.phone_safe_set_listview1).setVisibility(View.VISIBLE);
		}

		if (AppVariant.isVariant215()) {
			tapNowHelper = new TapnowMarketClient(getApplicationContext());
			tapNowHelper.initService();
		}
		
		// Because && binds tighter than ||, this reads as (not variant 104 and in the 100 range
		// and not web) or variant 215 or (variant 101 and litcity on).
		if ((!AppVariant.isVariant104()
				&& (AppVariant.isVariant100Range() && !AppVariant.isWebVariant())
				|| AppVariant.isVariant215() || AppVariant.isVariant101()
				&& AppPreferences.getInstance(this).isLitcity())) {
			Context context = getBaseContext();
			SettingListAdapter adapter = new SettingListAdapter(this);
			adapter.addItem(new SettingMenuItem(this, context, 5));
			setupListView(R.id.phone_safe_set_listview_terminal, adapter);
			findViewById(R.id.phone_safe_set_listview_terminal).setVisibility(View.VISIBLE);
		}
		
		{
			Context context = getBaseContext();
			SettingListAdapter adapter = new SettingListAdapter(this);
		    adapter.addItem(new SettingMenuItem(this, context, 6));
			setupListView(R.id.phone_safe_set_listview2, adapter);
			findViewById(R.id.phone_safe_set_listview2).setVisibility(View.VISIBLE);
		}
		
		{
			Context context = getBaseContext();
			SettingListAdapter adapter = new SettingListAdapter(this);
			
			// These variants get a switch row above the menu rows, and itemCount records that
			// offset.
			if(AppVariant.isVariant100Range()
					|| AppVariant.isVariant200Range()
					|| AppVariant.isVariant215()
					|| AppVariant.isVariant321()){
				itemCount++;
				adapter.addItem(new SettingSwitchItem(this, context, 2));
			}
			 
			SettingMenuItem item= new SettingMenuItem(this, context, 1);
			// Variant 320 leaves menu row 1 out of the list.
			if(!AppVariant.isVariant320())
				adapter.addItem(item);
			adapter.addItem(new SettingMenuItem(this, context, 2));
			adapter.addItem(new SettingMenuItem(this, context, 3));
			setupListView(R.id.phone_safe_set_listview3, adapter);

			Intent intent = getIntent();
			if(intent != null){
				// An "update" extra set to true makes menu row 1 check for an update as the screen
				// opens.
				if(intent.getBooleanExtra("update", false))
					item.checkForUpdate();
			}
		}
	}

	private void setupListView(int resId, SettingListAdapter adapter) {
		CornerListView listView = ((CornerListView) findViewById(resId));
		listView.setAdapter(adapter);
		listView.fitHeightToContent();
		listView.setOnItemClickListener(itemClickListener);
		adapters.add(adapter);

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setTitleRes(R.string.setting);
		setContentLayoutId(R.layout.activity_phone_safe_set);
		super.onCreate(savedInstanceState);
		bindHeader();
	}

	private static String formatString(Context context, Object... fmt) {
		// The format resource id depends on the app variant, so each build can arrange the
		// feedback text differently.
		String formatString = context.getString(AppVariant
				.getFeedbackFormatId(context));
		return String.format(formatString, fmt);
	}

	private void refreshListView() {
		CornerListView listView = (CornerListView) findViewById(R.id.phone_safe_set_listview3);
		// For example, with the switch row present itemCount is 1, so getItem(1) picks the first
		// menu row below it.
		SettingMenuItem item = (SettingMenuItem) listView.getAdapter().getItem(itemCount);
		item.refreshTextColor();
	}
	
	final boolean isQuotaExceeded() {

		// True when the saved version code, narrowed to int, is greater than the current version
		// code.
		return (int) (AppPreferences.getInstance(this).getSaveVersionCode()) > 
				AppPreferences.getInstance(this).getVersionCode();
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Refreshing when focus returns picks up changes made while another screen covered this
		// one.
		if(hasFocus) {
			refreshListView();
		}
	}
}
