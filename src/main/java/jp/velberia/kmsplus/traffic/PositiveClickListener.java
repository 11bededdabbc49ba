/*
 * Confirms the EditTrafficDialog: reads the typed number, scales it to MB by the checked unit,
 * reports it to the callback and closes the dialog.
 */
package jp.velberia.kmsplus.traffic;

import android.view.View;
import android.widget.RadioGroup;

import com.ikingsoftjp.mguardprooem9.R;

class PositiveClickListener implements View.OnClickListener {
	final EditTrafficDialog dialog;

	PositiveClickListener(EditTrafficDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		long value = dialog.readInput();
		RadioGroup unitGroup = (RadioGroup) dialog.view
				.findViewById(R.id.unit_radioGroup);
		int checkId = unitGroup.getCheckedRadioButtonId();
		// 1 MB, 2 GB
		int unit = 1;
		// Any check other than the GB button, including no check at all, counts as MB.
		if (checkId == R.id.unit_GB) {
			unit = 2;
		}
		if (2 == unit) {
			// Example: 3 with GB checked becomes 3072, reported as onTrafficSet(3072, 2), so the
			// value is always in MB.
			value = value * 1024;
		}
		// With no callback the input is dropped, but the dialog still closes.
		if (dialog.callback != null) {
			dialog.callback.onTrafficSet(value, unit);
		}
		dialog.dialog.dismiss();
	}
}
