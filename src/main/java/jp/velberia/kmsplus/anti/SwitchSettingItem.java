/*
 * A settings row with an on/off image bound to one boolean in AppPreferences, chosen by
 * settingType: 1 is the app install defense flag and 2 the deep scan flag. getView inflates the
 * row once and redraws the image from the stored value on each call. A click flips the stored
 * value and redraws the image.
 */
package jp.velberia.kmsplus.anti;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ikingsoftjp.mguardprooem9.R;

import jp.velberia.kmsplus.AppPreferences;

class SwitchSettingItem extends SettingItem
{

    public SwitchSettingItem(AntiScanSettingActivity settingActivity,
            int labelResId, int type)
    {
        super(settingActivity);
        activity = settingActivity;
        label = settingActivity.getString(labelResId);
        settingType = type;
    }

    private String label;
    private int settingType;
    private ImageView switchImage;
    final AntiScanSettingActivity activity;

    @Override
    public View getView()
    {
        if (view == null)
        {
            view = activity.getLayoutInflater().inflate(R.layout.layout_ltext_rimage, null);
            TextView textView = (TextView) view
                    .findViewById(R.id.layout_ltext_rimage_ltext);
            textView.setText(label);
            switchImage = (ImageView) view
                    .findViewById(R.id.layout_ltext_rimage_rimage);
        }
        boolean isOn = isSwitchOn();
        switchImage.setBackgroundResource(isOn ? R.drawable.switch_on_normal : R.drawable.switch_off_normal);
        return super.getView();
    }

    protected void setSwitchState(boolean state)
    {
        AppPreferences settings = AppPreferences.getInstance(activity
                .getBaseContext());
        // Other setting types are ignored here, and isSwitchOn reports them as off.
        switch (settingType)
        {
        case 1:
            settings.setAppInstallDefense(state);
            break;

        case 2:
            settings.setDeepScan(state);
            break;
        }
    }

    @Override
    public void onClick()
    {
        // getView must have run first, since switchImage is only set there.
        boolean isOn = isSwitchOn();
        boolean state = !isOn;
        setSwitchState(state);
        // The image follows the value just written rather than rereading preferences.
        int resId = !state ? R.drawable.switch_off_normal : R.drawable.switch_on_normal;
        switchImage.setBackgroundResource(resId);
        super.onClick();
    }

    protected boolean isSwitchOn()
    {
        boolean isOn = false;
        AppPreferences settings = AppPreferences.getInstance(activity
                .getBaseContext());
        switch (settingType)
        {
        case 1:
            isOn = settings.isAppInstallDefense();
            break;

        case 2:
            isOn = settings.isDeepScan();
            break;
        }
        return isOn;
    }
}
