package jp.velberia.kmsplus.block;

import android.view.View;
import android.widget.AdapterView;

/**
 * Marks the tapped row as selected; the redraw lets the adapter toggle its panel.
 */
class CallItemClickListener implements AdapterView.OnItemClickListener {
	final CallBlockPage page;

	CallItemClickListener(CallBlockPage page) {
		this.page = page;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		page.selectedPosition = position;
		page.adapter.notifyDataSetChanged();
	}
}
