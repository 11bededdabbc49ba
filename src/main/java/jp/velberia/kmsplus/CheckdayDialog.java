/*
 * Builds a dialog for editing the number of days of app log to show, prefilled from
 * AppPreferences. The confirm and cancel buttons use separate listener classes that reach back
 * into the dialog field. Confirm reads the entry through getCheckDay, stores it, calls onConfirm
 * and dismisses. Subclasses override onConfirm to react, and show displays the dialog.
 */
package jp.velberia.kmsplus;

import android.app.Activity;
import android.app.AlertDialog;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.ikingsoftjp.mguardprooem9.R;

public class CheckdayDialog {
    private View dialogView;
    AlertDialog dialog;
    Activity activity;

    public CheckdayDialog(Activity act) {
        activity = act;
        dialogView = activity.getLayoutInflater().inflate(
                R.layout.layout_edit_month_checkday_dialog, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(act);
        builder.setView(dialogView);
        dialog = builder.create();
        // A touch outside the dialog does not close it, so an accidental tap cannot lose the
        // entry.
        dialog.setCanceledOnTouchOutside(false);
        initViews();
    }

    private void initViews() {
        // The stored value is cast to int before being shown as text.
        int day = (int) AppPreferences.getInstance(activity.getBaseContext()).getAppLogShowDay();
        EditText keyword_edit = (EditText) dialogView
                .findViewById(R.id.month_checkday_edit);
        keyword_edit.setText(String.valueOf(day));
        // Puts the cursor after the prefilled number so typing appends to it.
        keyword_edit.setSelection(keyword_edit.getText().length());

        // Limits entry to two characters; getCheckDay then clamps anything above 31.
        InputFilter lengthfilter = new InputFilter.LengthFilter(2);
        keyword_edit.setFilters(new InputFilter[] { lengthfilter });

        Button confirmButton = (Button) dialogView
                .findViewById(R.id.positive_button);
        confirmButton.setOnClickListener(new CheckdayConfirmListener(this));

        Button cancelButton = (Button) dialogView
                .findViewById(R.id.nagetive_button);
        cancelButton.setOnClickListener(new CheckdayCancelListener(this));

    }

    /**
     * Parses the trimmed entry. Empty or unparsable text gives 1, values over 31 become 31, and 0
     * becomes 1. For example, "45" gives 31, "0" gives 1 and "" gives 1.
     */
    final int getCheckDay() {
        String keyString = ((EditText) dialogView
                .findViewById(R.id.month_checkday_edit)).getText().toString()
                .trim();
        int day = 1;

        if (!TextUtils.isEmpty(keyString)) {
            try {
                day = Integer.valueOf(keyString);
                if (day > 31) {
                    day = 31;
                }
            } catch (NumberFormatException e) {

            }
        }

        if (day == 0) {
            day = 1;
        }
        
        return day;
    }

    /**
     * Empty hook that the confirm listener calls after the day is saved and before the dialog is
     * dismissed.
     */
    protected void onConfirm() {

    }

    public void show() {
        dialog.show();
    }

}
