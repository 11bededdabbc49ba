/*
 * Settings row that opens PhoneBlockSmsKeywordActivity only while keyword blocking is on;
 * otherwise it shows a tip toast. Its arrow is drawn enabled or disabled to match. The label and
 * description texts are fixed at inflation. getView calls refresh every time, so the arrow follows
 * the keyword switch whenever the list redraws.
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

class SmsKeywordEditItem extends BaseItem {
	private View rootView;
	private Activity hostActivity;

	public SmsKeywordEditItem(PhoneBlockSetActivity activity, Activity hostActivity) {
		super(activity);
		this.hostActivity = hostActivity;
	}

	@Override
	public View getView() {
		if (rootView == null) {
			LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			rootView = inflater.inflate(R.layout.layout_lttext_lbtext_rimage,null);
			((TextView)rootView.findViewById(R.id.layout_lttext_lbtext_rimage_lttext)).setText(R.string.phone_block_sms_keyword_edit);
			((TextView)rootView.findViewById(R.id.layout_lttext_lbtext_rimage_lbtext)).setText(R.string.phone_block_sms_keyword_desc);
		}
		refresh();
		return rootView;
	}

	@Override
	public void onItemClick() {
		// The host activity serves as the Context for reading settings, both here and in refresh.
		if (PhoneBlockSettings.getInstance(hostActivity).isKeywordBlock()) {
			Intent intent = new Intent(activity.getBaseContext(), PhoneBlockSmsKeywordActivity.class);
			// Started with a plain startActivity from the list activity. The mode and night DND
			// rows instead use the host activity and ask for a result.
			activity.startActivity(intent);
		} else {
			activity.showToast(R.string.phone_block_edit_sms_keyword_tip);
		}
	}

	@Override
	public void refresh() {
		ImageView imageView=(ImageView)rootView.findViewById(R.id.layout_lttext_lbtext_rimage_rimage);
		// This check uses the same flag as onItemClick, so a disabled arrow always means a click
		// only shows the tip.
		if (PhoneBlockSettings.getInstance(hostActivity).isKeywordBlock()) {
			imageView.setBackgroundResource(R.drawable.arrow_right);
		} else {
			imageView.setBackgroundResource(R.drawable.arrow_right_disabled);
		}
	}
}
