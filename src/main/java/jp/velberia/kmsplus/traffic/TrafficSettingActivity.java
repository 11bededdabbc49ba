/*
 * Builds the traffic settings screen from up to three corner lists, each backed by its own
 * TrafficSettingAdapter and click listener. The first holds the notification and warning switches,
 * the second the month, check-day and base-traffic items, and on the isVariant104 variant a third
 * holds the day limit. The three TrafficInputCallback fields are created with the activity and
 * live as long as it does.
 */
package jp.velberia.kmsplus.traffic;

import android.os.Bundle;
import android.view.View;

import com.ikingsoftjp.mguardprooem9.R;

import jp.velberia.kmsplus.AppVariant;
import jp.velberia.kmsplus.BaseActivity;
import jp.velberia.kmsplus.CornerListView;

public class TrafficSettingActivity extends BaseActivity {

	private TrafficSettingAdapter firstList;
	private TrafficSettingAdapter secondList;
	private TrafficSettingAdapter thirdList;

	private void bindHeader() {

		// basic list
		firstList = new TrafficSettingAdapter(this);
		firstList.addItem(new TrafficNotificationItem(this, this.getBaseContext()));
		firstList.addItem(new TrafficWarnSwitchItem(this, this.getBaseContext()));
		
		CornerListView cornerListView = (CornerListView) findViewById(R.id.listview1);
		cornerListView.setAdapter(firstList);
		cornerListView.setOnItemClickListener(new TrafficSettingItemClickListener(this));

		// traffic list
		secondList = new TrafficSettingAdapter(this);
		secondList.addItem(new TrafficMonthItem(this, this.getBaseContext()));
		secondList.addItem(new TrafficCheckDayItem(this, this.getBaseContext()));
		secondList.addItem(new BaseTrafficSetItem(this, this.getBaseContext()));
		
		cornerListView = (CornerListView) findViewById(R.id.listview2);
		cornerListView.setAdapter(secondList);
		cornerListView.setOnItemClickListener(new TrafficSettingItemClickRouter(this));

		// The third list is filled and made visible only on that variant; otherwise listview3
		// stays as the layout defines it.
		if (AppVariant.isVariant104()) {
			// day limit
			thirdList = new TrafficSettingAdapter(this);
			thirdList.addItem(new TrafficDayLimitItem(this, this.getBaseContext()));
			
			cornerListView = (CornerListView) findViewById(R.id.listview3);
			cornerListView.setVisibility(View.VISIBLE);
			cornerListView.setAdapter(thirdList);
			cornerListView.setOnItemClickListener(new TrafficSettingItemClickHandler(this));
		}
	}
	TrafficInputCallback firstListener = new TrafficTotalLimitListener(this);
	TrafficInputCallback secondListener = new TrafficMonthLimitListener(this);
	TrafficInputCallback thirdListener = new TrafficDayLimitListener(this);
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		this.setTitleRes(R.string.traffic_setting);
		this.setContentLayoutId(R.layout.activity_anti_scan_setting);
		super.onCreate(savedInstanceState);

		bindHeader();
	}
}
