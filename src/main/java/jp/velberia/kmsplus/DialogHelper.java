/*
 * Builds and shows dialogs for an activity. The tip dialogs inflate one shared layout, fill in
 * title and content only when they are given, and attach a positive-button listener that wraps the
 * caller's listener. The int-content overloads resolve a string id and pass it to the String
 * versions, with id 0 meaning no content. The list dialog uses the builder's own item list and
 * hands item clicks straight to the caller's DialogInterface listener.
 */
package jp.velberia.kmsplus;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ikingsoftjp.mguardprooem9.R;

public class DialogHelper {

	public static void showTipDialog(Activity activity, int iconId, int titleId, int contentId, View.OnClickListener okListener) {
		String content = contentId == 0 ? "" : activity.getString(contentId);
		showTipDialog(activity, iconId, titleId, content, okListener);
	}

	public static void showTipDialog(Activity activity, int iconId, int titleId, String content, View.OnClickListener okListener) {
		View contentView = activity.getLayoutInflater().inflate(R.layout.layout_tip_dialog, null);
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		// A zero title id or empty content leaves the layout's default text in place.
		if (titleId != 0)
			((TextView) (contentView.findViewById(R.id.title))).setText(titleId);
		if (!TextUtils.isEmpty(content))
			((TextView) (contentView.findViewById(R.id.content))).setText(content);
		Button cancelBtn = (Button) contentView.findViewById(R.id.nagetive_button);
		cancelBtn.setOnClickListener(new DismissDialogListener());
		Button okBtn = (Button) contentView.findViewById(R.id.positive_button);
		okBtn.setOnClickListener(new DismissClickListener(okListener));
		builder.setView(contentView);
		AlertDialog dlg = builder.create();
		// The dialog exists only after create(), so it is stored as a tag on each button here,
		// after their click listeners were set.
		cancelBtn.setTag(dlg);
		okBtn.setTag(dlg);
		dlg.show();
	}
    public static void showListDialog(Activity activity,int iconId,int titleId,String[] items,DialogInterface.OnClickListener okListener){
    	AlertDialog.Builder builder = new AlertDialog.Builder(activity);
    	// Icon and title are optional, and 0 skips either one.
    	if (iconId != 0)
    		builder.setIcon(iconId);
    	if (titleId != 0)
			builder.setTitle(titleId);
    	builder.setItems(items, okListener);
		AlertDialog dlg = builder.create();
		dlg.show();
    }
	public static void showTipDialogWithoutNegative(Activity activity, int iconId, int titleId, int contentId, View.OnClickListener okListener) {
		String content = contentId == 0 ? "" : activity.getString(contentId);
		showTipDialogWithoutNegative(activity, iconId, titleId, content, okListener);
	}
	public static void showTipDialogWithoutNegative(Activity activity, int iconId, int titleId, String content, View.OnClickListener okListener) {
		View contentView = activity.getLayoutInflater().inflate(R.layout.layout_tip_dialog, null);
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		if (titleId != 0)
			((TextView) (contentView.findViewById(R.id.title))).setText(titleId);
		if (!TextUtils.isEmpty(content))
			((TextView) (contentView.findViewById(R.id.content))).setText(content);
		Button cancelBtn = (Button) contentView.findViewById(R.id.nagetive_button);
		// Same layout as showTipDialog, but the negative button is hidden, so the positive button
		// is the only button shown.
		cancelBtn.setVisibility(View.GONE);
		Button okBtn = (Button) contentView.findViewById(R.id.positive_button);
		okBtn.setOnClickListener(new DismissClickListener(okListener));
		builder.setView(contentView);
		AlertDialog dlg = builder.create();
		cancelBtn.setTag(dlg);
		okBtn.setTag(dlg);
		dlg.show();
	}

}
