/*
 * Keeps AppLockActivity's tab bar in step with swipes between pages, and starts a page's loading
 * when that page becomes selected.
 */
package jp.velberia.kmsplus.appLock;

import android.support.v4.view.ViewPager;

class AppLockPageChangeListener implements ViewPager.OnPageChangeListener {

    final AppLockActivity activity;

    AppLockPageChangeListener(AppLockActivity ac) {
        activity = ac;
    }

    public void onPageScrollStateChanged(int state) {
    }

    public void onPageScrolled(int position, float positionOffset,
            int positionOffsetPixels) {
    }

    public void onPageSelected(int position) {
        activity.tabBar.setSelect(position);
        // Every page must be a SettingItem. onAction runs on each selection, so returning to a
        // page reloads it.
        SettingItem subPage = (SettingItem) activity.pages.get(position);
        subPage.onAction();
    }
}
