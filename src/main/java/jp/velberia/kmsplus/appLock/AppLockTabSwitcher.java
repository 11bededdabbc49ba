/*
 * Moves AppLockActivity's pager to the tapped tab. AppLockPageChangeListener handles the opposite
 * direction.
 */
package jp.velberia.kmsplus.appLock;

import jp.velberia.kmsplus.TabBarListener;

class AppLockTabSwitcher extends TabBarListener {

    final AppLockActivity activity;

    AppLockTabSwitcher(AppLockActivity ac) {
        activity = ac;
    }

    public void onTabSelected(int tabNo) {
        activity.pager.setCurrentItem(tabNo);
    };
}
