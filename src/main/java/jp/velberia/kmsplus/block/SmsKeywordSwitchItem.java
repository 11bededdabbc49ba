/*
 * Toggle row for keyword blocking of SMS. The switch image is set from PhoneBlockSettings when the
 * view is first inflated. Each click flips the stored flag and redraws the image. It then posts
 * message 1, carrying the list activity, to PhoneBlockSetActivity's static handler. That matters
 * because SmsKeywordEditItem enables or disables its arrow from this same flag.
 */
package jp.velberia.kmsplus.block;

import android.content.Context;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ikingsoftjp.mguardprooem9.R;

class SmsKeywordSwitchItem extends BaseItem {
	private View rootView;
	private Context context;

	public SmsKeywordSwitchItem(PhoneBlockSetActivity activity, Context context) {
		super(activity);
		this.context = context;
	}

	@Override
	public View getView() {
		if (rootView == null) {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			rootView = inflater.inflate(R.layout.layout_ltext_rimage,null);
			((TextView)rootView.findViewById(R.id.layout_ltext_rimage_ltext)).setText(R.string.phone_block_sms_keyword);
			((ImageView)rootView.findViewById(R.id.layout_ltext_rimage_rimage)).setBackgroundResource(PhoneBlockSettings.getInstance(context).isKeywordBlock()
					?R.drawable.switch_on_normal
					:R.drawable.switch_off_normal);
		}
		return rootView;
	}

	@Override
	public void onItemClick() {
		// The stored setting, not the drawn image, decides the next state.
		boolean keywordBlock=!PhoneBlockSettings.getInstance(context).isKeywordBlock();
		PhoneBlockSettings.getInstance(context).setKeywordBlock(keywordBlock);
		((ImageView)rootView.findViewById(R.id.layout_ltext_rimage_rimage)).setBackgroundResource(keywordBlock
				?R.drawable.switch_on_normal
				:R.drawable.switch_off_normal);
		
		// The same message the night DND switch sends, with the list activity as its object.
		PhoneBlockSetActivity.handler.sendMessage(Message.obtain(PhoneBlockSetActivity.handler, 1,activity));
	}
}
