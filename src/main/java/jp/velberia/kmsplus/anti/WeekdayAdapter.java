package jp.velberia.kmsplus.anti;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SimpleAdapter;

import com.ikingsoftjp.mguardprooem9.R;

import java.util.List;
import java.util.Map;

/**
 * List adapter for WeekdaySelectDialog. It binds each weekday label through SimpleAdapter, then
 * marks only the row at dialog.selectedIndex as checked, so the rows act as a single-choice list.
 */
class WeekdayAdapter extends SimpleAdapter
{
	final WeekdaySelectDialog dialog;

	public WeekdayAdapter(WeekdaySelectDialog parent, Context context, List<? extends Map<String, ?>> data, int resource,
			String[] from, int[] to)
	{
		super(context, data, resource, from, to);
		dialog=parent;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		View view = super.getView(position, convertView, parent);
		view.setBackgroundResource(R.drawable.list_corner_shape);
		ImageView iv = (ImageView) view.findViewById(R.id.layout_ltext_rimage_rimage);
		// Both states are set on every call because convertView may be a recycled row that was
		// checked earlier.
		if (dialog.selectedIndex == position)
			iv.setBackgroundResource(R.drawable.single_choice_checked);
		else
			iv.setBackgroundResource(R.drawable.single_choice_unchecked);
		return view;
	}
};
