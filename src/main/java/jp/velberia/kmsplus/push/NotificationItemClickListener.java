/*
 * Opens the target of a tapped notification row. Type 2 opens the destination as a URI with
 * ACTION_VIEW. Type 1 opens PhoneSafeSetActivity for dest:set or NewMainActivity for dest:main,
 * and unlike the dialog path it has no dest:update case. Other types and destinations do nothing.
 */
package jp.velberia.kmsplus.push;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

import jp.velberia.kmsplus.NewMainActivity;
import jp.velberia.kmsplus.PhoneSafeSetActivity;

class NotificationItemClickListener implements AdapterView.OnItemClickListener {
	final ViewNotificationActivity activity;
	NotificationItemClickListener(ViewNotificationActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The type is stored as a decimal string; for example "2" parses to 2 and takes the URI
		// branch.
		int type = Integer.parseInt((String)activity.notifications.get(position).get("type"));
		String destination = (String)activity.notifications.get(position).get("destination");
		// Launch failures, such as no app handling the URI, are swallowed, so the tap has no
		// effect.
		try {
			if (2 == type) {
				Uri uri = Uri.parse(destination);
				activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
			}
			else if(1 == type) {
				if( "dest:set".equals(destination) ) {
					Intent intent = new Intent(activity.getBaseContext(), PhoneSafeSetActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					activity.startActivity(intent);
				}
				else if ("dest:main".equals(destination)) {
					Intent intent = new Intent(activity.getBaseContext(), NewMainActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					activity.startActivity(intent);
				}

			}
		} catch (Exception e) {
		}
	}
}
