/*
 * Saves the selected row as the schedule scan day, which is stored one-based: row 0 is saved as 1.
 * The dialog is then closed.
 */
package jp.velberia.kmsplus.anti;

import android.view.View;

import jp.velberia.kmsplus.AppPreferences;

class WeekdayConfirmListener implements View.OnClickListener
{
	final WeekdaySelectDialog dialog;

	WeekdayConfirmListener(WeekdaySelectDialog parent)
	{
		dialog=parent;
	}

	@Override
	public void onClick(View v)
	{
		AppPreferences.getInstance(dialog.activity).setScheduleScanDate(dialog.selectedIndex + 1);
		dialog.dismiss();
	}
};
