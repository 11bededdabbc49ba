/*
 * Records the tapped weekday row as the selection and redraws the list so the check mark moves.
 * The value is saved only on confirm.
 */
package jp.velberia.kmsplus.anti;

import android.view.View;
import android.widget.AdapterView;

class WeekdayItemClickListener implements AdapterView.OnItemClickListener
{
	final WeekdaySelectDialog dialog;

	WeekdayItemClickListener(WeekdaySelectDialog parent)
	{
		dialog=parent;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		dialog.selectedIndex = position;
		dialog.adapter.notifyDataSetChanged();
	}
};
