/*
 * Lets the user pick the block mode for the block type given by the "type" extra. Five mode rows
 * are shown, the current mode comes from PhoneBlockSettings, and selectedMode is written back in
 * onPause. The custom-mode edit row is visible only when the current mode is 4.
 */
package jp.velberia.kmsplus.block;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.ikingsoftjp.mguardprooem9.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import jp.velberia.kmsplus.AppVariant;

public class PhoneBlockModeSelectorActivity extends jp.velberia.kmsplus.BaseActivity {
	int blockType;
	int selectedMode = 0;
	SimpleAdapter adapter;
	private List items = new ArrayList();

	private void addItem(int title, int info, UrlLauncher click, int mode) {
		HashMap map = new HashMap();
		map.put("title", getString(title));
		if (AppVariant.hasStore()) {
			map.put("subtitle", getString(info));
		} else {
			// Without a store, the substring "とSMS" is removed from each subtitle.
			map.put("subtitle", getString(info).replace("とSMS", ""));
		}
		map.put("click", click);
		map.put("mode", mode);
		items.add(map);
	}

	private void bindHeader() {
		blockType = getIntent().getIntExtra("type", 1);
		// blockType is 1 without the extra, and the stored mode is read for that type.
		selectedMode = PhoneBlockSettings.getInstance(getBaseContext()).getBlockMode(blockType);
		
		// Rows are added in mode order 0 to 4, so a mode value is also its row position; onPause
		// relies on this when it calls items.get(selectedMode).
		addItem(R.string.phone_block_black_mode, R.string.phone_block_black_mode_desc, null, 0);
		addItem(R.string.phone_block_white_mode, R.string.phone_block_white_mode_desc, null, 1);
		addItem(R.string.phone_block_dnd_mode, R.string.phone_block_dnd_mode_desc, null, 2);
		addItem(R.string.phone_block_reject_mode, R.string.phone_block_reject_mode_desc, null, 3);
		addItem(R.string.phone_block_custom_mode, R.string.phone_block_custom_mode_desc, null, 4);

		adapter = new ModeSelectorAdapter(this, getBaseContext(), items,
				R.layout.layout_lttext_lbtext_rimage, new String[] { "title", "subtitle" },
				new int[] { R.id.layout_lttext_lbtext_rimage_lttext, R.id.layout_lttext_lbtext_rimage_lbtext });
		ListView listView = (ListView) findViewById(R.id.phone_block_mode_listview);
		listView.setAdapter(adapter);
		listView.setSelector(R.drawable.list_corner_shape);
		listView.setOnItemClickListener(new ModeItemClickListener(this));
		
		View editCustom = findViewById(R.id.phone_block_mode_custom_edit);
		editCustom.setBackgroundResource(R.drawable.list_corner_shape);
		editCustom.setOnClickListener(new ModeCustomEditClickListener(this));
		((TextView) editCustom.findViewById(R.id.layout_ltext_rimage_ltext)).setText(R.string.phone_block_custom_mode_edit);
		((ImageView) editCustom.findViewById(R.id.layout_ltext_rimage_rimage)).setBackgroundResource(R.drawable.arrow_right);

		// Only mode 4, the custom mode, shows the custom-mode edit row.
		if (4 == selectedMode) {
			editCustom.setVisibility(View.VISIBLE);
		} else {
			editCustom.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setTitleRes(R.string.phone_block_mode_selector);
		setContentLayoutId(R.layout.activity_phone_block_mode_selector);
		super.onCreate(savedInstanceState);

		bindHeader();
	}

	@Override
	protected void onPause() {
		// selectedMode must lie within 0 to 4 for this lookup, and the saved value is that row's
		// "mode", which equals selectedMode given the ordering above.
		if (!items.isEmpty()) {
			HashMap item = (HashMap) items.get(selectedMode);
			PhoneBlockSettings.getInstance(getBaseContext()).setBlockMode(blockType, (Integer) item.get("mode"));
		}
		super.onPause();
	}

}
