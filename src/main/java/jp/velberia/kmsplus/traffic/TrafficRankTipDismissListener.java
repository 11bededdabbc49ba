/*
 * Runs when the rank list tip popup closes and sets the arrow inside the tip row back to the
 * expand drawable.
 */
package jp.velberia.kmsplus.traffic;

import android.view.View;
import android.widget.PopupWindow;

import com.ikingsoftjp.mguardprooem9.R;

/**
 * 弹出窗口取消的事件处理器
 *
 */
class TrafficRankTipDismissListener implements PopupWindow.OnDismissListener {
    final TrafficRankListActivity activity;

    TrafficRankTipDismissListener(TrafficRankListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss() {
        View view = activity.findViewById(R.id.traffic_ranklist_tipshow);
        // The arrow is looked up inside the tip row, so that row must be in the activity's current
        // layout.
        View arrow = view.findViewById(R.id.layout_ltext_rimage_rimage);
        arrow.setBackgroundResource(R.drawable.navigation_expand);
    }

}
