/*
 * Confirm handler that saves the dialog's zero-based selected row as the schedule scan mode, then
 * closes the dialog.
 */
package jp.velberia.kmsplus.anti;

import android.view.View;

import jp.velberia.kmsplus.AppPreferences;

class ScanModeConfirmListener implements View.OnClickListener
{
	final ScanModeDialog dialog;

	ScanModeConfirmListener(ScanModeDialog parent)
	{
		dialog=parent;
	}

	@Override
	public void onClick(View v)
	{
		AppPreferences.getInstance(dialog.activity).setScheduleScanMode(dialog.selectedIndex);
		dialog.dismiss();
	}
};
