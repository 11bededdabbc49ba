// Stand-in for AChartEngine's bar chart (only the type names the app passes).
package org.achartengine.chart;

public class BarChart {

    public enum Type {
        DEFAULT, STACKED
    }
}
