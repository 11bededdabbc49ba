/*
 * Base for one row of the settings list: the constructor inflates a layout holding a title text
 * and a right-hand image, subclasses fill them in refresh and react to taps in performClick.
 */
package jp.velberia.kmsplus;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ikingsoftjp.mguardprooem9.R;

abstract class SettingItem {

    protected View rootView;
    protected TextView titleText;
    protected ImageView arrowImage;
    final PhoneSafeSetActivity activity;

    public SettingItem(final PhoneSafeSetActivity activity, Context context) {
        this.activity = activity;
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        rootView = layoutInflater.inflate(R.layout.layout_ltext_rimage, null);

        titleText = (TextView) rootView.findViewById(R.id.layout_ltext_rimage_ltext);
        arrowImage = (ImageView) rootView.findViewById(R.id.layout_ltext_rimage_rimage);
    }

    protected abstract void refresh();

    /**
     * Calls refresh on every request, so the row shows current values each time the list asks for
     * its view.
     */
    public View getView() {
        refresh();
        return rootView;
    }

    public abstract void performClick();
}
