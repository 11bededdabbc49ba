/*
 * SimpleAdapter that binds each notification map to a row view through its from/to key-to-view
 * mapping. The getView override adds nothing to the default binding.
 */
package jp.velberia.kmsplus.push;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleAdapter;

import java.util.List;
import java.util.Map;

class NotificationAdapter extends SimpleAdapter {
	final ViewNotificationActivity activity;
	NotificationAdapter(ViewNotificationActivity activity, Context context, List<? extends Map<String, ?>> data, int resource, String[] from, int[] to) {
		super(context, data, resource, from, to);
		this.activity = activity;
	}
	
	@Override
    public View getView(int position, View convertView, ViewGroup parent) {
		return super.getView(position, convertView, parent);
	}
}
