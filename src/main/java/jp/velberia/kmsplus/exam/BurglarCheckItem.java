/*
 * Exam row for anti-theft protection whose state mirrors BurglarPrefs.isOpened: 1 when open and 3
 * otherwise, re-read before drawing, before binding clicks and after start. With a ready SIM, a
 * click opens the first setup screen for result with request code 3 and then blocks in waitForScan
 * until PhoneExamMainActivity calls wakeUp on this row at the end of the setup chain. The static
 * tag is how the activity finds this row again.
 */
package jp.velberia.kmsplus.exam;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.ikingsoftjp.mguardprooem9.R;

import jp.velberia.kmsplus.burglar.BurglarOpenSet1Activity;
import jp.velberia.kmsplus.burglar.BurglarPrefs;
import jp.velberia.kmsplus.burglar.SimChangeHelper;

@SuppressWarnings("unused")
class BurglarCheckItem extends ExamItem {
	Activity activity;
    private static Toast toast;
	/**
	 * 被盗保护 Item Tag
	 */
    private static String tag = "CheckPhoneBurglar";

	public static String getTag() {
		return tag;
	}

    private void refreshState() {
        if (BurglarPrefs.isOpened(context))
            state = 1;
        else
            state = 3;
    }

	@Override
	public View getView(ViewGroup parent) {
        refreshState();
		if (state != 0) {
			if (1 == state) {
				statusText.setText(R.string.opened);
			}else {
				statusText.setText(R.string.unopened);
			}
		}
		return view;
	}

	@Override
	public void onItemClick() {
		super.onItemClick();
		if (SimChangeHelper.isSimReady(context)) {
			Intent i = new Intent();
			i.setClass(context, BurglarOpenSet1Activity.class);
			i.putExtra(ExamItem.EXAM_ITEM_TAG, tag);
			i.putExtra("from", "PhoneExamMainActivity");
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			// Request code 3 starts the chain that PhoneExamMainActivity.onActivityResult walks
			// through codes 3 to 6.
			activity.startActivityForResult(i, 3);
            activity.overridePendingTransition(0, 0);
			// Blocks the calling thread until wakeUp; since onActivityResult, which wakes it, runs
			// on the UI thread, this must be called from another thread.
			waitForScan();
            refreshState();
		} else {
            if (toast != null) {
                toast.show();
            }
		}
	}

    @Override
    public void start(Handler progressHandler) {
        super.start(progressHandler);
        refreshState();
    }

	@Override
	public void bindClick() {
        refreshState();
		if (3 == state) {
			// In state 3 the row gets a listener that repeats the setup launch; in state 1 any
			// listener is removed before super.bindClick recolors the row.
			view.setOnClickListener(new BurglarClickListener(this));
		} else {
			view.setOnClickListener(null);
		}
		super.bindClick();
	}

	/**
	 * The base context serves for resources and prefs, while the activity is kept for starting
	 * screens for result.
	 */
	protected BurglarCheckItem(Activity activity) {
		super(activity.getBaseContext());
		this.activity = activity;
	}
}
