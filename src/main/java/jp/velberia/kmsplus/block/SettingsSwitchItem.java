/*
 * Settings row that shows and toggles one call-duration switch in PhoneBlockSettings, chosen by
 * duration 3 or 30. getView inflates the row once and caches it. onItemClick flips the stored flag
 * and updates the switch image on that cached view.
 */
package jp.velberia.kmsplus.block;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ikingsoftjp.mguardprooem9.R;

class SettingsSwitchItem extends BaseItem {
    final PhoneBlockSetActivity activity;
    
    /**
     * Only 3 and 30 are recognized; any other value shows the default description and an off
     * switch, and clicks change no setting.
     */
    private int duration;
    private View view;
    private Context context;
    public SettingsSwitchItem(PhoneBlockSetActivity activity, Context context, int duration) {
        super(activity);
        this.activity = activity;
        this.context = context;
        this.duration = duration;
    }

    @Override
    public View getView() {
        // Label, description and switch state are set only on first inflation; later calls return
        // the cached view unchanged.
        if (view == null) {
            LayoutInflater inflater = (LayoutInflater) activity
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(
                    R.layout.layout_lttext_lbtext_rimage, null);

            TextView itemLeft = (TextView)view
                    .findViewById(R.id.layout_lttext_lbtext_rimage_lttext);
            itemLeft.setText(R.string.phone_block_sms_keyword_edit);
            // This second setText replaces the first, so the visible label is
            // phone_block_auto_addblack.
            itemLeft.setText(R.string.phone_block_auto_addblack);

            TextView itemText = (TextView) view
                    .findViewById(R.id.layout_lttext_lbtext_rimage_lbtext);
            // Default description, replaced below when duration is 3 or 30.
            itemText.setText(R.string.phone_block_sms_keyword_desc);
            
            boolean enabled = false;
            if (3 == duration) {
                enabled = PhoneBlockSettings.getInstance(context).isDuration3Sec();
                // Fills the seconds count into the call-duration string resource.
                itemText.setText(String.format(context.getString(R.string.phone_block_call_duration)
                        , 3));
            }
            else if (30 == duration) {
            	itemText.setText(String.format(context.getString(R.string.phone_block_call_duration)
                        , 30));
            	
                enabled = PhoneBlockSettings.getInstance(context).isDuration30Sec();
            }
            ImageView switchImage = (ImageView) view
                    .findViewById(R.id.layout_lttext_lbtext_rimage_rimage);
            switchImage.setBackgroundResource(enabled ? R.drawable.switch_on_normal
                    : R.drawable.switch_off_normal);
        }
        return view;
    }

    @Override
    public void onItemClick() {
        boolean enable = false;
        // Reads the flag, saves its negation and shows the matching image; e.g. off becomes enable
        // = true, saved, and switch_on_normal is shown.
        if (3 == duration) {
            enable = !PhoneBlockSettings.getInstance(context).isDuration3Sec();
            PhoneBlockSettings.getInstance(context).setDuration3Sec(enable);
        }
        else if (30 == duration) {
            enable = !PhoneBlockSettings.getInstance(context).isDuration30Sec();
            PhoneBlockSettings.getInstance(context).setDuration30Sec(enable);
        }
        ImageView switchImage = (ImageView) view
                .findViewById(R.id.layout_lttext_lbtext_rimage_rimage);
        switchImage.setBackgroundResource(enable ? R.drawable.switch_on_normal
                : R.drawable.switch_off_normal);
    }

}
