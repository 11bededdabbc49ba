/*
 * Relative layout that is always as tall as it is wide, with a selector background chosen by
 * variant in each constructor.
 */
package jp.velberia.kmsplus;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.ikingsoftjp.mguardprooem9.R;

public class SquareLayout extends RelativeLayout {

    public SquareLayout(Context context) {
        super(context);
        setBackgroundResource(AppVariant.isVariant104()?R.drawable.main_pager_listitem_selector_oem12:R.drawable.main_pager_listitem_selector);
    }

    public SquareLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundResource(AppVariant.isVariant104()?R.drawable.main_pager_listitem_selector_oem12:R.drawable.main_pager_listitem_selector);
    }

    public SquareLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setBackgroundResource(AppVariant.isVariant104()?R.drawable.main_pager_listitem_selector_oem12:R.drawable.main_pager_listitem_selector);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    	// getDefaultSize with a default of 0 takes the spec's size for EXACTLY or AT_MOST and 0
    	// for UNSPECIFIED.
    	setMeasuredDimension(getDefaultSize(0, widthMeasureSpec),
    			getDefaultSize(0, heightMeasureSpec));
        int childWidthSize = getMeasuredWidth();
        int childHeightSize = getMeasuredHeight();
        // Both dimensions follow the measured width to keep the layout square
        widthMeasureSpec = MeasureSpec.makeMeasureSpec(childWidthSize, MeasureSpec.EXACTLY);
        // Reusing the width spec for the height means a parent slot 320 pixels wide yields a 320
        // by 320 layout, whatever height the parent offered.
        heightMeasureSpec = widthMeasureSpec;
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
