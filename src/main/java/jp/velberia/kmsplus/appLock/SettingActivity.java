/*
 * Builds the app lock settings list with two rows, the invader camera switch and the allowed
 * wrong-password count, both bound to AppPreferences. On a device without multiple cameras the
 * camera feature is forced off and the list is disabled and greyed. This happens before the rows
 * read their values, so the switch row starts off.
 */
package jp.velberia.kmsplus.appLock;

import android.os.Bundle;
import android.util.Log;

import com.ikingsoftjp.mguardprooem9.R;

import java.util.ArrayList;

import jp.velberia.kmsplus.AppPreferences;
import jp.velberia.kmsplus.AppUtils;
import jp.velberia.kmsplus.BaseActivity;
import jp.velberia.kmsplus.CornerListView;

public class SettingActivity extends BaseActivity {

	ArrayList items = new ArrayList();

	private void bindHeader() {
		CornerListView clApplockSetting = (CornerListView) findViewById(R.id.cl_applock_setting);

		AppPreferences prefs = AppPreferences.getInstance(SettingActivity.this);

		if(!AppUtils.hasMultipleCameras(SettingActivity.this)){
			prefs.setInvaderSwitch(false);
			clApplockSetting.setEnabled(false);
			clApplockSetting.setBackgroundResource(R.drawable.circle_corner_gray);
		}else{
			clApplockSetting.setBackgroundResource(R.drawable.circle_corner);
		}

		boolean isInvaderSwitchOn = prefs.isInvaderSwitch();
		Log.d("xx", "bb:" + isInvaderSwitchOn);

		items.add(new CameraToggleItem(SettingActivity.this, SettingActivity.this, getString(R.string.applock_setting_camera), getString(R.string.applock_setting_camera_desc), isInvaderSwitchOn, prefs));

		String[] pwdErrorOptions = getResources().getStringArray(R.array.pwd_error_count);
		int errorIndex = prefs.getInvaderPwdError();
		// The stored index picks the row's current text; index 0 shows the first option.
		String currentValue = pwdErrorOptions[errorIndex];
		items.add(new PwdErrorCountItem(SettingActivity.this, SettingActivity.this, getString(R.string.applock_setting_pwd_error_count), null, currentValue, pwdErrorOptions, prefs));

		clApplockSetting.setAdapter(new SettingListAdapter(this, items));
		clApplockSetting.setOnItemClickListener(new SettingItemClickListener(SettingActivity.this));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setTitleRes(R.string.applock_setting);
		setContentLayoutId(R.layout.activity_applock_setting);
		super.onCreate(savedInstanceState);

		bindHeader();
	}
}
