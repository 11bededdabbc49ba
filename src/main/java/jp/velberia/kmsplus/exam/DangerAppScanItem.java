/*
 * Exam row for the dangerous-app scan. start picks a scanner by network state, AppScanner when
 * online or DangerScanListener when offline, and the danger count is read from whichever exists; a
 * non-zero count gives state 2, otherwise 1. A click in state 2 opens DangerAppActivity with
 * request code 2 and blocks in waitForScan until the activity result wakes it. cancel stops either
 * scanner.
 */
package jp.velberia.kmsplus.exam;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;

import com.ikingsoftjp.mguardprooem9.R;

import jp.velberia.kmsplus.anti.AntiScanUtils;
import jp.velberia.kmsplus.anti.AppScanner;
import jp.velberia.kmsplus.anti.DangerAppActivity;

@SuppressWarnings("unused")
class DangerAppScanItem extends ExamItem {
	Activity activity;
	private DangerScanListener scanner;
	private AppScanner scanTask;

	public DangerAppScanItem(Activity ctx) {
		super(ctx.getBaseContext());
		this.activity = ctx;
		// "DangerAppScan" is the tag that click listeners and activity results send back to find
		// this row.
		tag = "DangerAppScan";
		titleText.setText(R.string.phone_exam_danger_app_scan);
		detailText.setText(AntiScanUtils.getFormattedString(context, R.string.phone_exam_danger_app_scan_detail, 0));
	}

	private void startScan(Handler progressHandler) {
		if (AntiScanUtils.isNetworkAvailable(activity)) {
			scanTask = new AppScanner(activity.getApplicationContext(), progressHandler);
			scanTask.scanAll();
		} else {
			scanner = new DangerScanListener(this, activity);
			scanner.setHandler(progressHandler);
			scanner.startScan();
		}
	}

	private int getDangerCount() {
        // The offline scanner is checked first, so its count wins if both exist; with neither, the
        // count is 0.
        return scanner != null ? scanner.getCloudStore().getRecordCount() : scanTask != null ? scanTask.getVirusCount() : 0;
	}

	private void updateState() {
		final int dangerCount = getDangerCount();
		if (dangerCount != 0) {
            // This row uses state 2 for danger, which PhoneExamMainActivity.updateOverallState
            // ranks above state 3.
            state = 2;
		} else {
			state = 1;
		}
	}

	@Override
	public View getView(ViewGroup parent) {
		if (state != 0) {
			final int dangerCount = getDangerCount();
			detailText.setText(AntiScanUtils.getFormattedString(context, R.string.phone_exam_danger_app_scan_detail, dangerCount));
			if (dangerCount != 0) {
                statusText.setText(R.string.danger);
                detailText.setTextColor(context.getResources().getColor(R.color.danger));
			} else {
				statusText.setText(R.string.safe);
                detailText.setTextAppearance(context, R.style.myTextApprearence_micro_second);
			}
		}
		return view;
	}

	@Override
	public void onItemClick() {
		super.onItemClick();
		if (2 == state) {
			Intent i = new Intent();
			i.setClass(context, DangerAppActivity.class);
			i.putExtra(ExamItem.EXAM_ITEM_TAG, tag);
			activity.startActivityForResult(i, 2);
			// Blocks until PhoneExamMainActivity handles request code 2 and calls wakeUp, so the
			// state is recomputed only after the user leaves the danger screen.
			waitForScan();
			updateState();
		}
	}

	@Override
	public void start(Handler progressHandler) {
		super.start(progressHandler);
		if (activity != null) {
			startScan(progressHandler);
			// The state is computed from whatever count is available once the scan call returns.
			updateState();
		}
	}

	@Override
	public void update(Object... objs) {
		// Recomputed on each progress message, so the text color follows the danger found so far.
		updateState();
		final String text = (String) objs[0];
		detailText.setText(context.getString(R.string.scaning) + text);
		if (2 == state) {
			detailText.setTextColor(context.getResources().getColor(R.color.danger));
		} else {
            detailText.setTextAppearance(context, R.style.myTextApprearence_micro_second);
		}
		super.update(objs);
	}
	@Override
	protected void cancel() {
		super.cancel();
		if (scanner != null) {
			scanner.cancelScan();
		}
		if (scanTask != null) {
			scanTask.cancel();
		}
	}

	@Override
	public void bindClick() {
		updateState();

		if (2 == state) {
			view.setOnClickListener(new DangerAppClickListener(this));
		} else {
			view.setOnClickListener(null);
		}
		super.bindClick();
	}}
