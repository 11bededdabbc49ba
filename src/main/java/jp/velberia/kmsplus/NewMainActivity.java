/*
 * Builds the home screen. onCreate picks a layout by screen shape, and bindHeader then shows
 * dialogs gated by variant and version, may start an update check, fills the phone-check card,
 * builds a paged grid of shortcut tiles and starts PhoneSafeService. Each tile is a HashMap in
 * shortcutItems. setupViewPager slices the tiles into pages of two rows and keeps one
 * SimpleAdapter per page in gridAdapters. onResume refreshes the exam label, lets each tile's
 * MenuItemBase update its map, notifies every adapter and updates the trial-days tip. It relies on
 * onCreate having already created shortcutItems and gridAdapters.
 */
package jp.velberia.kmsplus;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.ikingsoftjp.mguardprooem9.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import jp.velberia.kmsplus.anti.AntiScanMainActivity;
import jp.velberia.kmsplus.anti.AntiScanUtils;
import jp.velberia.kmsplus.anti.ContactViewBinder;
import jp.velberia.kmsplus.appLock.AppLockPwdActivity;
import jp.velberia.kmsplus.appManager.AppManagerMainActivity;
import jp.velberia.kmsplus.appManager.PermissionActivityX;
import jp.velberia.kmsplus.block.PhoneBlockMainActivity;
import jp.velberia.kmsplus.burglar.BurglarMainActivity;
import jp.velberia.kmsplus.burglar.BurglarPrefs;
import jp.velberia.kmsplus.clear.PhoneClearMainActivity;
import jp.velberia.kmsplus.exam.ExamStateStore;
import jp.velberia.kmsplus.phishing.PhishingActivity;
import jp.velberia.kmsplus.privacy.CheckPwdActivity;
import jp.velberia.kmsplus.privacy.PrivacySettings;
import jp.velberia.kmsplus.procesManager.ProcessManageActivity;
import jp.velberia.kmsplus.push.PushDataStore;
import jp.velberia.kmsplus.traffic.TrafficDefenseActivity;

public class NewMainActivity extends BaseActivity {

	// primery widget
	private SquareViewPager viewPager;
	/**
	 * Holds one GridView per page, added by setupViewPager through addView2; it is notified again
	 * at the end of each onResume.
	 */
	private ViewListPagerAdapter pagerAdapter; // 与Gird适配
	/**
	 * Filled by buildPageIndicators with one ImageView per page; only the first starts with the
	 * selected drawable.
	 */
	List pointViews; // 底部小圆点图片
	// end

	// dialogs
	AlertDialog firstStartDialog;
	/**
	 * Assigned only when showBurglarUnlockDialog passes every one of its checks; otherwise it
	 * stays null.
	 */
	AlertDialog burglarUnlockDialog;

	/**
	 * Ordered tile maps keyed ItemImage, ItemText, intent and ItemUpdate; list order decides grid
	 * position and paging. Each build*Shortcuts method replaces the list.
	 */
	private List shortcutItems;
	/**
	 * One SimpleAdapter per grid page, kept so onResume can redraw every page after tile maps
	 * change.
	 */
	private List gridAdapters;

	private Toast exitToast;
	/**
	 * Time of the last back press that showed the exit hint; starting at 0 makes the first press
	 * always show the hint.
	 */
	private long lastBackPressTime2 = 0;

	/**
	 * Appends one tile map. Passing image 0, empty text and a null intent yields a blank filler
	 * tile.
	 */
	private void addShortcut(int drawableIdx2, String text, Intent intent, MenuItemBase itemUpdate) {
		HashMap item = new HashMap();
		item = new HashMap();
		item.put("ItemImage", drawableIdx2);// 图像
		item.put("ItemText", text); // 按钮文字
		item.put("intent", intent); // 按钮动作
		// Not bound to any view, since the adapter maps only ItemImage and ItemText. onResume
		// calls populate on it.
		item.put("ItemUpdate", itemUpdate); // 按钮异步更新显示
		shortcutItems.add(item);
	}

