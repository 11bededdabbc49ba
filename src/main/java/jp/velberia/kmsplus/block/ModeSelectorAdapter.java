/*
 * Binds mode rows through SimpleAdapter and then sets each row's right-hand image to a checked
 * radio for the position equal to activity.selectedMode and an unchecked one for every other row.
 */
package jp.velberia.kmsplus.block;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SimpleAdapter;

import com.ikingsoftjp.mguardprooem9.R;

import java.util.List;

class ModeSelectorAdapter extends SimpleAdapter {
	final PhoneBlockModeSelectorActivity activity;
	public ModeSelectorAdapter(PhoneBlockModeSelectorActivity activity,
			Context context, List data, int resource, String[] from, int[] to) {
		super(context, data, resource, from, to);
		this.activity = activity;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Rows may be recycled from convertView, so both branches below must set the image;
		// otherwise a reused row could keep a stale check mark.
		View v = super.getView(position, convertView, parent);

		ImageView selectImage = (ImageView) v
				.findViewById(R.id.layout_lttext_lbtext_rimage_rimage);

		if (activity.selectedMode == position) {
			selectImage.setBackgroundResource(R.drawable.single_choice_checked);
		} else {
			selectImage.setBackgroundResource(R.drawable.single_choice_unchecked);
		}
		return v;
	}
}
