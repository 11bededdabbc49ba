/*
 * Exam row for app-install defense: start reads the stored preference into state 1 when on or 3
 * when off, getView shows opened or unopened, and a click while off turns the preference on and
 * marks the row as state 1.
 */
package jp.velberia.kmsplus.exam;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;

import com.ikingsoftjp.mguardprooem9.R;

import jp.velberia.kmsplus.AppPreferences;

@SuppressWarnings("unused")
class AppInstallDefenseItem extends ExamItem {
	
	public AppInstallDefenseItem(Context ctx) {
		super(ctx);
		titleText.setText(R.string.phone_exam_appInstallDefense);
		detailText.setVisibility(View.GONE);
	}

	@Override
	public View getView(ViewGroup parent) {
		// State 0 means the row has not been examined yet, so the status text is left as inflated.
		if (state != 0) {
			if (1 == state) {
				statusText.setText(R.string.opened);
			} else {
				statusText.setText(R.string.unopened);
			}
		}
		return view;
	}

	@Override
	public void onItemClick() {
		super.onItemClick();
		if (1 != state) {
			// The preference is written first, so the new state matches what is stored.
			AppPreferences.getInstance(context).setAppInstallDefense(true);
			state = 1;
		}
	}

	@Override
	public void start(Handler progressHandler) {
		super.start(progressHandler);
		if (AppPreferences.getInstance(context).isAppInstallDefense()) {
			state = 1;
		} else {
			state = 3;
		}
	}
}
