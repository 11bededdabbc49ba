package jp.velberia.kmsplus.burglar;

import android.graphics.drawable.Drawable;
import android.text.Html;

/**
 * Resolves an img source of Html text as a drawable resource name of the app.
 */
class ActivityImageGetter implements Html.ImageGetter {
	final BurglarOpenSetActivity activity;

	ActivityImageGetter(BurglarOpenSetActivity activity) {
		this.activity = activity;
	}

	@Override
	public Drawable getDrawable(String source) {
		int id = activity.getResources().getIdentifier(source, "drawable",
				activity.getPackageName());
		if (id == 0) {
			return null;
		}
		Drawable drawable = activity.getResources().getDrawable(id);
		drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
		return drawable;
	}
}
