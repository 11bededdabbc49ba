/*
 * Explanation screen for the SMS alarm command. Its test button shows the lock screen and
 * broadcasts the alarm start.
 */
package jp.velberia.kmsplus.burglar;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.ikingsoftjp.mguardprooem9.R;

public class BurglarSoundAlarmActivity extends BurglarActionBaseActivity {
	@Override
	protected void onTestButtonClick(View v) {
        // The lock screen is started in a new task before the alarm broadcast with "start" set to
        // true.
        Intent intent1 = new Intent(getBaseContext(), BurglarLockScreenActivity.class);
        intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent1);
        
        Intent intent = new Intent("jp.velberia.kmsplus.burglar.alarm");
		intent.putExtra("start", true);
		this.sendBroadcast(intent);
	}
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        setTitleRes(R.string.burglar_phone_alarm_sound);
        // The command is the keyword followed by "#" and the password label, the same form
        // SmsControlActivity lists.
        setSmsCommand("アラーム#" + getString(R.string.burglar_password));
        setExplain(getString(R.string.sound_alarm_explain));
        super.onCreate(savedInstanceState);
    }
}
