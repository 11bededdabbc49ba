package jp.velberia.kmsplus.block;

import android.view.View;
import android.widget.AdapterView;

import java.util.HashMap;

/**
 * Marks the tapped row as selected and toggles its panel: a newly selected row opens, the selected
 * one flips.
 */
class SmsItemClickListener implements AdapterView.OnItemClickListener {
	final SmsBlockPage page;

	SmsItemClickListener(SmsBlockPage page) {
		this.page = page;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		HashMap map = (HashMap) page.adapter.getItem(position);
		boolean expanded = position == page.selectedPosition && ((Boolean) map.get("expanded")).booleanValue();
		map.put("expanded", Boolean.valueOf(!expanded));
		page.selectedPosition = position;
		page.adapter.notifyDataSetChanged();
	}

}
