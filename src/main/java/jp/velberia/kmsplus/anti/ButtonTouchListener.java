/*
 * Swaps an ImageView button between pressed and normal bitmaps as touch events arrive, decoding
 * each bitmap scaled for a 150x150 target. ACTION_DOWN shows the pressed image, and any other
 * action shows the normal one.
 */
package jp.velberia.kmsplus.anti;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.ikingsoftjp.mguardprooem9.R;

class ButtonTouchListener implements View.OnTouchListener {
    final AntiScanMainActivity activity;

    ButtonTouchListener(AntiScanMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            ((ImageView) view)
                    .setImageBitmap(AntiScanUtils
                            .decodeSampledBitmap(
                                    activity.getBaseContext(),
                                    R.drawable.anti_scan_btn_bg_pressed_new,
                                    150, 150));
        } else {
            ((ImageView) view).setImageBitmap(AntiScanUtils
                    .decodeSampledBitmap(activity.getBaseContext(),
                            R.drawable.anti_scan_btn_bg_normal_new, 150,
                            150));
        }
        // Returning false leaves the event unconsumed, so the view's own click handling still
        // runs.
        return false;
    }
}
