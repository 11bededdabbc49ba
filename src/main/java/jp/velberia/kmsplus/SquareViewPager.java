/*
 * ViewPager that derives its height from its measured width and the ratio given to setAspectRatio.
 */
package jp.velberia.kmsplus;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

public class SquareViewPager extends ViewPager {
	private int widthRatio;
	private int heightRatio;

	public SquareViewPager(Context context) {
		super(context);
	}

	public SquareViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setAspectRatio(int width, int height) {
		widthRatio = width;
		heightRatio = height;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(getDefaultSize(0, widthMeasureSpec),
				getDefaultSize(0, heightMeasureSpec));
		int childWidthSize = getMeasuredWidth();
		int childHeightSize = getMeasuredHeight();
		// Until a nonzero width ratio is set, the height from the parent's spec is kept; width 600
		// with ratio 16:9 gives 600*9/16 = 337 after integer division.
		if (widthRatio != 0) {
			childHeightSize = (childWidthSize * heightRatio) / widthRatio;
		}
		super.onMeasure(
				MeasureSpec.makeMeasureSpec(childWidthSize,
						MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(childHeightSize,
						MeasureSpec.EXACTLY));
	}
}
