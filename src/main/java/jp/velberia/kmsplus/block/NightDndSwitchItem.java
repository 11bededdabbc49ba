/*
 * Toggle row for night do-not-disturb. The switch image reflects PhoneBlockSettings when the view
 * is first inflated, and each click flips the stored flag and redraws the image. After a toggle it
 * posts message 1, carrying the list activity, to PhoneBlockSetActivity's static handler. That is
 * the same message the keyword switch and the save time dialog send after they change a setting.
 */
package jp.velberia.kmsplus.block;

import android.content.Context;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ikingsoftjp.mguardprooem9.R;

class NightDndSwitchItem extends BaseItem {
	private View rootView;
	private Context context;

	public NightDndSwitchItem(PhoneBlockSetActivity activity, Context context) {
		super(activity);
		this.context = context;
	}

	@Override
	public View getView() {
		if (rootView == null) {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			rootView = inflater.inflate(R.layout.layout_ltext_rimage,null);
			((TextView)rootView.findViewById(R.id.layout_ltext_rimage_ltext)).setText(R.string.phone_block_night_dnd);
			((ImageView)rootView.findViewById(R.id.layout_ltext_rimage_rimage)).setBackgroundResource(PhoneBlockSettings.getInstance(context).isNightDnd()
					?R.drawable.switch_on_normal
					:R.drawable.switch_off_normal);
		}
		return rootView;
	}

	@Override
	public void onItemClick() {
		// The next state comes from the stored setting, not from the drawn image.
		boolean nightDnd=!PhoneBlockSettings.getInstance(context).isNightDnd();
		PhoneBlockSettings.getInstance(context).setNightDnd(nightDnd);
		((ImageView)rootView.findViewById(R.id.layout_ltext_rimage_rimage)).setBackgroundResource(nightDnd
				?R.drawable.switch_on_normal
				:R.drawable.switch_off_normal);

		// The list activity is the message object, so the handler receives it with no reference of
		// its own.
		PhoneBlockSetActivity.handler.sendMessage(Message.obtain(PhoneBlockSetActivity.handler, 1,activity));
	}
}
