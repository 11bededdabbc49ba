/*
 * Builds and shows the list of blocked SMS messages. Construction inflates the layout, creates the
 * items list and its SmsListAdapter, and starts an SmsDataLoader. That thread builds rows off the
 * UI thread and posts them to the handler, and setData() refills the list in place. Each row map
 * holds "name", a "body" line, the SmsRecord under "sms" and an "expanded" flag, and only the row
 * at selectedPosition can show its action panel.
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

import jp.velberia.kmsplus.SmsRecord;

public class SmsBlockPage implements BlockListPage {
	private View rootView;
	/**
	 * Created only in initListView(), which the constructor reaches through getView(), so
	 * setData() relies on that having run.
	 */
	private ArrayList items;
	protected SimpleAdapter adapter;
	int selectedPosition = -1;

	Context context;

	Activity activity;
	Handler handler;

	public SmsBlockPage(Handler handler, Activity activity) {
		this.context = activity.getBaseContext();
		this.activity = activity;
		this.handler = handler;
		getView();
	}

	private void initListView() {
		items = new ArrayList();
		adapter = new SmsListAdapter(this, context, items, R.layout.layout_phone_block_sms_listitem,
				new String[] { "name", "body" }, new int[] { R.id.phone_block_sms_listitem_phonenum,
						R.id.phone_block_sms_listitem_content });

		ListView listview = (ListView) rootView.findViewById(R.id.phone_block_sms_list);
		listview.setAdapter(adapter);
		listview.setOnItemClickListener(new SmsItemClickListener(this));
	}

	final List buildSmsItems() {
		List list = new ArrayList();
		PhoneBlockSmsManager manager = PhoneBlockSmsManager.getInstance(context);
		List<SmsRecord> smsList = manager.getSmsList();
		for (Iterator iterator = smsList.iterator(); iterator.hasNext();) {
			SmsRecord sms = (SmsRecord) iterator.next();
			HashMap map = new HashMap();
			map.put("name", SmsRecordConverter.mergeName(sms.contactName, sms.address));
			map.put("body", String.format("[%s] %s", new Object[] {
					DateFormat.format("MM/dd kk:mm", sms.date).toString(), sms.body }));
			map.put("expanded", Boolean.valueOf(false));
			map.put("sms", sms);
			list.add(map);
		}

		return list;
	}

	@Override
	public View getView() {
		if (rootView == null) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			rootView = inflater.inflate(R.layout.layout_phone_block_sms, null);
			initListView();
			load();
		}
		return rootView;
	}

	@Override
	public void setData(Object items) {
		// Resetting the selection to -1 makes a new list start collapsed; the hint view shows only
		// when the list is empty.
		selectedPosition = -1;
		this.items.clear();
		this.items.addAll((List) items);
		adapter.notifyDataSetChanged();
		rootView.findViewById(R.id.phone_block_sms_text).setVisibility(
				this.items.isEmpty() ? View.VISIBLE : View.GONE);
	}

	@Override
	public void load() {
		SmsDataLoader loader = new SmsDataLoader(this);
		loader.start();
	}
}
