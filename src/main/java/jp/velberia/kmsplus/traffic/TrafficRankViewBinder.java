/*
 * SimpleAdapter binder for rank list rows. It puts Drawable data into ImageViews and Double
 * traffic into TextViews, using the activity's formatTraffic, and leaves every other data and view
 * pairing to the adapter's default binding.
 */
package jp.velberia.kmsplus.traffic;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.ikingsoftjp.mguardprooem9.R;

class TrafficRankViewBinder implements SimpleAdapter.ViewBinder {
    final TrafficRankListActivity activity;

    TrafficRankViewBinder(TrafficRankListActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean setViewValue(View view, Object data, String textRepresentation) {
        if ((data instanceof Drawable) && (view instanceof ImageView)) {
            ImageView iv = (ImageView) view;
            iv.setImageDrawable((Drawable) data);
        } else if ((data instanceof Double) && (view instanceof TextView)) {
            TextView tv = (TextView) view;
            double traffic = (Double) data;
            tv.setText(activity.formatTraffic(traffic));
            // Non-zero traffic uses the light small text style; exactly zero uses the plain small
            // style.
            if (traffic != 0) {
                tv.setTextAppearance(activity.getBaseContext(), R.style.myTextApprearence_small_light);
            } else {
                tv.setTextAppearance(activity.getBaseContext(), R.style.myTextApprearence_small);
            }
        } else {
            // Returning false tells SimpleAdapter to bind this view itself; the true below marks
            // it as handled here.
            return false;
        }

        return true;
    }
}
