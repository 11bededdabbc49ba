/*
 * Turns a confirmed push dialog into a screen launch. For type 1 the fixed action strings
 * dest:set, dest:update and dest:main pick an in-app activity. For type 2 the action is parsed as
 * a URI and opened with ACTION_VIEW. After the launch, the host is finished if it is the
 * notification-click activity.
 */
package jp.velberia.kmsplus.push;

import android.content.Intent;
import android.net.Uri;

import jp.velberia.kmsplus.NewMainActivity;
import jp.velberia.kmsplus.PhoneSafeSetActivity;

public class ActivityPushAction extends BasePushDialog {
	public ActivityPushAction(int type,
			String action, String title, String content,
			String okDescription, String cancelDescription) {
		super(type, action, title, content, okDescription, cancelDescription);
	}

	@Override
	protected void handleAction(String action) {
		// Stays null for an unrecognised type-1 action, which skips the launch and leaves the host
		// open.
		Intent intent = null;
		switch(type) {
			case 1:
				if(action.equals("dest:set")) {
					intent = new Intent(context, PhoneSafeSetActivity.class);
				}
				else if(action.equals("dest:update")) {
					intent = new Intent(context, PhoneSafeSetActivity.class);
					// Same target as dest:set, told apart only by the boolean extra "update".
					intent.putExtra("update", true);
				} else if (action.equals("dest:main")) {
					intent = new Intent(context, NewMainActivity.class);
				}
				break;
			case 2:
				Uri uri = Uri.parse(action);
				intent = new Intent(Intent.ACTION_VIEW, uri);
				break;
			default :
				return;
		}
		if(intent!=null) {
			// NEW_TASK is required when the context is not an activity; CLEAR_TOP reuses an
			// instance already in the task instead of stacking a new one.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
			try {
				context.startActivity(intent);
			} catch(Exception e) {
				return;
			} finally {
				// Runs in finally, so the host is finished even when startActivity throws and the
				// catch returns.
				if(context instanceof PushParser.ShowNotifyDialogWhenNotifyClicked) {
					((PushParser.ShowNotifyDialogWhenNotifyClicked)context).finish();
				}
			}
		}
	}
}
