// Stand-in for AChartEngine's ChartFactory: builds the bar chart view.
package org.achartengine;

import android.content.Context;

import org.achartengine.chart.BarChart;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

public class ChartFactory {

    /**
     * Ignores type; AChartEngine also checks that series and renderer counts match.
     */
    public static GraphicalView getBarChartView(Context context, XYMultipleSeriesDataset dataset,
            XYMultipleSeriesRenderer renderer, BarChart.Type type) {
        if (dataset == null || renderer == null) {
            throw new IllegalArgumentException("Dataset and renderer must not be null");
        }
        return new GraphicalView(context, dataset, renderer);
    }
}
