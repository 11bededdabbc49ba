/*
 * Explanation screen for the SIM-change SMS notice; it reuses the shared action layout.
 */
package jp.velberia.kmsplus.burglar;

import android.os.Bundle;
import android.view.View;

import com.ikingsoftjp.mguardprooem9.R;

public class BurglarSimNotifyActivity extends BurglarActionBaseActivity {
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        setTitleRes(R.string.burglar_phone_sms_notify);
        setExplain(getString(R.string.burglar_phone_sms_notify_explain));
        super.onCreate(savedInstanceState);
        // The test button exists only after super.onCreate inflates the layout, so it is hidden
        // after that call.
        findViewById(R.id.layout_phone_burglar_test_button).setVisibility(View.GONE);
    }
}
