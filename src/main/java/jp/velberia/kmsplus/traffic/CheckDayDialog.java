/*
 * Dialog for editing the monthly check day. The constructor inflates the layout, wraps it in an
 * AlertDialog that ignores outside touches, and fills the field with the stored day. The buttons
 * get SaveClickListener and CancelClickListener, both given this dialog. readCheckDay turns the
 * field text into a day number, and show displays the dialog.
 */
package jp.velberia.kmsplus.traffic;

import android.app.Activity;
import android.app.AlertDialog;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.ikingsoftjp.mguardprooem9.R;

public class CheckDayDialog {
    AlertDialog dialog;
    Activity activity;
    private View contentView;

    public CheckDayDialog(Activity activity) {
        this.activity = activity;
        LayoutInflater inflater = activity.getLayoutInflater();
        contentView = inflater.inflate(R.layout.layout_edit_month_checkday_dialog, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setView(contentView);
        dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        setupViews();
    }

    private void setupViews() {
        int monthCheckday = TrafficPrefs.getMonthCheckday(activity);
        EditText checkdayEdit = (EditText) this.contentView.findViewById(R.id.month_checkday_edit);
        checkdayEdit.setText(String.valueOf(monthCheckday));
        // The cursor is placed after the prefilled text, and the length filter then limits the
        // field to two characters.
        checkdayEdit.setSelection(checkdayEdit.getText().length());
        checkdayEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(2)});
        Button positive = ((Button) this.contentView.findViewById(R.id.positive_button));
        positive.setOnClickListener(new SaveClickListener(this));
        Button ngive = ((Button) this.contentView.findViewById(R.id.nagetive_button));
        ngive.setOnClickListener(new CancelClickListener(this));
    }

    /**
     * Parses the trimmed field text: empty, unparsable or zero text gives 1, and values above 31
     * are capped, e.g. "45" gives 31, "0" gives 1 and "ab" gives 1.
     */
    final int readCheckDay() {
        EditText checkdayEdit = (EditText) this.contentView.findViewById(R.id.month_checkday_edit);
        String dayContent = checkdayEdit.getText().toString().trim();
        int monthCheckday = 1;
        if (!TextUtils.isEmpty(dayContent)) {
            try {
                monthCheckday = Integer.valueOf(dayContent);
                if (monthCheckday > 31) {
                    monthCheckday = 31;
                }
            } catch (NumberFormatException e) {
                monthCheckday = 1;
            }
        }
        // Catches an entered "0" or "00", which parse to zero without error.
        if (monthCheckday == 0) {
            monthCheckday = 1;
        }
        return monthCheckday;
    }

    public void show() {
        dialog.show();
    }

}
