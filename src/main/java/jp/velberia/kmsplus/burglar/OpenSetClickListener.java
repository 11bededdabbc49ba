/*
 * Starts protection setup at BurglarOpenSet1Activity only when SimChangeHelper reports the SIM
 * ready; otherwise it shows the invalid-SIM toast and stays on the main screen.
 */
package jp.velberia.kmsplus.burglar;

import android.content.Intent;
import android.view.View;

import com.ikingsoftjp.mguardprooem9.R;

class OpenSetClickListener implements View.OnClickListener {
	final BurglarMainActivity activity;
	
	OpenSetClickListener(BurglarMainActivity _activity) {
		this.activity = _activity;
	}

	@Override
	public void onClick(View v) {
		Boolean isSimReady = SimChangeHelper.isSimReady(activity.getBaseContext());

		if (isSimReady == true) {
			Intent intent = new Intent(activity,
					BurglarOpenSet1Activity.class);
			activity.startActivity(intent);
		} else {
			activity.showToast(R.string.invalid_sim);
		}
	}

}
