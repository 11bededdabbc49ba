/*
 * Settings row for editing the night do-not-disturb window. It shows the start and end times in a
 * formatted description. Clicking opens PhoneBlockNightDndEditActivity for a result only while
 * night DND is on; otherwise it shows a tip toast. Unlike the toggle rows, getView calls refresh
 * on every call, so the times and the arrow state are read again from PhoneBlockSettings each time
 * the list asks for the view.
 */
package jp.velberia.kmsplus.block;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ikingsoftjp.mguardprooem9.R;

class NightDndEditItem extends BaseItem {
	private View rootView;
	private Activity hostActivity;

	public NightDndEditItem(PhoneBlockSetActivity activity,
			Activity hostActivity) {
		super(activity);
		this.hostActivity = hostActivity;
	}

	@Override
	public View getView() {
		if (rootView == null) {
			LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			rootView = inflater.inflate(R.layout.layout_lttext_lbtext_rimage,null);
			((TextView)rootView.findViewById(R.id.layout_lttext_lbtext_rimage_lttext)).setText(R.string.phone_block_night_dnd_edit);
		}
		// Refreshing here, and not only at inflation, keeps the row in step with settings changed
		// elsewhere, such as by the night DND switch, whenever the list redraws.
		refresh();
		return rootView;
	}

	@Override
	public void onItemClick() {
		if (PhoneBlockSettings.getInstance(hostActivity).isNightDnd()) {
			Intent intent = new Intent(hostActivity.getBaseContext(), PhoneBlockNightDndEditActivity.class);
			hostActivity.startActivityForResult(intent,1);
		} else {
			activity.showToast(R.string.phone_block_edit_night_dnd_tip);
		}
	}

	@Override
	public void refresh() {
		// The format string receives the start time first and the end time second, each rendered
		// by TimeOfDay.toString.
		TimeOfDay start=PhoneBlockSettings.getInstance(hostActivity).getNightDndStart();
		TimeOfDay end=PhoneBlockSettings.getInstance(hostActivity).getNightDndEnd();
		((TextView)rootView.findViewById(R.id.layout_lttext_lbtext_rimage_lbtext)).setText(String.format(activity.getString(R.string.phone_block_night_dnd_edit_desc), start.toString(),end.toString()));
		ImageView imageView=(ImageView)rootView.findViewById(R.id.layout_lttext_lbtext_rimage_rimage);
		// The arrow is drawn disabled while night DND is off, which matches onItemClick refusing
		// to open the editor in that state.
		if (PhoneBlockSettings.getInstance(hostActivity).isNightDnd()) {
			imageView.setBackgroundResource(R.drawable.arrow_right);
		} else {
			imageView.setBackgroundResource(R.drawable.arrow_right_disabled);
		}
	}
}
