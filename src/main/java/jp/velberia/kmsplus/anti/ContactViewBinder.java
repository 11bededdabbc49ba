package jp.velberia.kmsplus.anti;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import jp.velberia.kmsplus.ColoredText;

/**
 * Binds a Drawable to an ImageView and a ColoredText to a TextView; every other pair returns
 * false, so SimpleAdapter applies its default binding.
 */
public class ContactViewBinder implements SimpleAdapter.ViewBinder {

    @Override
    public boolean setViewValue(View view, Object data, String textRepresentation) {
        if ((view instanceof ImageView) && (data instanceof Drawable)) {
            ((ImageView) view).setImageDrawable((Drawable) data);
            return true;
        }
        if ((view instanceof TextView) && (data instanceof ColoredText)) {
            ((ColoredText) data).applyTo((TextView) view);
            return true;
        }
        return false;
    }
}
