/*
 * Settings row that shows the current block mode title under its label. Clicking it opens
 * PhoneBlockModeSelectorActivity through the host activity, with a "type" extra of 1. The title is
 * read from PhoneBlockSettings when the view is first inflated, and again in refresh, which
 * rewrites only the title text. refresh reads rootView, so getView must have run before it.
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

class ModeItem extends BaseItem {
	private Activity hostActivity;
	private View rootView;

	public ModeItem(PhoneBlockSetActivity activity, Activity hostActivity) {
		super(activity);
		this.hostActivity = hostActivity;
	}

	@Override
	public View getView() {
		if (rootView == null) {
			LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			rootView = inflater.inflate(R.layout.layout_lttext_lbtext_rimage,null);
			((TextView)rootView.findViewById(R.id.layout_lttext_lbtext_rimage_lttext)).setText(R.string.phone_block_mode);
			// The mode asked for with the value 1 matches the "type" extra sent to the selector.
			// getBlockModeTitle then turns the mode number into display text.
			int mode=PhoneBlockSettings.getInstance(activity.getBaseContext()).getBlockMode(1);
			String _mode=PhoneBlockSettings.getInstance(activity.getBaseContext()).getBlockModeTitle(mode);
			((TextView)rootView.findViewById(R.id.layout_lttext_lbtext_rimage_lbtext)).setText(_mode);
			((ImageView)rootView.findViewById(R.id.layout_lttext_lbtext_rimage_rimage)).setBackgroundResource(R.drawable.arrow_right);
		}
		return rootView;
	}

	@Override
	public void onItemClick() {
		Intent intent = new Intent(activity.getBaseContext(), PhoneBlockModeSelectorActivity.class);
		intent.putExtra("type", 1);
		// With startActivityForResult, the host activity's onActivityResult gets the outcome under
		// request code 1.
		hostActivity.startActivityForResult(intent,1);
	}

	@Override
	public void refresh() {
		int mode=PhoneBlockSettings.getInstance(activity.getBaseContext()).getBlockMode(1);
		String _mode=PhoneBlockSettings.getInstance(activity.getBaseContext()).getBlockModeTitle(mode);
		((TextView)rootView.findViewById(R.id.layout_lttext_lbtext_rimage_lbtext)).setText(_mode);
	}

}
