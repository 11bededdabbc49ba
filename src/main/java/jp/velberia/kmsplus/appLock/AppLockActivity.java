/*
 * Hosts the two-tab app lock list: a tab bar and a view pager show unlocked apps at position 0 and
 * locked apps at position 1, each backed by an AppLockSubPage. Creating the screen registers a
 * screen-off receiver and asks PhoneSafeService to run its app lock action. The receiver stays
 * registered until onDestroy. Leaving with the back key reports RESULT_OK to the caller.
 */
package jp.velberia.kmsplus.appLock;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.View;

import com.ikingsoftjp.mguardprooem9.R;

import java.util.ArrayList;

import jp.velberia.kmsplus.BaseActivity;
import jp.velberia.kmsplus.PhoneSafeService;
import jp.velberia.kmsplus.TabBar;
import jp.velberia.kmsplus.privacy.ScreenOffReceiver;

public class AppLockActivity extends BaseActivity {

	ViewPager pager = null;
	TabBar tabBar = null;
	/**
	 * Holds the sub pages under the same 0 and 1 keys that the tabs and pager positions use.
	 */
	SparseArray pages = new SparseArray();
	private AppLockSubPage hasLockPage, noLockPage;

	private ScreenOffReceiver screenOffReceiver = new ScreenOffReceiver(AppLockActivity.this);

	/**
	 * The run flag and the action name travel as extras, and startService delivers them to
	 * PhoneSafeService whether or not it is already running.
	 */
	private void startLockService(boolean run) {
		Intent s = new Intent(getApplicationContext(), PhoneSafeService.class);
		Bundle extras = new Bundle();
		extras.putBoolean("run", run);
		extras.putString("action", "action_app_lock");
		s.putExtras(extras);
		startService(s);
	}


    private void bindHeader() {
    	IntentFilter screenOffFilter = new IntentFilter();
    	screenOffFilter.addAction(Intent.ACTION_SCREEN_OFF);
    	// Registered here and unregistered in onDestroy; bindHeader runs once per onCreate, so the
    	// two calls stay paired.
    	registerReceiver(screenOffReceiver, screenOffFilter);

		startLockService(true);

    	// page 1 lists the locked apps, page 0 the unlocked ones
    	hasLockPage = new AppLockSubPage(AppLockActivity.this, 1);
    	noLockPage = new AppLockSubPage(AppLockActivity.this, 0);
    	pages.put(1, hasLockPage);
    	pages.put(0, noLockPage);
    	// The sub pages must exist before the pager is set up, since createPagerAdapter reads
    	// their views.
    	setupTabs();
    	setupPager();
    	// Runs the unlocked page's action first because the pager opens at position 0.
    	noLockPage.onAction();
	}

    private void setupTabs() {
    	tabBar = ((TabBar)findViewById(R.id.app_lock_tab));
    	tabBar.addTab(0, getString(R.string.app_lock_nolock));
    	tabBar.addTab(1, getString(R.string.app_lock_haslock));
    	tabBar.setOnEventListener(new AppLockTabSwitcher(AppLockActivity.this));
    }

    private void setupPager() {
    	pager = ((ViewPager)findViewById(R.id.app_lock_viewpager));
    	pager.setAdapter(createPagerAdapter()) ;
    	pager.setOnPageChangeListener(new AppLockPageChangeListener(AppLockActivity.this));
    }

    private PagerAdapter createPagerAdapter() {
        ArrayList<View> list = new ArrayList<View>();
        // List order must match the tab ids: index 0 is the unlocked page and index 1 the locked
        // page.
        list.add(noLockPage.getView());
        list.add(hasLockPage.getView());
        return new AppLockPagerAdapter(this, list);
	}


	private void finishWithResult() {
		setResult(RESULT_OK);
		finish();
	}

    @Override
    protected void onCreate(Bundle savedInstanceState) {
		setTitleRes(R.string.app_lock_title);
		setContentLayoutId(R.layout.activity_app_lock);
		setSettingClickListener(settingClickListener2);
    	// bindHeader comes after super.onCreate because it looks up views inside the content
    	// layout.
    	super.onCreate(savedInstanceState);

    	bindHeader();
    }

    private View.OnClickListener settingClickListener2 = new OpenSettingClickListener(AppLockActivity.this);

    @Override
    protected void onDestroy() {
        unregisterReceiver(screenOffReceiver);
    	super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    	if (keyCode == KeyEvent.KEYCODE_BACK) {
    		// RESULT_OK is set before finishing, and the key event is still passed on to the base
    		// class afterwards.
    		finishWithResult();
    	}
        return super.onKeyDown(keyCode, event);
    }
}
