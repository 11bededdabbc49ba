package jp.velberia.kmsplus.push;

import android.content.DialogInterface;

/**
 * Deletes the row at the position captured when the dialog was built, from storage, the list and
 * the view.
 */
class DeleteConfirmListener implements DialogInterface.OnClickListener {
	final ViewNotificationActivity activity;
	private final int position;
	
	DeleteConfirmListener(ViewNotificationActivity activity, final int pos) {
		this.activity = activity;
		position = pos;
	}
    /**
     * This method will be invoked when a button in the dialog is clicked.
     * 
     * @param dialog
     *            The dialog that received the click.
     * @param which
     *            The button that was clicked (e.g.
     *            {@link DialogInterface#BUTTON1}) or the position
     */
    @Override
	public void onClick(DialogInterface dialog, int which) {
	    // The _id is read before removal. Removing first would shift positions and delete another
	    // row.
	    PushDataStore.deletePush(activity,
	            String.valueOf(activity.notifications.get(position).get("_id")));
	    activity.notifications.remove(position);
	    activity.adapter.notifyDataSetChanged();
	    dialog.dismiss();
    }
}
