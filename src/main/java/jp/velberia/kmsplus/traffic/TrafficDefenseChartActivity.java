/*
 * Shows the daily traffic chart on its own screen. It builds the chart once in onCreate from
 * TrafficDefenseManager.getDailyTraffic and places it in the container at full width.
 */
package jp.velberia.kmsplus.traffic;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.ikingsoftjp.mguardprooem9.R;

import jp.velberia.kmsplus.BaseActivity;

public class TrafficDefenseChartActivity extends BaseActivity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		this.setTitleRes(R.string.traffic_defense_chart_item);
		this.setContentLayoutId(R.layout.activity_traffic_defense_chart);

		super.onCreate(savedInstanceState);
		
		TrafficDefenseManager manager = TrafficDefenseManager.getInstance(getBaseContext());
		TrafficChartBuilder trafficChartBuilder = new TrafficChartBuilder(this.getBaseContext());
		View chart = trafficChartBuilder.getChartView(manager.getDailyTraffic());
		LinearLayout chartContainer = (LinearLayout) findViewById(R.id.traffic_defense_chart);
		// Clears whatever the layout placed in the container, so only the built chart is shown.
		chartContainer.removeAllViews();
		chartContainer.addView(chart, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.WRAP_CONTENT));
	}

}
