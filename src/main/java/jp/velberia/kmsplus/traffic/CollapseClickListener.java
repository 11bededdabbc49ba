/*
 * On click, swaps the clicked view's inner image background to the collapse drawable, then passes
 * that view to the activity's showModeMenu.
 */
package jp.velberia.kmsplus.traffic;

import android.view.View;

import com.ikingsoftjp.mguardprooem9.R;

class CollapseClickListener implements View.OnClickListener {
    final TrafficRankListActivity activity;
	CollapseClickListener(TrafficRankListActivity outer) {
		activity = outer;
	}

	@Override
	public void onClick(View v) {
		v.findViewById(R.id.layout_ltext_rimage_rimage).setBackgroundResource(
				R.drawable.navigation_collapse);
		activity.showModeMenu(v);
	}
}
