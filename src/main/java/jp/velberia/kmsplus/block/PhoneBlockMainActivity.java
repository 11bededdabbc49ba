/*
 * Hosts the blocking tabs. The tab bar and the ViewPager are fed from one list of BlockListPage
 * instances in the same order, so tab ids match page positions. bindHeader runs on create and on
 * each resume to prune call and SMS history older than the saved retention period, and every page
 * then reloads. Contacts picked elsewhere return through onActivityResult into the white or black
 * list.
 */
package jp.velberia.kmsplus.block;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;

import com.ikingsoftjp.mguardprooem9.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import jp.velberia.kmsplus.AppVariant;
import jp.velberia.kmsplus.TabBar;
import jp.velberia.kmsplus.privacy.ContactEntryList;

public class PhoneBlockMainActivity extends jp.velberia.kmsplus.BaseActivity {
	/**
	 * Static, so every instance of the activity and all its pages share one handler.
	 */
	private static final Handler uiHandler = new PhoneBlockListHandler();

	TabBar tabBar;
	ViewPager viewPager;
	List pages;

	private MainPagerAdapter pagerAdapter;

	private BlockMessageReceiver receiver = new BlockMessageReceiver(this);
	
	/**
	 * Adds the tab and its page together, keeping the bar and the page list the same length and
	 * order.
	 */
	private void addTab(TabBar bar, List adapter, int id, int indexRes, BlockListPage page) {
		bar.addTab(id, getString(indexRes));
		adapter.add(page);
	}

	private void bindHeader() {
		long time = System.currentTimeMillis();
		
		// Setting 0 keeps 7 days and setting 1 keeps 30 days; any other value sets time to 0,
		// which skips pruning. The long cast matters because the 30-day product, 2592000000 ms, is
		// larger than an int can hold.
		switch(PhoneBlockSettings.getInstance(this).getHistorySaveTime()) {
		case 0:
			time -= (long) 7 * 24 * 3600 * 1000;
			break;
		case 1:
			time -= (long) 30 * 24 * 3600 * 1000;
			break;
		default:
			time = 0;
			break;
		}

		if (time != 0) {
			PhoneBlockCallManager.getInstance((Context) this).clearCallsBefore(time);
			PhoneBlockSmsManager.getInstance((Context) this).clearSmsBefore(time);
		}
	}

	private void initViews() {
		tabBar = (TabBar) findViewById(R.id.activity_phone_block_main_bar);

		pages = new ArrayList();
		
		// Without a store there is no SMS tab, and off shifts the ids down to call 0, black list
		// 1, white list 2; with a store, SMS is 0 and call is 1.
		int off = 0;
		if (AppVariant.hasStore()) {
			addTab(tabBar, pages, 0, R.string.phone_block_sm,
					new SmsBlockPage(uiHandler, this));
		} else {
			off = 1;
		}
		addTab(tabBar, pages, 0+1-off, R.string.phone_block_call,
				new CallBlockPage(uiHandler, this));
		addTab(tabBar, pages, 0+2-off, R.string.phone_block_black_list,
				new BlockListView(uiHandler, this, 1));
		addTab(tabBar, pages, 0+3-off, R.string.phone_block_white_list,
				new BlockListView(uiHandler, this, 2));
		tabBar.setOnEventListener(new MainTabSwitcher(this));

		viewPager = (ViewPager) findViewById(R.id.activity_phone_block_main_viewpager);
		pagerAdapter = new MainPagerAdapter(this);
		pagerAdapter.addPages(pages);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setOnPageChangeListener(new MainPageChangeListener(this));
		
		IntentFilter filter = new IntentFilter("jp.velberia.kmsplus.block_message");
		registerReceiver(receiver, filter);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		ArrayList<HashMap<String, Object>> result = null;
		ContactEntryList people = null;
		// Request code 2 adds the returned contacts to the whitelist and code 1 to the blacklist,
		// and only when the result code is 1000.
		switch (requestCode) {
		case 2:
			if (resultCode == 1000) {
				result = (ArrayList<HashMap<String, Object>>) data.getSerializableExtra("data");
				people = new ContactEntryList(result);
				BlockContactStore.getInstance(getBaseContext()).addWhitelistEntry(people);
			}
			break;
		case 1:
			if (resultCode == 1000) {
				result = (ArrayList<HashMap<String, Object>>) data.getSerializableExtra("data");
				people = new ContactEntryList(result);
				BlockContactStore.getInstance(getBaseContext()).addBlacklistEntry(people);
			}
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setTitleRes(R.string.title_phone_block);
		setContentLayoutId(R.layout.activity_phone_block_main);
		setSettingClickListener(new MainSetButtonListener(this));
		super.onCreate(savedInstanceState);
		bindHeader();
		initViews();
	}

	@Override
	protected void onDestroy() {
		// Releases the receiver registered in initViews.
		unregisterReceiver(receiver);
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		bindHeader();
		// Pruning runs before the pages reload, so no page shows history past the retention
		// period.
		for (BlockListPage page : (List<BlockListPage>) pages) {
			page.load();
		}
		super.onResume();
	}
}
