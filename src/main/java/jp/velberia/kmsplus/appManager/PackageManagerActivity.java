package jp.velberia.kmsplus.appManager;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.ikingsoftjp.mguardprooem9.R;

import java.util.ArrayList;
import java.util.HashMap;

import jp.velberia.kmsplus.BaseActivity;
import jp.velberia.kmsplus.TabBar;
import jp.velberia.kmsplus.anti.AntiScanUtils;
import jp.velberia.kmsplus.anti.ContactViewBinder;
import jp.velberia.kmsplus.anti.ScanAppInfo;

/**
 * Package files on storage in two tabs: tab 0 those already installed (a row tap checks it), tab 1
 * the others (a row tap installs it). Rows use PackageManagerPage's keys.
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public class PackageManagerActivity extends BaseActivity {
	static final String KEY_CHECKED = "checked";
	static final String KEY_PATH = "file_path";

	TabBar tabBar;
	View firstTabView;
	View secondTabView;
	TextView statusText;
	ArrayList userPackages = new ArrayList();
	ArrayList systemPackages = new ArrayList();
	SimpleAdapter userAdapter;
	SimpleAdapter systemAdapter;
	int tabIndex = 0;
	int packageCount;
	long totalSize;

	static void addScannedPackage(PackageManagerActivity activity, ScanAppInfo info) {
		HashMap item = new HashMap();
		item.put("icon", info.icon);
		item.put("desc", info.appName);
		item.put("package_size", String.format(activity.getString(R.string.strPackageManagerPackageSize),
				info.size / 1048576.0));
		item.put(KEY_PATH, info.sourceDir);
		item.put(KEY_CHECKED, false);
		if (AntiScanUtils.isPackageInstalled(activity, info.packageName)) {
			activity.userPackages.add(item);
			activity.userAdapter.notifyDataSetChanged();
		} else {
			activity.systemPackages.add(item);
			activity.systemAdapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setTitleRes(R.string.title_app_mgr);
		setContentLayoutId(R.layout.activity_package_manager_tabs);
		super.onCreate(savedInstanceState);

		String[] from = {"icon", "desc", "package_size"};
		int[] to = {R.id.layout_li_mtt_mbt_rcheckbox_limage, R.id.layout_li_mtt_mbt_rcheckbox_mttext,
				R.id.layout_li_mtt_mbt_rcheckbox_mbtext};
		userAdapter = new AppListAdapter(this, this, userPackages, R.layout.layout_li_mtt_mbt_rcheckbox, from, to, 0);
		systemAdapter = new AppListAdapter(this, this, systemPackages, R.layout.layout_li_mtt_mbt_rcheckbox, from, to, 1);
		userAdapter.setViewBinder(new ContactViewBinder());
		systemAdapter.setViewBinder(new ContactViewBinder());
		firstTabView = findViewById(R.id.package_manager_first_list);
		secondTabView = findViewById(R.id.package_manager_second_list);
		((ListView) firstTabView).setAdapter(userAdapter);
		((ListView) secondTabView).setAdapter(systemAdapter);
		statusText = (TextView) findViewById(R.id.package_manager_status);
		tabBar = (TabBar) findViewById(R.id.package_manager_tab);
		tabBar.addTab(0, getString(R.string.strPackageManagerInstalled));
		tabBar.addTab(1, getString(R.string.strPackageManagerUninstalled));
		tabBar.setOnEventListener(new TabSelectListener(this));
		new TabSelectListener(this).onTabSelected(0);
		findViewById(R.id.package_manager_refresh).setOnClickListener(new RefreshClickListener(this));
		findViewById(R.id.package_manager_delete).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new AlertDialog.Builder(PackageManagerActivity.this)
						.setTitle(R.string.strPackageManagerDeletePackageTitle)
						.setMessage(R.string.strPackageManagerDeletePackageContent)
						.setPositiveButton(R.string.strBtnYes, new DeleteSelectedListener(PackageManagerActivity.this))
						.setNegativeButton(R.string.strBtnNo, null)
						.show();
			}
		});
		refresh();
	}

	void refresh() {
		userPackages.clear();
		systemPackages.clear();
		userAdapter.notifyDataSetChanged();
		systemAdapter.notifyDataSetChanged();
		packageCount = 0;
		totalSize = 0;
		new Thread(new ExternalScanTask(this, new ScanMessageHandler(this))).start();
	}
}
