// Stand-in for AChartEngine's SimpleSeriesRenderer: how one series is drawn.
package org.achartengine.renderer;

import android.graphics.Color;
import android.graphics.Paint;

public class SimpleSeriesRenderer {
    int color = Color.BLUE;

    public int getColor() {
        return color;
    }
    /**
     * Only stored: GraphicalView here draws no values, unlike AChartEngine when this is set.
     */
    boolean displayChartValues;
    Paint.Align chartValuesTextAlign = Paint.Align.CENTER;
    float chartValuesTextSize = 10;

    public void setColor(int color) {
        this.color = color;
    }

    public void setDisplayChartValues(boolean display) {
        this.displayChartValues = display;
    }

    public void setChartValuesTextAlign(Paint.Align align) {
        this.chartValuesTextAlign = align;
    }

    public void setChartValuesTextSize(float size) {
        this.chartValuesTextSize = size;
    }
}
