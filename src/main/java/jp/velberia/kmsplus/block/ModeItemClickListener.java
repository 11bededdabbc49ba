/*
 * Handles a tap on a block-mode row. It stores the row position as the selected mode and runs the
 * row's optional "click" Refreshable. It then redraws the list so the check mark moves, and shows
 * the custom-edit button only for custom mode.
 */
package jp.velberia.kmsplus.block;

import android.view.View;
import android.widget.AdapterView;

import com.ikingsoftjp.mguardprooem9.R;

import java.util.HashMap;

class ModeItemClickListener implements AdapterView.OnItemClickListener {
	final PhoneBlockModeSelectorActivity activity;
	ModeItemClickListener(PhoneBlockModeSelectorActivity activity) {
		this.activity = activity;
	}
	@SuppressWarnings("unchecked")
	@Override
	public void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		// The list position is used directly as the mode number, so row order must match modes 0
		// to 4 as read in BlockChecker.
		activity.selectedMode = position;

		Object object = ((HashMap<String, Object>)parent.getItemAtPosition(position)).get("click");
		if (object != null) {
			((Refreshable)object).refresh();
		}

		// change button picture
		activity.adapter.notifyDataSetChanged();
		View customEdit = activity.findViewById(R.id.phone_block_mode_custom_edit);

		// Position 4 is the custom-rules mode, the only one with editable rules.
		if (4 == activity.selectedMode) {
			customEdit.setVisibility(View.VISIBLE);
		} else {
			customEdit.setVisibility(View.GONE);
		}
	}
}
