package jp.velberia.kmsplus.appManager;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.ikingsoftjp.mguardprooem9.R;

import java.util.ArrayList;

import jp.velberia.kmsplus.BaseActivity;
import jp.velberia.kmsplus.TabBar;

/**
 * App manager: user apps, system apps and the package files on storage, one page each under a tab
 * bar. Tab index and page index are the same.
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public class AppManagerMainActivity extends BaseActivity {
	ViewPager viewPager;
	TabBar tabBar;
	ArrayList pages = new ArrayList();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setTitleRes(R.string.title_app_mgr);
		setContentLayoutId(R.layout.activity_app_manager_main);
		super.onCreate(savedInstanceState);

		ProcessScanActivity userPage = new ProcessScanActivity(this, 0);
		ProcessScanActivity systemPage = new ProcessScanActivity(this, 1);
		PackageManagerPage packagePage = new PackageManagerPage(this);
		pages.add(userPage);
		pages.add(systemPage);
		pages.add(packagePage);
		ArrayList views = new ArrayList();
		views.add(userPage.getRootView());
		views.add(systemPage.getRootView());
		views.add(packagePage.getRootView());
		ArrayList titles = new ArrayList();
		titles.add(getString(R.string.strAppManagerUserApps));
		titles.add(getString(R.string.strAppManagerSystemApps));
		titles.add(getString(R.string.strAppManagerPackageFiles));

		tabBar = (TabBar) findViewById(R.id.app_manager_main_tab);
		for (int i = 0; i < titles.size(); i++)
			tabBar.addTab(i, (String) titles.get(i));
		tabBar.setOnEventListener(new TabSelectCallback(this));
		viewPager = (ViewPager) findViewById(R.id.app_manager_main_viewpager);
		viewPager.setAdapter(new MainPagerAdapter(this, views, titles));
		viewPager.setOnPageChangeListener(new PageChangeListener(this));
		// The first page is not reported as selected, so it is scanned here.
		userPage.refresh();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		((PermissionTab) pages.get(viewPager.getCurrentItem())).onResult(requestCode, resultCode, data);
	}
}
