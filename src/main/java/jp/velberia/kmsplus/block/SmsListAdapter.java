/*
 * Draws SMS rows through SimpleAdapter, then applies the expand state. Only the row at the page's
 * selectedPosition, with its "expanded" flag true, shows its panel and up to ten lines of text.
 * That row becomes clickable with its own collapse listener and gets delete and more-options
 * handlers bound to its position. Every other row shows exactly two lines and is unclickable, so
 * its taps reach the ListView's item click listener.
 */
package jp.velberia.kmsplus.block;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.ikingsoftjp.mguardprooem9.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

class SmsListAdapter extends SimpleAdapter {
	final SmsBlockPage page;

	public SmsListAdapter(SmsBlockPage page, Context context, List<? extends Map<String, ?>> data,
			int resource, String[] from, int[] to) {
		super(context, data, resource, from, to);
		this.page = page;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = super.getView(position, convertView, parent);

		view.setBackgroundResource(R.drawable.list_corner_shape);

		HashMap map = (HashMap) getItem(position);
		TextView contentText = (TextView) view.findViewById(R.id.phone_block_sms_listitem_content);
		View expand = view.findViewById(R.id.phone_block_sms_listitem_expand);

		if(position != page.selectedPosition) {
			map.put("expanded", Boolean.valueOf(false));
			// Setting min and max to 2 gives every collapsed row the same height, however short or
			// long the message.
			contentText.setMaxLines(2);
			contentText.setMinLines(2);
			view.setFocusable(false);
			view.setClickable(false);
			expand.setVisibility(View.GONE);
		}
		else {
			// The selected row shows the state its last tap left; redrawing it changes nothing
			boolean expanded = ((Boolean) map.get("expanded")).booleanValue();
			if(expanded) {
				expand.setVisibility(View.VISIBLE);

				// The minimum stays 2 so a short message does not shrink the row when it opens.
				contentText.setMaxLines(10);
				contentText.setMinLines(2);
				view.setFocusable(true);
				view.setClickable(true);
				// Tapping the expanded row closes it.
				view.setOnClickListener(new SmsItemExpandListener(this, position));
				Button btnDelete = (Button)view.findViewById(R.id.phone_block_sms_listitem_delete);
				btnDelete.setOnClickListener(new SmsDeleteClickListener(this, position));
				Button btnAdd = (Button)view.findViewById(R.id.phone_block_sms_listitem_more);
				btnAdd.setOnClickListener(new SmsMoreClickListener(this, position));
			}
			else {
				view.setFocusable(false);
				view.setClickable(false);
				expand.setVisibility(View.GONE);
				contentText.setMaxLines(2);
				contentText.setMinLines(2);
			}
		}

		return view;
	}
}
