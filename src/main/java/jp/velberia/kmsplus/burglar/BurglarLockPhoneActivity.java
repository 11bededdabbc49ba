/*
 * Screen for the remote lock command. The base screen gets the title, SMS command and explanation.
 * This class then appends two items to the ll_burglar_control layout: an intro line, and a row
 * showing the unlock command in green. The test button opens the actual lock screen so the lock
 * can be tried.
 */
package jp.velberia.kmsplus.burglar;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ikingsoftjp.mguardprooem9.R;

public class BurglarLockPhoneActivity extends
    BurglarActionBaseActivity {
    /**
     * Builds the views in code, so it must run after super.onCreate, when ll_burglar_control
     * exists. The margins and padding of 8 are raw pixels, not dp, so their visible size depends
     * on screen density.
     */
    private void buildUnlockHint() {
        LinearLayout ll_burglar_control = (LinearLayout) findViewById(R.id.ll_burglar_control);

        TextView txt_burglar_info = new TextView(this);
        txt_burglar_info.setText(getString(R.string.burglar_unlock_intro));
        txt_burglar_info.setTextAppearance(this, R.style.myTextApprearence);
        // Text size is set after setTextAppearance, so this 18sp overrides any size the style
        // sets.
        txt_burglar_info.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        LinearLayout.LayoutParams burglarParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        burglarParams.setMargins(0, 8, 0, 0);
        txt_burglar_info.setLayoutParams(burglarParams);
        ll_burglar_control.addView(txt_burglar_info,burglarParams);

        LinearLayout ll_unlock = new LinearLayout(this);
        ll_unlock.setPadding(8, 8, 8, 8);
        ll_unlock.setOrientation(LinearLayout.HORIZONTAL);
        TextView txt_burglar_password = new TextView(this);
        txt_burglar_password.setText(getString(R.string.burglar_sim_code));
        txt_burglar_password.setTextAppearance(this, R.style.myTextApprearence);
        txt_burglar_password.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        ll_unlock.addView(txt_burglar_password, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        TextView txt_unlock_password = new TextView(this);
        // The full unlock text is a fixed prefix followed by the burglar_unlock_pwd resource
        // string.
        txt_unlock_password.setText("解除#解除"+getString(R.string.burglar_unlock_pwd));
        txt_unlock_password.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        txt_unlock_password.setTextColor(Color.parseColor("#008000"));
        ll_unlock.addView(txt_unlock_password, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        LinearLayout.LayoutParams unlockParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        unlockParams.setMargins(0, 8, 0, 0);
        ll_burglar_control.addView(ll_unlock,unlockParams);
    }
    @Override
    protected void onTestButtonClick(View buttonView) {
        Intent intent = new Intent(getBaseContext(),BurglarLockScreenActivity.class);
        // The lock screen is opened in a new task rather than on top of this screen's task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        this.setTitleRes(R.string.lock_burglar_phone);
        setSmsCommand("ロック#"+getString(R.string.burglar_password));
        setExplain(getString(R.string.lock_photo_explain));
        super.onCreate(savedInstanceState);
        // The hint views go below whatever the base layout already placed in the control layout.
        buildUnlockHint();
    }
}
