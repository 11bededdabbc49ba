// Stand-in for AChartEngine's GraphicalView: draws the bars of the dataset in the renderer's X/Y range.
package org.achartengine;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.SimpleSeriesRenderer;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

public class GraphicalView extends View {
    private final XYMultipleSeriesDataset dataset;
    private final XYMultipleSeriesRenderer renderer;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public GraphicalView(Context context, XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer renderer) {
        super(context);
        this.dataset = dataset;
        this.renderer = renderer;
        setMinimumHeight((int) (160 * context.getResources().getDisplayMetrics().density));
    }

    public XYMultipleSeriesDataset getDataset() {
        return dataset;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        double xMin = renderer.getXAxisMin(), xMax = renderer.getXAxisMax(), yMax = renderer.getYAxisMax();
        if (xMax <= xMin || dataset.getSeriesCount() == 0) {
            return;
        }
        float w = getWidth(), h = getHeight() * 0.85f;
        float slot = (float) (w / (xMax - xMin));
        // Only series 0 is drawn, with no axes, grid, legend, title, margins or zoom, unlike
        // AChartEngine, which draws every series and these parts.
        XYSeries series = dataset.getSeriesAt(0);
        SimpleSeriesRenderer r = renderer.getSeriesRendererAt(0);
        for (int i = 0; i < series.getItemCount(); i++) {
            double x = series.getX(i);
            if (x < xMin || x > xMax) {
                continue;
            }
            float cx = (float) ((x - xMin) * slot);
            // Bars rise from zero and the Y min is never read.
            float top = yMax > 0 ? (float) (h - series.getY(i) / yMax * h) : h;
            paint.setColor(r.getColor());
            canvas.drawRect(cx - slot / 3, top, cx + slot / 3, h, paint);
            String label = renderer.getXTextLabel(x);
            if (label != null) {
                paint.setTextAlign(Paint.Align.CENTER);
                canvas.drawText(label, cx, getHeight() - 2, paint);
            }
        }
    }
}