	/**
	 * Hides the tip when hasAuth is false or the variant is in the 100 or 200 range; otherwise
	 * shows it with a click handler and the remaining trial days.
	 */
	void updateTryDayTip(boolean hasAuth) {
		if (!hasAuth || AppVariant.isVariant100Range() || AppVariant.isVariant200Range()) {
			findViewById(R.id.try_day_tip).setVisibility(View.GONE);
			return;
		}
		View tryDayTipView = findViewById(R.id.try_day_tip);
		tryDayTipView.setVisibility(View.VISIBLE);
		tryDayTipView.setOnClickListener(new OnlineAuthClickListener(this));
		TextView tryDayText = (TextView) findViewById(R.id.try_day_tip_text);
		int tryDay = AppPreferences.getInstance(getBaseContext()).getTrialDays();
		// Remaining days = getConfigVersion() - trialDays + 1. For example, 30 and 28 give 3. Past
		// the limit the text shows 0, so it never goes negative.
		if (tryDay <= AppPreferences.getConfigVersion()) {
			tryDayText.setText(String.format(getString(R.string.try_day_left), AppPreferences.getConfigVersion() - tryDay + 1));
		} else {
			tryDayText.setText(String.format(getString(R.string.try_day_left), 0));
		}
	}

	/**
	 * The dialogs are raised first. setupViewPager must run here, before the first onResume,
	 * because onResume iterates shortcutItems and gridAdapters.
	 */
	private void bindHeader() {
		bindOem12JumpUrl();
		showOem12FirstStartDialog();
		showOem12V33Dialog();
		showBurglarUnlockDialog();

		scheduleTrialCheck();
		setupPhoneCheckCard();
		setupViewPager(); // 按钮初始化
		// Runs on every onCreate; Android delivers another start command if the service is already
		// running.
		Intent service = new Intent(getBaseContext(), PhoneSafeService.class);
		this.startService(service);
	}

	/**
	 * Builds the set of variants that get the dialog: 200–222 without 216, then 300, 310, 320,
	 * 321, then 100–105 without 104.
	 */
	private void showBurglarUnlockDialog() {
		List needShowDialogs = new ArrayList();
		for (int ii = 200; ii <= 222; ii++) {
			if (ii != 216)
				needShowDialogs.add(ii);
		}
		// Steps by 10 to give 300, 310 and 320; 321 is added right after 320.
		for (int ii = 300; ii <= 320; ii += 10) {
			needShowDialogs.add(ii);
			if (320 == ii)
				needShowDialogs.add(ii + 1);
		}
		for (int ii = 100; ii <= 105; ii++) {
			if (ii != 104)
				needShowDialogs.add(ii);
		}
		// Shown only for a listed variant with burglar protection opened, the unlock dialog
		// enabled and no unlock password stored yet. Once a password is saved, later launches skip
		// the dialog.
		if (-1 == needShowDialogs.indexOf(AppVariant.variant) || !BurglarPrefs.isOpened(this) || !AppPreferences.getInstance(this).isShowUnlockDlg() || !TextUtils.isEmpty(BurglarPrefs.getUnlockPassword(this))) {
			return;
		}
		// The random six-digit password is stored before the dialog appears, so it persists even
		// if the dialog is dismissed.
		String pwd = AppUtils.randomDigits(6);
		BurglarPrefs.setUnlockPassword(this, pwd);
		LayoutInflater inflater = (LayoutInflater) (super.getSystemService(LAYOUT_INFLATER_SERVICE));
		View v = inflater.inflate(R.layout.show_oem12_start_dialog, null);
		burglarUnlockDialog = (new AlertDialog.Builder(this)).create();
		burglarUnlockDialog.setCanceledOnTouchOutside(false);
		TextView contentTextView = (TextView) v.findViewById(R.id.push_notify_dialog_content);
		contentTextView.setText(String.format(getString(R.string.burglar_unlock_dlg_content), pwd));
		Button leftBtn = (Button) v.findViewById(R.id.push_notify_dialog_negative_button);
		leftBtn.setText(getString(R.string.modify));
		leftBtn.setOnClickListener(new BurglarSettingClickListener(this));
		Button rightBtn = (Button) v.findViewById(R.id.push_notify_dialog_positive_button);
		rightBtn.setText(getString(R.string.cancer));
		rightBtn.setOnClickListener(new SecondDialogCancelListener(this));
		// show() comes before setContentView because AlertDialog installs its own content when
		// first shown and would replace a view set earlier.
		burglarUnlockDialog.show();
		burglarUnlockDialog.setContentView(v);
	}

