/*
 * Builds and shows the list of blocked calls. Construction inflates the layout, binds a
 * CallListAdapter to the page's own items list, and starts a CallDataLoader. That thread builds
 * the rows off the UI thread and posts them to the handler, and setData() is what puts rows into
 * the shown list. Each row map holds "name", "date", the BlockRule under "info" and an "expanded"
 * flag. selectedPosition and that flag together decide which row shows its action panel.
 */
package jp.velberia.kmsplus.block;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.ikingsoftjp.mguardprooem9.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class CallBlockPage implements BlockListPage {
	private View rootView;
	SimpleAdapter adapter = null;
	/**
	 * -1 means no row is selected; setData() resets it so a fresh list starts collapsed.
	 */
	int selectedPosition = -1;
	private ArrayList items = new ArrayList();

	Context context;
	Activity activity;

	Handler handler;

	public CallBlockPage(Handler handler, Activity activity) {
		this.context = activity.getBaseContext();
		this.activity = activity;
		this.handler = handler;
		getView();
	}

	private void initListView() {
		adapter = new CallListAdapter(this, context, items,
				R.layout.layout_phone_block_call_listitem, new String[] { "name", "date" },
				new int[] { R.id.phone_block_listitem_call_name, R.id.phone_block_listitem_call_date });

		ListView listview = (ListView) rootView.findViewById(R.id.phone_block_call_list);

		listview.setAdapter(adapter);
		listview.setSelector(R.drawable.list_corner_shape);
		listview.setOnItemClickListener(new CallItemClickListener(this));
	}

	/**
	 * Runs on the loader thread. For a call at 14:05 on 3 March, the date text is the call-time
	 * label followed by "03/03 14:05".
	 */
	final List buildCallItems() {
		List list = new ArrayList();

		PhoneBlockCallManager manager = PhoneBlockCallManager.getInstance(context);
		List<BlockRule> calls = manager.getCalls();

		for (Iterator iterator = calls.iterator(); iterator.hasNext();) {
			BlockRule call = (BlockRule) iterator.next();
			HashMap map = new HashMap();
			String contactName = SmsRecordConverter.mergeName(call.phoneNumber, call.contactName);
			map.put("name", contactName);
			map.put("date", String.format("%s %s", new Object[] { context.getString(R.string.phone_block_call_time),
					DateFormat.format("MM/dd kk:mm", call.createdAt) }));
			map.put("info", call);
			// Rows start collapsed; a tap on the row flips this flag.
			map.put("expanded", Boolean.valueOf(false));
			list.add(map);
		}

		return list;
	}

	@Override
	public View getView() {
		if (rootView == null) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			rootView = inflater.inflate(R.layout.layout_phone_block_call, null);
			initListView();
			load();
		}
		return rootView;
	}

	@Override
	public void setData(Object items) {
		selectedPosition = -1;
		this.items.clear();
		this.items.addAll((List) items);
		adapter.notifyDataSetChanged();
		rootView.findViewById(R.id.phone_block_call_text).setVisibility(
				this.items.isEmpty() ? View.VISIBLE : View.GONE);
	}

	@Override
	public void load() {
		CallDataLoader loader = new CallDataLoader(this);
		loader.start();
	}
}
