/*
 * Screen for the remote location command. It gives the base screen a title, the SMS command text
 * and an explanation, and its test button runs a LocatePhoneTask on the spot.
 */
package jp.velberia.kmsplus.burglar;

import android.os.Bundle;
import android.view.View;

import com.ikingsoftjp.mguardprooem9.R;

public class BurglarLocationActivity extends
    BurglarActionBaseActivity {
    private LocatePhoneTask locationTask;
    @Override
    protected void onTestButtonClick(View buttonView) {
        // Each click creates and starts a new task and replaces the stored reference; an earlier
        // task is not cancelled here.
        locationTask = new LocatePhoneTask(this, false, null, false);
        locationTask.execute();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        this.setTitleRes(R.string.burglar_phone_location_find);
        setSmsCommand("位置#"+getString(R.string.burglar_password));
        setExplain(getString(R.string.location_phone_explain));
        super.onCreate(savedInstanceState);
    }
}
