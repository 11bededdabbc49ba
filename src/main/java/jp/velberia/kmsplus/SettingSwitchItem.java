/*
 * One on/off row of the settings list, mapping integer types 1 to 6 onto preference flags. refresh
 * reads the flag through readSetting and shows the matching switch image, while performClick
 * inverts the value read, stores it through applySetting and updates the image directly. Type 6
 * also sends the new state to PhoneSafeService.
 */
package jp.velberia.kmsplus;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ikingsoftjp.mguardprooem9.R;

class SettingSwitchItem extends SettingItem {

    private int itemType;
    final PhoneSafeSetActivity ownerActivity;

    public SettingSwitchItem(PhoneSafeSetActivity activity, Context context, int type) {
        super(activity, context);
        this.ownerActivity = activity;

        this.itemType = type;
    }

    /**
     * Writes isCheck to the preference chosen by itemType; unknown types write nothing.
     */
    private void applySetting(boolean isCheck) {
        switch (itemType) {
            case 1:
                AppPreferences.getInstance(ownerActivity.getBaseContext()).setAutoUpdateVirusLib(isCheck);
                break;
            case 2:
                // Turning automatic app updates off also resets the saved update time to 0 before
                // the flag is stored.
                if (!isCheck) {
                    AppPreferences.getInstance(ownerActivity.getBaseContext()).setSaveUpdateTime(0L);
                }
                AppPreferences.getInstance(ownerActivity.getBaseContext()).setAutoUpdateApp(isCheck);
                break;
            case 3:
                AppPreferences.getInstance(ownerActivity.getBaseContext()).setAddCloudSafe(isCheck);
                break;
            case 4:
                AppPreferences.getInstance(ownerActivity.getBaseContext()).setUserExpImprove(isCheck);
                break;
            case 5:
                AppPreferences.getInstance(ownerActivity.getBaseContext()).setPopupNotification(isCheck);
                break;
            case 6:
                AppPreferences.getInstance(ownerActivity.getBaseContext()).setPhishingSwitch(isCheck);
                // The service receives the extras action set to action_fish and start holding the
                // new state.
                Intent it = new Intent(ownerActivity.getBaseContext(), PhoneSafeService.class);

                Bundle data = new Bundle();
                data.putString("action", "action_fish");
                data.putBoolean("start", isCheck);
                it.putExtras(data);
                // startService also delivers this intent when the service is already running.
                ownerActivity.getBaseContext().startService(it);
                break;

            default:
                break;
        }
    }

    private int getTitleResId() {
        int titleRes = 0;
        switch (itemType) {
            case 1:
                titleRes = R.string.auto_update_virus_library;
                break;
            case 2:
                titleRes = R.string.auto_update_app;
                break;
            case 3:
                titleRes = R.string.add_cloud_safe;
                break;
            case 4:
                titleRes = R.string.add_user_exp_improved;
                break;
            case 5:
                titleRes = R.string.menu_item_push_notification;
                break;
            case 6:
                titleRes = R.string.fish_switch;
                break;
            default:
                break;
        }
        return titleRes;
    }

    /**
     * Reads the flag shown for itemType; unknown types read as false.
     */
    private boolean readSetting() {
        boolean result = false;
        switch (itemType) {
            case 1:
                result = AppPreferences.getInstance(ownerActivity.getBaseContext()).isDisabled();
                break;
            case 2:
                result = AppPreferences.getInstance(ownerActivity.getBaseContext()).isAutoUpdateApp();
                break;
            case 3:
                result = AppPreferences.getInstance(ownerActivity.getBaseContext()).isSupported();
                break;
            case 4:
                result = AppPreferences.getInstance(ownerActivity.getBaseContext()).isUserExpImprove();
                break;
            case 5:
                result = AppPreferences.getInstance(ownerActivity.getBaseContext()).isPopupNotification();
                break;
            case 6:
                result = AppPreferences.getInstance(ownerActivity.getBaseContext()).isPhishingSwitch();
                break;
            default:
                break;
        }
        return result;
    }

    @Override
    protected void refresh() {
        titleText.setText(getTitleResId());
        boolean isOn = readSetting();
        // On image for a true flag, off image for false.
        arrowImage.setBackgroundResource(isOn ? R.drawable.switch_on_normal
                : R.drawable.switch_off_normal);
    }

    @Override
    public void performClick() {
        // Inverts the stored value rather than the image; for an unknown type the read gives
        // false, so the image flips to on while nothing is stored.
        boolean isOn = !readSetting();
        applySetting(isOn);
        arrowImage.setBackgroundResource(isOn ? R.drawable.switch_on_normal
                : R.drawable.switch_off_normal);
    }

}
