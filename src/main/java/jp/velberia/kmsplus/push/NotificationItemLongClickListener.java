package jp.velberia.kmsplus.push;

import android.view.View;
import android.widget.AdapterView;

class NotificationItemLongClickListener implements AdapterView.OnItemLongClickListener {
	final ViewNotificationActivity activity;
	NotificationItemLongClickListener(ViewNotificationActivity activity) {
		this.activity = activity;
	}
	@Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		activity.confirmDelete(position);
	    // Returning true reports the long press as handled, so the item click does not also fire
	    // on release.
	    return true;
    }
}
