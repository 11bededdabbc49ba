/*
 * Pairs a string with an optional color and applies both to a TextView, hiding the view when there
 * is no text to show.
 */
package jp.velberia.kmsplus;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

public class ColoredText {

	private String text = "";
	private int color = 0;

	public ColoredText(String text, int color) {
		super();
		this.text = text;
		this.color = color;
	}

	public void applyTo(TextView textView) {
		if (TextUtils.isEmpty(text)) {
			textView.setVisibility(View.GONE);
		} else {
			// A color of 0 means none was given, so the view keeps its current text color.
			if (color != 0) {
				textView.setTextColor(color);
			}
			textView.setText(text);
			textView.setVisibility(View.VISIBLE);
		}
	}

}
