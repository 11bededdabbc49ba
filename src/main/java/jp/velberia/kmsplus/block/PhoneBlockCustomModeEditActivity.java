/*
 * Shows the custom block-mode items, one per rule from the custom_block_mode string array, each
 * with a block or allow label. Taps on the items go to CustomModeItemClickListener. onCreate sets
 * the title and layout id before the base onCreate and builds the list afterwards.
 */
package jp.velberia.kmsplus.block;

import android.os.Bundle;
import android.widget.ListView;

import com.ikingsoftjp.mguardprooem9.R;

import java.util.ArrayList;
import java.util.List;

import jp.velberia.kmsplus.AppVariant;

public class PhoneBlockCustomModeEditActivity extends jp.velberia.kmsplus.BaseActivity {
	int type;
	List items;

	private CustomModeAdapter adapter;

	private void bindHeader() {
		String[] array = getResources().getStringArray(R.array.custom_block_mode);
		items = new ArrayList<CustomModeItem>();
		// 0
		items.add(new CustomModeItem(this, getBaseContext(),
				array[0], R.string.block, 0));
		// 1
		items.add(new CustomModeItem(this, getBaseContext(),
				array[1], R.string.allow, 1));
		// Store builds get items 2, 3 and 4; other builds get only item 3, giving four items
		// instead of six. Each item keeps its array position as its last argument, so it stays
		// tied to its rule even when entries are skipped.
		if (AppVariant.hasStore()) {
			// 2
			items.add(new CustomModeItem(this, getBaseContext(),
					array[2], R.string.block, 2));
			// 3
			items.add(new CustomModeItem(this, getBaseContext(),
					array[3], R.string.block, 3));
			// 4
			items.add(new CustomModeItem(this, getBaseContext(),
					array[4], R.string.block, 4));
		} else {
			// 3
			items.add(new CustomModeItem(this, getBaseContext(),
					array[3], R.string.block, 3));
		}
		// 5
		items.add(new CustomModeItem(this, getBaseContext(),
				array[5], R.string.block, 5));

		// The adapter is created only after items is filled, and it receives the activity itself.
		adapter = new CustomModeAdapter(this);
		ListView listView = (ListView) findViewById(R.id.phone_block_custom_mode_listview);
		listView.setAdapter(adapter);
		listView.setSelector(R.drawable.list_corner_shape);
		listView.setOnItemClickListener(new CustomModeItemClickListener(this));
		// type is 1 when the launching intent carries no "type" extra.
		type = getIntent().getIntExtra("type", 1);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setTitleRes(R.string.phone_block_custom_mode);
		setContentLayoutId(R.layout.activity_phone_block_custom_mode_edit);
		super.onCreate(savedInstanceState);

		bindHeader();
	}

}
