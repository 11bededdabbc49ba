/*
 * Settings screen that fills up to four CornerListViews with BaseItem rows. All lists share one
 * SetItemClickListener, which delegates each tap to the tapped item. SMS-related rows are added
 * only when AppVariant.hasStore() is true; otherwise the extra list is hidden. refreshLists
 * redraws rows after returns with request code 1 or after a handler message with what 1.
 */
package jp.velberia.kmsplus.block;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;

import com.ikingsoftjp.mguardprooem9.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import jp.velberia.kmsplus.AppVariant;
import jp.velberia.kmsplus.BaseActivity;
import jp.velberia.kmsplus.CornerListView;

public class PhoneBlockSetActivity extends BaseActivity {

	private List mainItems;
	private List extraItems;
	private List secondItems;
	private List thirdItems;
	
	/**
	 * Static handler shared by all instances; each message must carry the target activity in obj.
	 */
	static Handler handler = new SetActivityHandler();

	private AdapterView.OnItemClickListener itemClickListener
		= new SetItemClickListener(this);

	private void setupLists() {
		CornerListView mainListView = (CornerListView)findViewById(R.id.listview1);
		CornerListView extraListView = (CornerListView)findViewById(R.id.listview2);
		CornerListView secondListView = (CornerListView)findViewById(R.id.listview3);
		CornerListView thirdListView = (CornerListView)findViewById(R.id.listview4);

		mainItems = new ArrayList();
		mainItems.add(new OpenServiceSwitchItem(this, getBaseContext()));
		mainItems.add(new NotificationBarSwitchItem(this, getBaseContext()));
		mainItems.add(new ModeItem(this, this));
		mainItems.add(new CallHangupItem(this, getBaseContext()));
		mainItems.add(new SaveTimeItem(this, getBaseContext()));
        // The argument 3 makes this row toggle the 3-second call-duration setting.
        mainItems.add(new SettingsSwitchItem(this, getBaseContext(), 3));
        
		secondItems = new ArrayList();
		secondItems.add(new NightDndSwitchItem(this, getBaseContext()));
		secondItems.add(new NightDndEditItem(this, this));

		thirdItems = new ArrayList();
		if (AppVariant.hasStore()) thirdItems.add(new ClearSmsItem(this,this));
		thirdItems.add(new ClearCallItem(this, this));
		ItemAdapter mainItemAdapter = new ItemAdapter(this, mainItems);
		ItemAdapter secondItemAdapter = new ItemAdapter(this, secondItems);
		ItemAdapter thirdItemAdapter = new ItemAdapter(this, thirdItems);

		mainListView.setAdapter(mainItemAdapter);
		mainListView.setOnItemClickListener(itemClickListener);
		mainListView.fitHeightToContent();

		secondListView.setAdapter(secondItemAdapter);
		secondListView.setOnItemClickListener(itemClickListener);
		secondListView.fitHeightToContent();

		thirdListView.setAdapter(thirdItemAdapter);
		thirdListView.fitHeightToContent();
		thirdListView.setOnItemClickListener(itemClickListener);

		// Extras
		extraItems = new ArrayList();
		// Without a store the extra list stays empty, so refreshLists iterates over nothing for
		// it.
		if (AppVariant.hasStore()) {
			extraItems.add(new SmsKeywordSwitchItem(this, this));
			extraItems.add(new SmsKeywordEditItem(this, this));
			ItemAdapter extraItemAdapter = new ItemAdapter(this, extraItems);
			extraListView.setAdapter(extraItemAdapter);
			extraListView.setOnItemClickListener(itemClickListener);
			extraListView.fitHeightToContent();
		} else {
			extraListView.setVisibility(View.GONE);
		}
	}

	/**
	 * Calls refresh on every item of the main, extra and second lists; items of the third list are
	 * not refreshed here.
	 */
	final void refreshLists() {
		for (Iterator i = mainItems.iterator(); i.hasNext();) {
			((BaseItem)i.next()).refresh();
		}
		for (Iterator i = extraItems.iterator(); i.hasNext();) {
			((BaseItem)i.next()).refresh();
		}
		for (Iterator i = secondItems.iterator(); i.hasNext();) {
            ((BaseItem)i.next()).refresh();
        }
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 1 triggers a refresh; other codes go straight to the superclass.
        switch (requestCode) {
            case 1:
                refreshLists();
                break;
        }
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setTitleRes(R.string.phone_block_set);
    setContentLayoutId(R.layout.layout_phone_block_set);

		super.onCreate(savedInstanceState);
		setupLists();
	}
}
