/*
 * Shows an AlertDialog with a custom layout where the user types a traffic amount and picks MB or
 * GB. The constructor inflates the layout, builds the dialog and pre-fills it from a value in MB.
 * fillFields also wires the two buttons to PositiveClickListener and NegativeClickListener, and
 * the dismiss event to DialogDismissListener. On confirm, PositiveClickListener reads readInput,
 * converts the amount to MB and hands it to callback, so callers only construct the dialog and
 * call show.
 */
package jp.velberia.kmsplus.traffic;

import android.app.Activity;
import android.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;

import com.ikingsoftjp.mguardprooem9.R;

public class EditTrafficDialog {

	View view;
	AlertDialog dialog;

	TrafficInputCallback callback;

	public EditTrafficDialog(Activity activity, long value, int unit,
			TrafficInputCallback callback) {
		this.callback = callback;
		this.view = activity.getLayoutInflater().inflate(
				R.layout.layout_edit_month_traffic_dialog, null);
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setView(this.view);
		this.dialog = builder.create();
		// Touches outside the dialog do not close it.
		this.dialog.setCanceledOnTouchOutside(false);
		fillFields(value, unit);
	}

	private void fillFields(long value, int unit) {
		EditText traffic = (EditText) this.view
				.findViewById(R.id.month_traffic_edit);
		// unit 2 is GB, the value is kept in MB
		if (2 == unit) {
			// Float division then truncation: 3000 MB shows as 2 GB, dropping the .93, so
			// confirming without an edit writes back 2048 MB.
			value = (long) ((float) value / 1024f);
			traffic.setText(String.valueOf(value));
			RadioButton radioButton = (RadioButton) this.view
					.findViewById(R.id.unit_GB);
			radioButton.setChecked(true);
		} else {
			traffic.setText(String.valueOf(value));
			RadioButton radioButton = (RadioButton) this.view
					.findViewById(R.id.unit_MB);
			radioButton.setChecked(true);
		}
		// Puts the cursor after the pre-filled digits.
		traffic.setSelection(traffic.getText().length());
		Button positiveButton = (Button) this.view
				.findViewById(R.id.positive_button);
		positiveButton.setOnClickListener(new PositiveClickListener(this));

		Button negativeButton = (Button) this.view
				.findViewById(R.id.nagetive_button);
		negativeButton.setOnClickListener(new NegativeClickListener(this));

		// Runs on every dismissal, whichever button or key closed the dialog.
		dialog.setOnDismissListener(new DialogDismissListener(this));
	}

	protected void onDismissed() {
	}

	public void show() {
		this.dialog.show();
	}

	/**
	 * Returns 0 for empty or non-numeric text such as "1.5". A leading minus parses, so negative
	 * values pass through.
	 */
	final long readInput() {
		EditText traffic = (EditText) this.view
				.findViewById(R.id.month_traffic_edit);
		String text = traffic.getText().toString().trim();
		long value = 0;
		if (!TextUtils.isEmpty(text)) {
			try {
				value = Long.valueOf(text);
			} catch (NumberFormatException e) {
				// invalid input counts as 0
			}
		}
		return value;
	}
}