	/**
	 * Adds the dots to main_points without clearing it first, so it must run only once per created
	 * activity.
	 */
	private void buildPageIndicators(int count) {
		pointViews = new ArrayList();
		ViewGroup group = (ViewGroup) findViewById(R.id.main_points);
		for (int i = 0; i < count; i++) {
			LinearLayout layout = new LinearLayout(this);
			layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			layout.setPadding(4, 0, 4, 0);
			ImageView iv = new ImageView(this);
			// Size is in raw pixels, 15 by 15, not scaled by density.
			iv.setLayoutParams(new ViewGroup.LayoutParams(15, 15));
			pointViews.add(iv);
			if (i == 0) {
				((ImageView) pointViews.get(i)).setBackgroundResource(R.drawable.page_point_selected);
			} else {
				((ImageView) pointViews.get(i)).setBackgroundResource(R.drawable.page_point_normal);
			}
			layout.addView(iv);
			group.addView(layout);
		}
	}

	/**
	 * Shown only on variant 104, with the first-start flag still set, and only for versionCode
	 * 4000301. The content text is left as the layout provides it.
	 */
	private void showOem12FirstStartDialog() {
		PackageManager packageManager = getPackageManager();
		PackageInfo packInfo = null;
		// If the lookup fails, packInfo stays null and the dialog is skipped.
		try {
			packInfo = packageManager.getPackageInfo(getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		AppPreferences pre = AppPreferences.getInstance(this);
		if (!AppVariant.isVariant104() || !pre.isOem123_1FirstStart() || packInfo == null || packInfo.versionCode != 4000301) {
			return;
		}
		LayoutInflater inflater = (LayoutInflater) (super.getSystemService(LAYOUT_INFLATER_SERVICE));
		View v = inflater.inflate(R.layout.show_oem12_start_dialog, null);
		firstStartDialog = (new AlertDialog.Builder(this)).create();
		firstStartDialog.setCanceledOnTouchOutside(false);
		Button leftBtn = (Button) v.findViewById(R.id.push_notify_dialog_negative_button);
		leftBtn.setText(getString(R.string.dialog_close_button));
		leftBtn.setOnClickListener(new FirstDialogCancelListener(this));
		Button rightBtn = (Button) v.findViewById(R.id.push_notify_dialog_positive_button);
		rightBtn.setText(getString(R.string.dialog_open_button));
		rightBtn.setOnClickListener(new HelpPageClickListener(this));
		// Also stores the message as a push entry of type 2, with the app name as title and a help
		// page address.
		PushDataStore.savePush(this.getApplicationContext(), 2, getString(R.string.app_name), getString(R.string.oem12_first_start_content), "http://support.example/help/4031.html");
		firstStartDialog.show();
		firstStartDialog.setContentView(v);

	}

	/**
	 * Same pattern for versionCode 4000303 with its own flag and text. It reuses firstStartDialog,
	 * but a version code cannot equal both values, so at most one of the two dialogs opens.
	 */
	private void showOem12V33Dialog() {
		PackageManager packageManager = getPackageManager();
		PackageInfo packInfo = null;
		try {
			packInfo = packageManager.getPackageInfo(getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		AppPreferences pre = AppPreferences.getInstance(this);
		if (!AppVariant.isVariant104() || !pre.isOem123_3FirstStart() || packInfo == null || packInfo.versionCode != 4000303) {
			return;
		}
		LayoutInflater inflater = (LayoutInflater) (super.getSystemService(LAYOUT_INFLATER_SERVICE));
		View v = inflater.inflate(R.layout.show_oem12_start_dialog, null);
		firstStartDialog = (new AlertDialog.Builder(this)).create();
		firstStartDialog.setCanceledOnTouchOutside(false);
		TextView titleTextView = (TextView) v.findViewById(R.id.push_notify_dialog_content);
		titleTextView.setText(R.string.oem12_v33_first_start_content);
		Button leftBtn = (Button) v.findViewById(R.id.push_notify_dialog_negative_button);
		leftBtn.setText(getString(R.string.dialog_close_button));
		leftBtn.setOnClickListener(new ThirdDialogCancelListener(this));
		Button rightBtn = (Button) v.findViewById(R.id.push_notify_dialog_positive_button);
		rightBtn.setText(getString(R.string.dialog_open_button));
		rightBtn.setOnClickListener(new SupportPageClickListener(this));
		PushDataStore.savePush(this.getApplicationContext(), 2, getString(R.string.app_name), getString(R.string.oem12_v33_first_start_content), "http://support.example/help/post-2.html");
		firstStartDialog.show();
		firstStartDialog.setContentView(v);
	}

	/**
	 * The jump link gets a click handler only on variant 104.
	 */
	private void bindOem12JumpUrl() {
		if (AppVariant.isVariant104()) {
			TextView v = (TextView) findViewById(R.id.oem12_jump_url);
			v.setOnClickListener(new OemJumpUrlClickListener(this));
		}
	}

	/**
	 * Runs only for the listed variants and only when auto-update is enabled in preferences.
	 */
	private void scheduleTrialCheck() {
		if (!(AppVariant.isVariant100Range() || AppVariant.isVariant200Range() || AppVariant.isVariant215() || AppVariant.isVariant321())) {
			return;
		}
		if (!AppPreferences.getInstance(getBaseContext()).isAutoUpdateApp()) {
			return;
		}
		long saveUpdateTime = AppPreferences.getInstance(this).getSaveUpdateTime(); // 上次更新时间
		long currentTime = System.currentTimeMillis(); // 当前时间
		// A stored time in the future is reset to now. The local copy keeps the old value, so the
		// difference below is negative and this launch skips the check.
		if (saveUpdateTime > currentTime) {
			AppPreferences.getInstance(this).setSaveUpdateTime(currentTime);
		}
		// 2*24*60*60*1000 = 172,800,000 ms, or two days, which fits in an int. A stored 0 or a
		// last check 50 hours ago triggers a check, and the time is saved first.
		if ((saveUpdateTime == 0) || (currentTime - saveUpdateTime) >= (2 * 24 * 60 * 60 * 1000)) {
			AppPreferences.getInstance(this).setSaveUpdateTime(currentTime);
			AppUpdater upd = new AppUpdater(getBaseContext());
			upd.detach();
			upd.startCheck(this);
		}
	}

	/**
	 * Sets the header backgrounds and shows the install-day count. On variant 104 the description
	 * text is white.
	 */
	@SuppressLint("NewApi")
	private void setupPhoneCheckCard() {
		// 底部的“手机检测”
		ImageView startPhoneCheckButton = (ImageView) findViewById(R.id.main_phone_check);
		LinearLayout mainTopLayout = (LinearLayout) findViewById(R.id.ll_main_top);
		startPhoneCheckButton.setBackgroundResource(R.drawable.circle);
		mainTopLayout.setBackgroundResource(R.drawable.page_header_system_optimize_bkg);
		TextView phone_check_desc = (TextView) findViewById(R.id.main_phone_check_desc);
		if (AppVariant.isVariant104()) {
			phone_check_desc.setTextColor(getResources().getColor(R.color.white));
		}
		phone_check_desc.setText(String.format(getString(R.string.phone_safe_install_day), AppPreferences.getInstance(getBaseContext()).getInstallDays()));
		Button startPhoneCheck = (Button) findViewById(R.id.main_phone_check_button);
		// Tapping the button starts a scan through ExamClickListener.
		startPhoneCheck.setOnClickListener(new ExamClickListener(this));// 重要，扫描事件监听器
	}

	/**
	 * Variants 300 and 310 get the OEM tile list; variant 216 gets the alternate list; all others
	 * get the standard list.
	 */
	private void setupViewPager() {

		pagerAdapter = new ViewListPagerAdapter(this);
		viewPager = (SquareViewPager) findViewById(R.id.main_viewpager);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setOnPageChangeListener(new PageIndicatorListener(this));
		if (!AppVariant.isVariant300Or310()) {
			if (AppVariant.isVariant216()) {
				buildAltShortcuts();
			} else {
				buildStandardShortcuts();
			}
		} else {
			buildOemShortcuts();
		}

		// Two rows per page, so a page holds 2 tiles on square screens and 4 otherwise.
		int columns = getGridColumns(); // 每页两行
		int iconsPerPage = columns * 2;
		int viewsPerPage = iconsPerPage;
		// pages = ceil(tiles / per page). For example, the standard list has 12 tiles, which gives
		// 3 pages of 4. The alternate list has 13 tiles, which gives 4 pages, the last with one
		// tile. An empty list gives 0 pages.
		int pages = (int) Math.ceil((double) shortcutItems.size() / (double) viewsPerPage);
		buildPageIndicators(pages);
		viewPager.setAspectRatio(columns, 2);

		for (int i = 0; i < pages; i++) {
			List pagePics = new ArrayList();
			for (int idx = 0; idx < viewsPerPage; idx++) {
				// Stops filling the last page once the tiles run out.
				if (i * viewsPerPage + idx >= shortcutItems.size()) {
					break;
				}
				HashMap item = (HashMap) shortcutItems.get(i * viewsPerPage + idx);
				pagePics.add(item);
			}
			if (pagePics.isEmpty()) {
				break;
			}
			GridView gridView = (GridView) getLayoutInflater().inflate(R.layout.layout_gridview_new, null);
			// The page adapter holds the same map objects as shortcutItems, so edits made to those
			// maps in onResume appear after notifyDataSetChanged. ContactViewBinder handles how
			// the image and text are bound.
			SimpleAdapter sim_adapter = new SimpleAdapter(this, pagePics, R.layout.grid_item_new, new String[] { "ItemImage", "ItemText" }, new int[] { R.id.ItemImage, R.id.TextView01 });
			sim_adapter.setViewBinder(new ContactViewBinder());
			gridView.setAdapter(sim_adapter);
			gridView.setOnItemClickListener(new MenuItemClickListener(this));
			gridAdapters.add(sim_adapter);
			pagerAdapter.addView2(gridView);
		}
	}

	/**
	 * Variant 231 drops the permission, app-lock and two filler tiles, leaving 8 tiles.
	 */
	private void buildStandardShortcuts() {
		shortcutItems = new ArrayList();
		gridAdapters = new ArrayList();
		Intent intent = null;

		intent = new Intent(this, AntiScanMainActivity.class);
		addShortcut(R.drawable.short_cut_anti_scan, getString(R.string.anti_scan), intent, new MenuItemBase(this)); // 阻止感染code

		intent = new Intent(this, TrafficDefenseActivity.class);
		addShortcut(R.drawable.short_cut_flow_traffic, getString(R.string.title_net_traffic_defense), intent, new MenuItemBase(this));// 无线流量

		intent = new Intent(this, BurglarMainActivity.class);
		addShortcut(R.drawable.short_cut_privacy_protection, getString(R.string.title_burglar), intent, new MenuItemBase(this));// 防盗

		if (AppVariant.variant == 231) {
			// no permission
		} else {
			intent = new Intent(this, PermissionActivityX.class);
			addShortcut(R.drawable.permission, getString(R.string.app_mgr_permission_mgr), intent, new MenuItemBase(this));// 权限管理
		}

		if (AppVariant.variant == 231) {
			// no applock
		} else {
			intent = new Intent(this, AppLockPwdActivity.class);
			addShortcut(R.drawable.app_lock, getString(R.string.app_lock_title), intent, new MenuItemBase(this));// 应用锁
		}

		intent = new Intent(this, AppManagerMainActivity.class);
		addShortcut(R.drawable.shield_pkg_group_icon, getString(R.string.title_app_mgr), intent, new MenuItemBase(this));// 应用管理

		intent = new Intent(this, PhoneClearMainActivity.class);
		addShortcut(R.drawable.main_clean_icon_pressed, getString(R.string.title_phone_clear), intent, new MenuItemBase(this));// 手机清理

		intent = new Intent(this, ProcessManageActivity.class);
		addShortcut(R.drawable.short_cut_program_manager, getString(R.string.title_process_mgr), intent, new MenuItemBase(this));// 进程管理

		intent = new Intent(this, PhoneBlockMainActivity.class);
		addShortcut(R.drawable.short_cut_block_call, getString(R.string.title_phone_block), intent, new MenuItemBase(this));// 电话拦截

		// The privacy tile uses the user-set name from PrivacySettings when present, else the
		// default title.
		String showName = new PrivacySettings(this).getString("privacy_space_show_name", null);
		String title = showName == null ? getString(R.string.title_secret_protect) : showName;
		intent = new Intent(this, CheckPwdActivity.class);
		intent.putExtra("show_type", 0);
		// This tile alone uses PrivacySpaceItem for its refresh in onResume.
		addShortcut(R.drawable.shield_icon, title, intent, new PrivacySpaceItem(this));// 保密空间

		if (AppVariant.variant == 231) {
			// no empty slots
		} else {
			// Filler tiles: image 0, empty text, null intent.
			addShortcut(0, "", null, new MenuItemBase(this));// 空-1
			addShortcut(0, "", null, new MenuItemBase(this));// 空-2
		}
	}

	/**
	 * Same feature set as the standard list in another order, padded with three filler tiles for
	 * 13 in total.
	 */
	private void buildAltShortcuts() {
		shortcutItems = new ArrayList();
		gridAdapters = new ArrayList();
		Intent intent = null;

		intent = new Intent(this, AntiScanMainActivity.class);
		addShortcut(R.drawable.short_cut_anti_scan, getString(R.string.anti_scan), intent, new MenuItemBase(this)); // 阻止感染code

		intent = new Intent(this, AppLockPwdActivity.class);
		addShortcut(R.drawable.app_lock, getString(R.string.app_lock_title), intent, new MenuItemBase(this));// 应用锁

		intent = new Intent(this, BurglarMainActivity.class);
		addShortcut(R.drawable.short_cut_privacy_protection, getString(R.string.title_burglar), intent, new MenuItemBase(this));// 防盗

		intent = new Intent(this, PhoneBlockMainActivity.class);
		addShortcut(R.drawable.short_cut_block_call, getString(R.string.title_phone_block), intent, new MenuItemBase(this));// 电话拦截

		String showName = new PrivacySettings(this).getString("privacy_space_show_name", null);
		String title = showName == null ? getString(R.string.title_secret_protect) : showName;
		intent = new Intent(this, CheckPwdActivity.class);
		intent.putExtra("show_type", 0);
		addShortcut(R.drawable.shield_icon, title, intent, new PrivacySpaceEntryItem(this));// 保密空间

		intent = new Intent(this, PermissionActivityX.class);
		addShortcut(R.drawable.permission, getString(R.string.app_mgr_permission_mgr), intent, new MenuItemBase(this));// 权限管理

		intent = new Intent(this, ProcessManageActivity.class);
		addShortcut(R.drawable.short_cut_program_manager, getString(R.string.title_process_mgr), intent, new MenuItemBase(this));// 进程管理

		intent = new Intent(this, AppManagerMainActivity.class);
		addShortcut(R.drawable.shield_pkg_group_icon, getString(R.string.title_app_mgr), intent, new MenuItemBase(this));// 应用管理

		intent = new Intent(this, TrafficDefenseActivity.class);
		addShortcut(R.drawable.short_cut_flow_traffic, getString(R.string.title_net_traffic_defense), intent, new MenuItemBase(this));// 无线流量

		addShortcut(0, "", null, new MenuItemBase(this));// 空-1
		addShortcut(0, "", null, new MenuItemBase(this));// 空-2
		addShortcut(0, "", null, new MenuItemBase(this));// 空-3
	}

	/**
	 * The permission, app-lock and phishing icons are chosen from the upgrade flags in
	 * AppPreferences when the list is built.
	 */
	private void buildOemShortcuts() {
		shortcutItems = new ArrayList();
		gridAdapters = new ArrayList();
		Intent intent = null;

		intent = new Intent(this, AntiScanMainActivity.class);
		addShortcut(R.drawable.short_cut_anti_scan, getString(R.string.anti_scan), intent, new MenuItemBase(this)); // 阻止感染code
		intent = new Intent(this, PhoneClearMainActivity.class);
		addShortcut(R.drawable.main_clean_icon_pressed, getString(R.string.title_phone_clear), intent, new MenuItemBase(this));// 手机清理
		intent = new Intent(this, BurglarMainActivity.class);
		addShortcut(R.drawable.short_cut_privacy_protection, getString(R.string.title_burglar), intent, new MenuItemBase(this));// 防盗
		intent = new Intent(this, PhoneBlockMainActivity.class);
		addShortcut(R.drawable.short_cut_block_call, getString(R.string.title_phone_block), intent, new MenuItemBase(this));// 电话拦截
		String showName = new PrivacySettings(this).getString("privacy_space_show_name", null);
		String title = showName == null ? getString(R.string.title_secret_protect) : showName;
		intent = new Intent(this, CheckPwdActivity.class);
		intent.putExtra("show_type", 0);
		addShortcut(R.drawable.shield_icon, title, intent, new PrivacySpaceOptionItem(this));// 保密空间
		intent = new Intent(this, ProcessManageActivity.class);
		addShortcut(R.drawable.short_cut_program_manager, getString(R.string.title_process_mgr), intent, new MenuItemBase(this));// 进程管理
		intent = new Intent(this, AppManagerMainActivity.class);
		addShortcut(R.drawable.shield_pkg_group_icon, getString(R.string.title_app_mgr), intent, new MenuItemBase(this));// 应用管理
		intent = new Intent(this, TrafficDefenseActivity.class);
		addShortcut(R.drawable.short_cut_flow_traffic, getString(R.string.title_net_traffic_defense), intent, new MenuItemBase(this));// 无线流量
		
		intent = new Intent(this, PermissionActivityX.class);
		addShortcut(AppPreferences.getInstance(this).getUpgradePrivacy(false)?R.drawable.permission:R.drawable.permission_off, getString(R.string.app_mgr_permission_mgr), intent, new MenuItemBase(this));// 权限管理
		intent = new Intent(this, AppLockPwdActivity.class);
		addShortcut(AppPreferences.getInstance(this).getUpgradeApplock(false)?R.drawable.app_lock:R.drawable.app_lock_off, getString(R.string.app_lock_title), intent, new MenuItemBase(this));// 应用锁
		intent = new Intent(this, PhishingActivity.class);
		addShortcut(AppPreferences.getInstance(this).getUpgradeApplock(false)?R.drawable.phishing_on:R.drawable.phishing_off, getString(R.string.phishing_title), intent, new MenuItemBase(this));// 钓鱼网站
		addShortcut(0, "", null, new MenuItemBase(this));// 空
	}

	/**
	 * Also decides tiles per page in setupViewPager: 1 column on square screens, 2 otherwise.
	 */
	private int getGridColumns() {
		if (AntiScanUtils.isSquareScreen(this)) {
			return 1;
		} else {
			return 2;
		}
	}

	@Override
	public void onBackPressed() {
		if (exitToast != null) {
			exitToast.cancel();
		}
		// Two presses within 2000 ms exit. For example, a press at 0 s shows the hint, a press at
		// 1.5 s exits, and a press at 2.5 s shows the hint again and resets the timer.
		if (System.currentTimeMillis() - lastBackPressTime2 > 2000) {
			Toast.makeText(getApplicationContext(), R.string.retry_exit, Toast.LENGTH_SHORT).show();
			lastBackPressTime2 = System.currentTimeMillis();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The icon, title, layout and settings listener are set before super.onCreate. bindHeader
		// comes after it, since it looks up views in the chosen layout.
		setBackButtonRes(R.drawable.main_icon);
		setTitleRes(R.string.app_name);
		if (AntiScanUtils.isSquareScreen(this)) {
			setContentLayoutId(R.layout.activity_main_new_small);
		} else {
			setContentLayoutId(R.layout.activity_main_new);
		}
		setSettingClickListener(new PhoneSafeSetClickListener(this));// 右上角设置按钮事件监听
		super.onCreate(savedInstanceState);

		bindHeader();
	}

	@Override
	protected void onResume() {
		TextView tv = (TextView) findViewById(R.id.main_phone_check_score);
		// Exam state 1 is shown as safe, 2 as danger and 3 as attention. Any other value leaves
		// the label unchanged. Variant 216 uses fixed English words instead of string resources.
		switch (ExamStateStore.getExamState(getBaseContext())) {
		case 1:
			if (AppVariant.isVariant216()) {
				tv.setText("Great");
			} else {
				tv.setText(R.string.exam_safe);
			}
			if (AppVariant.isVariant104() || AppVariant.isVariant216()) {
				tv.setTextColor(getResources().getColor(R.color.blue));
			} else {
				tv.setTextColor(getResources().getColor(R.color.inverse));
			}
			break;
		case 2:
			if (AppVariant.isVariant216()) {
				tv.setText("Bad");
			} else {
				tv.setText(R.string.exam_danger);
			}
			tv.setTextColor(getResources().getColor(R.color.danger));
			break;
		case 3:
			if (AppVariant.isVariant216()) {
				tv.setText("Good");
			} else {
				tv.setText(R.string.exam_attation);
			}
			if (AppVariant.isVariant104()) {
				tv.setTextColor(getResources().getColor(R.color.green));
			} else {
				tv.setTextColor(getResources().getColor(R.color.danger2));
			}
			break;
		}
		// Tiles are matched by their displayed text. The permission and app-lock tiles switch to
		// their enabled icons once the upgrade flag is set; nothing here switches them back.
		for (Object obj : shortcutItems) {
			HashMap map = (HashMap) obj;
			MenuItemBase itemUpdate = (MenuItemBase) map.get("ItemUpdate");
			//check authed
			String putImageStr = (String)map.get("ItemText");
			if(getString(R.string.app_mgr_permission_mgr).equals(putImageStr)){
				if(AppPreferences.getInstance(this).getUpgradePrivacy(false)){
					map.put("ItemImage",R.drawable.permission);
				}
			}else if(getString(R.string.app_lock_title).equals(putImageStr)){
				if(AppPreferences.getInstance(this).getUpgradeApplock(false)){
					map.put("ItemImage",R.drawable.app_lock);
				}
			}
			// Called for every tile, including fillers, so each MenuItemBase can update its map
			// before the adapters redraw.
			itemUpdate.populate(map);
		}

		for (Object obj : gridAdapters) {
			SimpleAdapter adapter = (SimpleAdapter) obj;
			adapter.notifyDataSetChanged();
		}
		pagerAdapter.notifyDataSetChanged();
		// Parsed as (!standard && not 100 range && not 200 range) || variant 215; in those cases
		// the trial tip is hidden.
		if (!AppVariant.isStandard() && !AppVariant.isVariant100Range() && !AppVariant.isVariant200Range() || AppVariant.isVariant215()) {
			updateTryDayTip(false);
		} else {
			AppPreferences appPreferences = AppPreferences.getInstance(getBaseContext());
			// When an auth code exists but online auth has expired or is not marked valid, the tip
			// is hidden and a background AuthCheckThread rechecks it, reporting to
			// AuthResultHandler.
			if (!TextUtils.isEmpty(appPreferences.getAuthCode()) && (appPreferences.isOnlineAuthExpired() || !appPreferences.isAuthCodeState())) {
				updateTryDayTip(false);
				// 延期
				AuthResultHandler handler = new AuthResultHandler(this);
				AuthCheckThread checkThread = new AuthCheckThread(this, handler);
				checkThread.start();
			} else {
				// Otherwise the tip is shown only when isAuthCodeState() is false.
				updateTryDayTip(AppPreferences.getInstance(getBaseContext()).isAuthCodeState() ? false : true);
			}
		}
		super.onResume();
	}
}
