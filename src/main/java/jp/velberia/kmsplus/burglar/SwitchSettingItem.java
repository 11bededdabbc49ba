/*
 * A settings row with an on/off switch image for one of three flags, chosen by an integer type: 1
 * for protection itself, 2 for the SIM-change SMS notice, 3 for the SIM-change lock screen.
 * readState reads the flag from BurglarPrefs, getView draws the switch from it, and activate acts
 * on it. Types 2 and 3 toggle directly, but only while protection is on. Type 1 turns off through
 * a password dialog and ClearBurglarCallback, and turns on by starting the setup flow when the SIM
 * is ready.
 */
package jp.velberia.kmsplus.burglar;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ikingsoftjp.mguardprooem9.R;

class SwitchSettingItem extends SettingItem {

	private String title;
	private Context context;
	/**
	 * Any value other than 1, 2 or 3 reads as off, and activate ignores it.
	 */
	private int settingType;
	private View view;
	/**
	 * Set on the first getView call; activate uses it for types 2 and 3, so getView must have run
	 * before then.
	 */
	private ImageView rightImage;

	public SwitchSettingItem(BurglarSettingActivity activity, Context context,
			int titleId, int itemType) {
		super(activity);
		this.context = context;
		this.settingType = itemType;
		this.title = context.getString(titleId);
	}

	private boolean readState() {
		Boolean isOn = false;
		switch (settingType) {
		case 1:
			isOn = BurglarPrefs.isOpened(activity
					.getBaseContext());
			break;
		case 2:
			isOn = BurglarPrefs
					.isSimChangeSmsNotification(activity
							.getBaseContext());
			break;
		case 3:
			isOn = BurglarPrefs.isSimChangeLockScreen(activity
					.getBaseContext());
			break;
		}
		return isOn;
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
			valueView.setText(title);
			rightImage = (ImageView) view
					.findViewById(R.id.layout_ltext_rimage_rimage);
		}

		Boolean isOn = readState();

		rightImage
				.setBackgroundResource(isOn == true ? R.drawable.switch_on_normal
						: R.drawable.switch_off_normal);

		return this.view;
	}

	@Override
	public void activate() {
		Boolean isSimReady = null;
		Boolean isOn = readState();
		switch (settingType) {
		case 1:
			// Turning protection off requires the password. The switch image isn't changed here;
			// the next getView call redraws it from BurglarPrefs.
			if (isOn) {
				DismissCallback cb = new ClearBurglarCallback(this);
				activity.showPasswordDialog(cb);
			} else {
				isSimReady = SimChangeHelper.isSimReady(activity
						.getBaseContext());
				if (isSimReady == true) {
					Intent intent = new Intent(
							activity.getBaseContext(),
							BurglarOpenSet1Activity.class);
					activity.startActivity(intent);
					// Finishes the settings screen after starting setup, so Back from setup
					// doesn't return to this screen.
					activity.finish();
				} else {
					activity.showToast(R.string.invalid_sim);
				}
			}
			break;
		case 2:
			if (BurglarPrefs.isOpened(activity.getBaseContext())) {
				// Flips the local state, saves it, and redraws only this row's image without
				// rebuilding the list.
				isOn = !isOn;
				BurglarPrefs.setSimChangeSmsNotification(activity
						.getBaseContext(), isOn);

				rightImage
						.setBackgroundResource(isOn == true ? R.drawable.switch_on_normal
								: R.drawable.switch_off_normal);

			} else {
				activity.showToast(R.string.please_open_burglar);
			}
			break;

		case 3:
			if (BurglarPrefs.isOpened(activity.getBaseContext())) {
				isOn = !isOn;
				BurglarPrefs.setSimChangeLockScreen(activity
						.getBaseContext(), isOn);

				rightImage
						.setBackgroundResource(isOn == true ? R.drawable.switch_on_normal
								: R.drawable.switch_off_normal);
			} else {
				activity.showToast(R.string.please_open_burglar);
			}
			break;
		}
	}
}
