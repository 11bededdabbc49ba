/*
 * Builds an AChartEngine bar chart view of one month's daily traffic, one bar per day.
 * getChartView passes the same array to buildDataset, which turns it into a single series, and to
 * buildRenderer. buildRenderer styles the bars and calls configureRenderer for the title, axes,
 * day labels and a seven-day window ending today. Text sizes scale with screen density, and the y
 * axis is sized from the array's largest value.
 */
package jp.velberia.kmsplus.traffic;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import com.ikingsoftjp.mguardprooem9.R;

import java.util.Calendar;

import org.achartengine.ChartFactory;
import org.achartengine.chart.BarChart.Type;
import org.achartengine.model.CategorySeries;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.SimpleSeriesRenderer;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

public class TrafficChartBuilder {

	private Context context;

	public TrafficChartBuilder(Context context) {
		this.context = context;
	}

	private void configureRenderer(XYMultipleSeriesRenderer renderer,
			Double[] dailyTraffic) {
		renderer.setChartTitle(context
				.getString(R.string.traffic_defense_chart_title));
		// 13.5 scaled by density gives 27 px on a density-2.0 screen.
		renderer.setChartTitleTextSize((float) (13.5 * context.getResources()
				.getDisplayMetrics().density));
		renderer.setLabelsTextSize((float) (13.5 * context.getResources()
				.getDisplayMetrics().density));
		renderer.setLabelsColor(Color.BLACK);
		renderer.setXLabelsColor(Color.BLACK);
		renderer.setYLabelsColor(0, Color.BLACK);
		// Zero automatic ticks, so the y axis shows no numbers and the x axis shows only the text
		// labels added below.
		renderer.setYLabels(0);
		renderer.setXLabels(0);
		renderer.setBarSpacing(5);
		renderer.setBackgroundColor(0);
		renderer.setShowAxes(true);
		renderer.setShowGrid(true);
		renderer.setGridColor(Color.LTGRAY);
			renderer.setMargins(new int[] { 0, 0, 0, 0 });
			renderer.setMarginsColor(context.getResources().getColor(
					R.color.foreground));
		renderer.setShowLegend(false);
		renderer.setZoomEnabled(false, false);
		renderer.setPanEnabled(true, false);
		renderer.setApplyBackgroundColor(false);
		renderer.setMargins(new int[] { 0, 0, 0, 0 });
		int month = Calendar.getInstance().get(Calendar.MONTH) + 1;
		int amount = Calendar.getInstance().getActualMaximum(Calendar.DAY_OF_MONTH);
		// Window example: on the 20th the x range is 13.5 to 20.5, showing days 14 to 20. Before
		// the 7th it stays on days 1 to 7. The half-unit offsets keep whole bars inside the range.
		int date = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
		// show the last 7 days up to today
		if (date >= 7) {
			renderer.setXAxisMin(date - 6.5);
			renderer.setXAxisMax(date + 0.5);
		} else {
			renderer.setXAxisMin(0.5);
			renderer.setXAxisMax(7.5);
		}
		// Labels read month.day, e.g. "5.12" for May 12, one for every day of the current month.
		for (int i = 1; i <= amount; i++) {
			renderer.addXTextLabel(i,
					String.format("%d.%d", month, i));
		}
		// A third of headroom above the tallest bar: a peak of 3.0 gives an axis top of 4.0, and
		// an all-zero array gives 0.
		double maxValue = maxValue(dailyTraffic) * 4 / 3;
		renderer.setYAxisMin(0);
		renderer.setYAxisMax(maxValue);
		// Horizontal panning is bounded to the whole month; the y limits match the fixed axis
		// range.
		renderer.setPanLimits(new double[] { 0.5, amount + 0.5,
				0, maxValue });
	}

	/**
	 * toXYSeries places element i at x = i + 1, so array index 0 lines up with the day-1 label.
	 */
	private XYMultipleSeriesDataset buildDataset(Double[] dailyTraffic) {
		XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();
		CategorySeries series = new CategorySeries("");
		for (Double value : dailyTraffic) {
			series.add(value);
		}
		dataset.addSeries(series.toXYSeries());
		return dataset;
	}

	private XYMultipleSeriesRenderer buildRenderer(Double[] dailyTraffic) {
		XYMultipleSeriesRenderer renderer = new XYMultipleSeriesRenderer();
		SimpleSeriesRenderer r = new SimpleSeriesRenderer();
		r.setColor(Color.BLACK);
		r.setDisplayChartValues(true);
		r.setChartValuesTextAlign(Paint.Align.CENTER);
		r.setChartValuesTextSize((float) (13.5 * context.getResources()
				.getDisplayMetrics().density));
		renderer.addSeriesRenderer(r);
		configureRenderer(renderer, dailyTraffic);
		return renderer;
	}

	/**
	 * Starts from 0, so negative values never lower it and an empty array yields 0.
	 */
	private double maxValue(Double[] dailyTraffic) {
		double maxValue = 0;
		for (Double value : dailyTraffic) {
			if (value > maxValue) {
				maxValue = value;
			}
		}
		return maxValue;
	}

	/**
	 * If building fails, the exception is printed and a blank View is returned, so the caller
	 * always gets a view.
	 */
	public View getChartView(Double[] dailyTraffic) {
		View view = new View(context);
		try {
			view = ChartFactory.getBarChartView(
					context, buildDataset(dailyTraffic),
					buildRenderer(dailyTraffic), Type.DEFAULT);
			view.setBackgroundColor(0);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return view;
	}
}
