package jp.velberia.kmsplus.block;

import android.view.View;
import android.widget.AdapterView;

/**
 * Marks the tapped row as selected; the redraw lets the adapter toggle its panel.
 */
class SmsItemClickListener implements AdapterView.OnItemClickListener {
	final SmsBlockPage page;

	SmsItemClickListener(SmsBlockPage page) {
		this.page = page;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		page.selectedPosition = position;
		page.adapter.notifyDataSetChanged();
	}

}
