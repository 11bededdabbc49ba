/*
 * A settings row for changing the password and phone number, whose arrow icon shows enabled or
 * disabled according to BurglarPrefs.isOpened. getView inflates the row once, reuses it
 * afterwards, and refreshes the arrow on every call. activate asks for the password through
 * ChangePhoneCallback when protection is on, and otherwise shows a toast asking the user to turn
 * protection on.
 */
package jp.velberia.kmsplus.burglar;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ikingsoftjp.mguardprooem9.R;

class ChangePhoneItem extends SettingItem {

	private Context context;

	public ChangePhoneItem(BurglarSettingActivity activity, Context context) {
		super(activity);
		this.context = context;
	}

	private View view;

	/**
	 * Uses the inflated view, so it may be called only after getView has created it.
	 */
	private void refreshArrow() {
		Boolean isOpened = BurglarPrefs.isOpened(activity
				.getBaseContext());
		ImageView rightImage = (ImageView) view
				.findViewById(R.id.layout_ltext_rimage_rimage);
		if (isOpened) {
			rightImage.setBackgroundResource(R.drawable.arrow_right);
		} else {
			rightImage
					.setBackgroundResource(R.drawable.arrow_right_disabled);
		}
	}

	@Override
	public View getView() {
		if (view == null) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = inflater.inflate(R.layout.layout_ltext_rimage,
					null);
			TextView valueView = (TextView) view
					.findViewById(R.id.layout_ltext_rimage_ltext);
			valueView.setText(context
					.getString(R.string.change_burglar_password_phonenum));
		}

		// Runs on every call, not only on first inflation, so the arrow follows protection changes
		// made since the row was built.
		refreshArrow();
		return view;
	}

	@Override
	public void activate() {
		Boolean isOpened = BurglarPrefs.isOpened(activity
				.getBaseContext());

		if (isOpened) {
			DismissCallback cb = new ChangePhoneCallback(this);
			activity.showPasswordDialog(cb);
		} else {
			activity
					.showToast(R.string.please_open_burglar);
		}

	}

}
