/*
 * Closes the activity's popup menu when an item is picked, and switches the activity to the picked
 * item's mode, reloading only when the mode actually changed.
 */
package jp.velberia.kmsplus.traffic;

import android.view.View;
import android.widget.AdapterView;

import java.util.HashMap;

class FilterItemClickListener implements AdapterView.OnItemClickListener {
    final TrafficRankListActivity activity;
	FilterItemClickListener(TrafficRankListActivity outer) {
		activity = outer;
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view,
			int position, long id) {
		activity.popupMenu.dismiss();
		@SuppressWarnings("unchecked")
		HashMap<String, Object> item = (HashMap<String, Object>) adapterView
				.getItemAtPosition(position);
		int flag = (Integer) item.get("flag");
		if (flag != activity.currentMode) {
			activity.currentMode = flag;
			// A new load task is made only when none is held; otherwise the mode is still updated
			// but no second task starts.
			if (activity.loadTask == null) {
				activity.loadTask = new TrafficRankLoadTask(activity,
						activity.getBaseContext());
				activity.loadTask.execute();
			}
		}
	}
}
