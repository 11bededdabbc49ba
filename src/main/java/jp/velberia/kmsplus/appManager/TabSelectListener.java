package jp.velberia.kmsplus.appManager;

import android.view.View;

import jp.velberia.kmsplus.TabBarListener;

class TabSelectListener extends TabBarListener {

	final PackageManagerActivity activity;
	TabSelectListener(PackageManagerActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onTabSelected(int i) {
		// Only tabs 0 and 1 switch views. Any other index still updates the bar selection and
		// tabIndex.
		if (0 == i) {
			activity.firstTabView.setVisibility(View.VISIBLE);
			activity.secondTabView.setVisibility(View.GONE);
		} else if (1 == i) {
			activity.firstTabView.setVisibility(View.GONE);
			activity.secondTabView.setVisibility(View.VISIBLE);
		}
		activity.tabBar.setSelect(i);
		activity.tabIndex = i;
	}

}
