package jp.velberia.kmsplus.core;

import android.content.Context;

/**
 * Converts screen pixels to density-independent pixels.
 */
public class UnitConverter {

    public static int pxToDip(Context context, float px) {
        return (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
