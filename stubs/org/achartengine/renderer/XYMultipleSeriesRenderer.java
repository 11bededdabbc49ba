// Stand-in for AChartEngine's XYMultipleSeriesRenderer: axis ranges, labels and colours of a chart.
package org.achartengine.renderer;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

/**
 * GraphicalView here reads only the X range, Y max, X labels and series renderers; other settings
 * are merely stored.
 */
public class XYMultipleSeriesRenderer {
    final List<SimpleSeriesRenderer> renderers = new ArrayList<SimpleSeriesRenderer>();
    final TreeMap<Double, String> xTextLabels = new TreeMap<Double, String>();
    String chartTitle = "";
    float chartTitleTextSize = 15;
    float labelsTextSize = 10;
    int labelsColor = Color.LTGRAY;
    int xLabelsColor = Color.LTGRAY;
    int yLabelsColor = Color.LTGRAY;
    int xLabels = 5;
    int yLabels = 5;
    double barSpacing;
    int backgroundColor;
    boolean applyBackgroundColor;
    boolean showAxes = true;
    boolean showGrid;
    int gridColor = Color.argb(75, 200, 200, 200);
    int[] margins = new int[] { 20, 30, 10, 20 };
    int marginsColor;
    boolean showLegend = true;
    boolean zoomX = true, zoomY = true, panX = true, panY = true;
    /**
     * Ranges default to 0, not to AChartEngine's unset marker, so nothing is drawn until the X max
     * is set above the X min.
     */
    double xMin, xMax, yMin, yMax;
    double[] panLimits;

    public void addSeriesRenderer(SimpleSeriesRenderer r) { renderers.add(r); }
    public void setChartTitle(String title) { chartTitle = title; }
    public void setChartTitleTextSize(float size) { chartTitleTextSize = size; }
    public void setLabelsTextSize(float size) { labelsTextSize = size; }
    public void setLabelsColor(int color) { labelsColor = color; }
    public void setXLabelsColor(int color) { xLabelsColor = color; }
    /**
     * Scale is ignored; AChartEngine keeps a colour per scale.
     */
    public void setYLabelsColor(int scale, int color) { yLabelsColor = color; }
    public void setXLabels(int count) { xLabels = count; }
    public void setYLabels(int count) { yLabels = count; }
    public void setBarSpacing(double spacing) { barSpacing = spacing; }
    public void setBackgroundColor(int color) { backgroundColor = color; }
    public void setApplyBackgroundColor(boolean apply) { applyBackgroundColor = apply; }
    public void setShowAxes(boolean show) { showAxes = show; }
    public void setShowGrid(boolean show) { showGrid = show; }
    public void setGridColor(int color) { gridColor = color; }
    public void setMargins(int[] m) { margins = m; }
    public void setMarginsColor(int color) { marginsColor = color; }
    public void setShowLegend(boolean show) { showLegend = show; }
    public void setZoomEnabled(boolean x, boolean y) { zoomX = x; zoomY = y; }
    public void setPanEnabled(boolean x, boolean y) { panX = x; panY = y; }
    public void setPanLimits(double[] limits) { panLimits = limits; }
    public void setXAxisMin(double v) { xMin = v; }
    public void setXAxisMax(double v) { xMax = v; }
    public void setYAxisMin(double v) { yMin = v; }
    public void setYAxisMax(double v) { yMax = v; }
    public void addXTextLabel(double x, String text) { xTextLabels.put(x, text); }

    public double getXAxisMin() { return xMin; }
    public double getXAxisMax() { return xMax; }
    public double getYAxisMax() { return yMax; }
    public String getXTextLabel(double x) { return xTextLabels.get(x); }
    public SimpleSeriesRenderer getSeriesRendererAt(int index) { return renderers.get(index); }
}
