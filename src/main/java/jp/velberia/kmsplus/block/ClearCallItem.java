/*
 * Settings row whose click asks PhoneBlockCallManager to clear all calls, passing the host
 * activity along. Its view is inflated once through the list activity's inflater service and then
 * cached. Because of that, the label and arrow are set only at first use.
 */
package jp.velberia.kmsplus.block;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ikingsoftjp.mguardprooem9.R;

class ClearCallItem extends BaseItem {
	private View rootView;
	private Activity hostActivity;

	public ClearCallItem(PhoneBlockSetActivity activity,
			Activity hostActivity) {
		super(activity);
		this.hostActivity = hostActivity;
	}

	@Override
	public View getView() {
		if (rootView == null) {
			LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			rootView = inflater.inflate(R.layout.layout_ltext_rimage,null);
			((TextView)rootView.findViewById(R.id.layout_ltext_rimage_ltext)).setText(R.string.phone_block_clear_call);
			((ImageView)rootView.findViewById(R.id.layout_ltext_rimage_rimage)).setBackgroundResource(R.drawable.arrow_right);
		}
		return rootView;
	}

	@Override
	public void onItemClick() {
		// The manager is looked up through the base context on each click, while the host activity
		// is passed separately for clearAllCalls to use.
		PhoneBlockCallManager.getInstance(activity.getBaseContext()).clearAllCalls(hostActivity);
	}
}
