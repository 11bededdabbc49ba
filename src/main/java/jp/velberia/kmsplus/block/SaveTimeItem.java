/*
 * Settings row that shows the history save time on its right. Clicking it opens a dialog listing
 * the phone_block_history_save_time strings, and the picked position goes to
 * SaveTimeClickListener, which stores it. The right-hand text comes from getHistorySaveTimeText.
 * refresh first runs at inflation, once rootView is set.
 */
package jp.velberia.kmsplus.block;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ikingsoftjp.mguardprooem9.R;

class SaveTimeItem extends BaseItem {
	private View rootView;
	/**
	 * Package-private so that SaveTimeClickListener can reach PhoneBlockSettings through this
	 * item.
	 */
	Context context;

	public SaveTimeItem(PhoneBlockSetActivity activity, Context context) {
		super(activity);
		this.context = context;
	}

	@Override
	public View getView() {
		if (rootView == null) {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			rootView = inflater.inflate(R.layout.layout_ltext_rtext_rimage,null);
			((TextView)rootView.findViewById(R.id.layout_ltext_rtext_rimage_ltext)).setText(R.string.phone_block_history_save_time);
			((ImageView)rootView.findViewById(R.id.layout_ltext_rtext_rimage_rimage)).setBackgroundResource(R.drawable.arrow_right);
			refresh();
		}
		return rootView;
	}

	@Override
	public void onItemClick() {
		showSaveTimeDialog();
	}

	protected void showSaveTimeDialog() {
		AlertDialog.Builder builder=new AlertDialog.Builder(activity);
		// The position of the clicked entry in this array is the value that gets stored.
		// Reordering the array therefore changes which saved value each entry stands for.
		builder.setItems(activity.getResources().getStringArray(R.array.phone_block_history_save_time), new SaveTimeClickListener(this));
		AlertDialog dialog=builder.create();
		dialog.show();
	}

	@Override
	public void refresh() {
		String time=PhoneBlockSettings.getInstance(context).getHistorySaveTimeText();
		((TextView)rootView.findViewById(R.id.layout_ltext_rtext_rimage_rtext)).setText(time);
	}
}
