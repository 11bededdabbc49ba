/*
 * Toggle row whose on/off state lives in AppPreferences rather than in the view. bind reads the
 * stored flag to choose the title and switch image. onItemClick flips the flag, informs
 * PhoneSafeService through a start intent and redraws the image directly. Only type 1 has a
 * preference, a label and a service action.
 */
package jp.velberia.kmsplus.phishing;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ikingsoftjp.mguardprooem9.R;

import jp.velberia.kmsplus.AppPreferences;
import jp.velberia.kmsplus.PhoneSafeService;

class PhishingSwitchRow extends PhishingRowView {
    private int type;
    final PhishingActivity ownerActivity;
    
    public PhishingSwitchRow(PhishingActivity activity, Context context, int type) {
        super(activity, context);
        this.ownerActivity = activity;
        this.type = type;
    }
    
    private void applySwitch(boolean enable) {
        switch (type) {
            case 1:
                AppPreferences.getInstance(ownerActivity.getBaseContext()).setPhishingSwitch(enable);
                Intent intent = new Intent(ownerActivity.getBaseContext(), PhoneSafeService.class);
                Bundle bundle = new Bundle();
                // The service receives action "action_fish" with a boolean "start" extra equal to
                // the new value, so turning the switch off sends start=false.
                bundle.putString("action", "action_fish");
                bundle.putBoolean("start", enable);
                intent.putExtras(bundle);
                ownerActivity.getBaseContext().startService(intent);
                break;
            default:
        }
    }
    
    private int getTextResId() {
        int resId = 0;
        switch (type) {
            case 1:
                resId = R.string.phishing_switch;
                break;
            default:
        }
        return resId;
    }
    
    private boolean isSwitchOn() {
        boolean value = false;
        switch (type) {
            case 1:
                value = AppPreferences.getInstance(ownerActivity.getBaseContext()).isPhishingSwitch();
                break;
            default:
        }
        return value;
    }
    
    @Override
    protected void bind() {
        titleView.setText(getTextResId());
        boolean currentValue = isSwitchOn();
        iconView.setBackgroundResource(currentValue ? R.drawable.switch_on_normal : R.drawable.switch_off_normal);
    }
    
    @Override
    public void onItemClick() {
        // Reads the stored value again rather than the icon, so a preference changed elsewhere is
        // respected. For type 1, stored true gives newValue false, which is saved, sent to the
        // service and shown as switch_off_normal.
        boolean newValue = !isSwitchOn();
        applySwitch(newValue);
        iconView.setBackgroundResource(newValue ? R.drawable.switch_on_normal : R.drawable.switch_off_normal);
    }
}
