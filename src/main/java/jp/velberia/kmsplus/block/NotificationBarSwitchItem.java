/*
 * Toggle row for blocking notifications. The switch image is set from PhoneBlockSettings when the
 * view is first inflated. Each click flips the stored flag and redraws the image. Unlike the night
 * DND and keyword switches, it posts no handler message, so only this row changes on screen.
 * onItemClick reads rootView, so getView must have run first.
 */
package jp.velberia.kmsplus.block;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ikingsoftjp.mguardprooem9.R;

class NotificationBarSwitchItem extends BaseItem {
	private View rootView;
	private Context context;

	public NotificationBarSwitchItem(PhoneBlockSetActivity activity, Context context) {
		super(activity);
		this.context = context;
	}

	@Override
	public View getView() {
		if (rootView == null) {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			rootView = inflater.inflate(R.layout.layout_ltext_rimage,null);
			((TextView)rootView.findViewById(R.id.layout_ltext_rimage_ltext)).setText(R.string.phone_block_notification_bar);
			boolean blockNotification=PhoneBlockSettings.getInstance(context).isBlockNotification();
			((ImageView)rootView.findViewById(R.id.layout_ltext_rimage_rimage)).setBackgroundResource(blockNotification
					?R.drawable.switch_on_normal
							:R.drawable.switch_off_normal);
		}
		return rootView;
	}

	@Override
	public void onItemClick() {
		// The next state comes from the stored setting, not from the image, and the image is then
		// redrawn to match the value just saved.
		boolean blockNotification=!PhoneBlockSettings.getInstance(context).isBlockNotification();
		PhoneBlockSettings.getInstance(context).setBlockNotification(blockNotification);
		((ImageView)rootView.findViewById(R.id.layout_ltext_rimage_rimage)).setBackgroundResource(blockNotification
				?R.drawable.switch_on_normal
						:R.drawable.switch_off_normal);
	}
}
