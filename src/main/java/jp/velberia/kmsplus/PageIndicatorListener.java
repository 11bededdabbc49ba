/*
 * Keeps the main screen's page indicator dots in step with the ViewPager. When a page is selected,
 * the dot at that index gets the selected drawable and every other dot gets the normal one. Scroll
 * callbacks do nothing.
 */
package jp.velberia.kmsplus;

import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import com.ikingsoftjp.mguardprooem9.R;

class PageIndicatorListener implements ViewPager.OnPageChangeListener {
    final NewMainActivity activity;
    PageIndicatorListener(NewMainActivity activity2) { activity = activity2; }

    @Override
    public void onPageScrollStateChanged(int position) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset,
            int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // pointViews must hold ImageViews in page order. A position past the end of the list
        // leaves every dot normal.
        for (int i = 0; i < activity.pointViews.size(); i++) {
            if (i == position) {
                ((ImageView) activity.pointViews.get(i)).setBackgroundResource(R.drawable.page_point_selected);
            } else {
                ((ImageView) activity.pointViews.get(i)).setBackgroundResource(R.drawable.page_point_normal);
            }
        }
    }
}
