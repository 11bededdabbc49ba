/*
 * Draws call rows through SimpleAdapter, then applies the expand state: only the row at the page's
 * selectedPosition, with its "expanded" flag true, shows its panel. That row becomes clickable
 * with its own collapse listener, and gets delete and add-to-contacts handlers bound to its
 * position. Every other row is made unclickable so its taps reach the ListView's item click
 * listener.
 */
package jp.velberia.kmsplus.block;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.SimpleAdapter;

import com.ikingsoftjp.mguardprooem9.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

class CallListAdapter extends SimpleAdapter {
	final CallBlockPage page;

	public CallListAdapter(CallBlockPage page, Context context, List<? extends Map<String, ?>> data,
			int resource, String[] from, int[] to) {
		super(context, data, resource, from, to);
		this.page = page;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = super.getView(position, convertView, parent);

		view.setBackgroundResource(R.drawable.list_corner_shape);

		HashMap map = (HashMap) getItem(position);
		View expand = view.findViewById(R.id.phone_block_listitem_call_expand);

		if(position != page.selectedPosition) {
			// Rows other than the selected one are always drawn collapsed, and their flag is
			// cleared whatever it held.
			map.put("expanded", Boolean.valueOf(false));
			view.setFocusable(false);
			view.setClickable(false);
			expand.setVisibility(View.GONE);
		}
		else {
			// The selected row shows the state its last tap left; redrawing it changes nothing
			boolean expanded = ((Boolean) map.get("expanded")).booleanValue();
			if(expanded) {
				expand.setVisibility(View.VISIBLE);
				view.setFocusable(true);
				view.setClickable(true);
				// Tapping the expanded row closes it.
				view.setOnClickListener(new CallItemExpandListener(this, position));
				Button btnDelete = (Button)view.findViewById(R.id.phone_block_listitem_call_delete);
				btnDelete.setOnClickListener(new CallDeleteClickListener(this, position));
				Button btnAdd = (Button) view.findViewById(R.id.phone_block_listitem_call_add_contact);
				btnAdd.setOnClickListener(new CallAddContactClickListener(this, position));
			}
			else {
				view.setFocusable(false);
				view.setClickable(false);
				expand.setVisibility(View.GONE);
			}
		}

		return view;
	}
}
