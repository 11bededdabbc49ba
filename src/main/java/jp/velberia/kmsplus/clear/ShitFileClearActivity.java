/*
 * Two-tab screen for junk-file clearing: tab 0 is app cache, shown by CacheClearPage, and tab 1 is
 * system junk files, shown by SysFileClearPage, both as ViewPager pages. TabSwitchListener and
 * ViewPagerPageListener receive this activity, whose tabBar and pager fields are package-visible.
 * onPause cancels both pages' work.
 */
package jp.velberia.kmsplus.clear;

import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.ikingsoftjp.mguardprooem9.R;

import jp.velberia.kmsplus.BaseActivity;
import jp.velberia.kmsplus.TabBar;

public class ShitFileClearActivity extends BaseActivity {
    TabBar tabBar;
	ViewPager pager;
    private CacheClearPage appCachePage;
    private SysFileClearPage sysFilePage;

    /**
     * Tab ids and page order must match, because page views are added in the same order as tabs 0
     * and 1.
     */
    private void bindHeader() {
        tabBar = (TabBar) findViewById(R.id.activity_shit_file_clear_bar);
        tabBar.addTab(0, getString(R.string.app_cache_clear));
        tabBar.addTab(1, getString(R.string.sys_shit_file));
        tabBar.setOnEventListener(new TabSwitchListener(this));
        appCachePage = new CacheClearPage(this);
        sysFilePage = new SysFileClearPage(this);
        pager = (ViewPager) findViewById(R.id.activity_shit_file_clear_viewpager);
        PagerViewAdapter adapter = new PagerViewAdapter(this);
        adapter.addPage(appCachePage.getView());
        adapter.addPage(sysFilePage.getView());
        pager.setAdapter(adapter);
        pager.setOnPageChangeListener(new ViewPagerPageListener(this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTitleRes(R.string.phone_clear_shit);
        setContentLayoutId(R.layout.activity_shit_file_clear);
        super.onCreate(savedInstanceState);
        bindHeader();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (appCachePage != null) {
            appCachePage.cancel();
        }
        if (sysFilePage != null) {
            sysFilePage.cancel();
        }
    }
}
