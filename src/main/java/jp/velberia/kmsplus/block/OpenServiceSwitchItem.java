/*
 * Toggle row that turns the blocking service flag on or off. The switch image is set from
 * PhoneBlockSettings.isBlockOpened when the view is first inflated. Each click flips the stored
 * flag and redraws the image. No handler message is posted, so other rows are not refreshed by
 * this change. onItemClick reads rootView, so getView must have run first.
 */
package jp.velberia.kmsplus.block;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ikingsoftjp.mguardprooem9.R;

class OpenServiceSwitchItem extends BaseItem {
	private View rootView;
	private Context context;

	public OpenServiceSwitchItem(PhoneBlockSetActivity activity, Context context) {
		super(activity);
		this.context = context;
	}

	@Override
	public View getView() {
		if (rootView == null) {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			rootView = inflater.inflate(R.layout.layout_ltext_rimage,null);
			((TextView)rootView.findViewById(R.id.layout_ltext_rimage_ltext)).setText(R.string.phone_block_open_service);
			((ImageView)rootView.findViewById(R.id.layout_ltext_rimage_rimage)).setBackgroundResource(PhoneBlockSettings.getInstance(context).isBlockOpened()
					?R.drawable.switch_on_normal
					:R.drawable.switch_off_normal);
		}
		return rootView;
	}

	@Override
	public void onItemClick() {
		// The stored value, not the drawn image, decides the next state.
		boolean blockOpened=!PhoneBlockSettings.getInstance(context).isBlockOpened();
		PhoneBlockSettings.getInstance(context).setBlockOpened(blockOpened);
		((ImageView)rootView.findViewById(R.id.layout_ltext_rimage_rimage)).setBackgroundResource(blockOpened
				?R.drawable.switch_on_normal
				:R.drawable.switch_off_normal);
	}
}
