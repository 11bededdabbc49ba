/*
 * Declares the two UI hooks a scan can call: one shows a toast and one shows a dialog built from a
 * map.
 */
package jp.velberia.kmsplus.anti;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import java.util.HashMap;

interface ScanUiCallback
{

    public abstract void showToast(Context context, Toast toast1);

    public abstract void showDialog(Activity activity, HashMap hashmap);
}
