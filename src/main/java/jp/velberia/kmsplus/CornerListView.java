/*
 * A ListView that can resize itself to show every row without scrolling. On a touch-down it picks
 * a selector drawable by row position, with separate choices for the top, bottom, middle and
 * single-row cases.
 */
package jp.velberia.kmsplus;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.ikingsoftjp.mguardprooem9.R;

public class CornerListView extends ListView {
    public CornerListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    public CornerListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    public CornerListView(Context context) {
        super(context);
    }

    public void fitHeightToContent()
    {
        ListAdapter adapter = this.getAdapter();
        // With no adapter or no rows the height is left unchanged.
        if (adapter == null || (adapter.getCount() == 0)) {
            return;
        }
        int count = adapter.getCount();
        int height = 0;
        for (int i = 0; i < count; i++) {
            // Each row is inflated fresh, with no recycled view, and measured with unspecified
            // specs (0), so it reports its natural height.
            View item = adapter.getView(i, null, this);
            item.measure(0,0);
            height += item.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = this.getLayoutParams();
        // Dividers sit only between rows, so three 48px rows with a 1px divider give 144 + 2 =
        // 146. This needs layout params, so the view must already be inside a layout.
        params.height = height + ((count - 1) * this.getDividerHeight());
        this.setLayoutParams(params);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: // 0
                // INVALID_POSITION comes back when the touch is not on a row, e.g. in empty space
                // below the last row.
                int index = pointToPosition((int)ev.getX(), (int)ev.getY());
                if (index == INVALID_POSITION) {
                    break;
                }
                if (index == 0) {
                    // A list with one row is both first and last, so it gets the fully rounded
                    // selector.
                    if (index == getAdapter().getCount()-1) {
                        setSelector(R.drawable.list_corner_round);
                    } else {
                        setSelector(R.drawable.list_corner_round_top);
                    }
                } else if (index == getAdapter().getCount()-1) {
                    setSelector(R.drawable.list_corner_round_bottom);
                } else {
                    setSelector(R.drawable.list_corner_shape);
                }
                break;
        }
        // Only the selector changes here; the interception decision is always left to ListView.
        return super.onInterceptTouchEvent(ev);
    }
}
