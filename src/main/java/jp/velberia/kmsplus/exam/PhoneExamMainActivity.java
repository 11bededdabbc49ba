/*
 * Runs the phone exam screen. onCreate builds the rows (app-install defense, background apps
 * unless variant 216, dangerous apps), and the first window focus starts a HealthScanTask with an
 * ExamHandler. The single button's tag, "stop", "optimize" or "health", records which action it
 * stands for and is recomputed from the rows' states after each scan or optimize pass.
 * onActivityResult routes returns from the danger-app screen and the four-step anti-theft setup
 * chain back to the matching row, waking threads blocked in waitForScan, and onStop halts running
 * tasks.
 */
package jp.velberia.kmsplus.exam;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.ikingsoftjp.mguardprooem9.R;

import java.util.ArrayList;

import jp.velberia.kmsplus.AppVariant;
import jp.velberia.kmsplus.BaseActivity;
import jp.velberia.kmsplus.anti.AntiScanUtils;
import jp.velberia.kmsplus.anti.NoNetworkDialog;
import jp.velberia.kmsplus.burglar.BurglarOpenSet2Activity;
import jp.velberia.kmsplus.burglar.BurglarOpenSet3Activity;
import jp.velberia.kmsplus.burglar.BurglarOpenSet4Activity;

@SuppressWarnings("unused")
public class PhoneExamMainActivity extends BaseActivity {
	private ExamHandler handler;
	private ExamItemAdapter adapter;
	private ListView examList;
	boolean optimizeNeeded = false;
	private boolean scanning = false;

	ArrayList<ExamItem> items = new ArrayList<ExamItem>();
	HealthScanTask scanTask;
	OptimizeTask optimizeTask;
	private boolean started = false;

    final void updateItem(String tag, int max, int progress) {
        // Assumes the last row is the DangerAppScanItem; initViews adds it last, so the cast holds
        // only while that order is kept.
        DangerAppScanItem item = (DangerAppScanItem) items.get(items.size() - 1);
        item.maxValue = max;
        item.progressValue = progress;
        item.update(tag);
    }

    final void bindHeader() {
        (new NoNetworkDialog(PhoneExamMainActivity.this)).show();
    }

    private void initViews() {
		items.add(new AppInstallDefenseItem(getBaseContext()));
        // The list has three rows, or two for variant 216.
        if(!AppVariant.isVariant216()) items.add(new BackgroundAppItem(getBaseContext()));
		items.add(new DangerAppScanItem(this));
        adapter = new ExamItemAdapter(getBaseContext());

		adapter.addItems(items);

		examList = (ListView) findViewById(R.id.phone_exam_list);
		examList.setAdapter(adapter);
		examList.setSelector(R.drawable.list_corner_shape);

		final Button button = (Button) findViewById(R.id.phone_exam_handle_button);
		button.setOnClickListener(new ExamButtonClickListener(this));

		// Without network a dialog is shown at once, and DangerAppScanItem will use the offline
		// scanner.
		if (!AntiScanUtils.isNetworkAvailable(this)) {
            bindHeader();
		}
	}
	final void showStopButton() {
		final Button button = (Button) findViewById(R.id.phone_exam_handle_button);
		button.setVisibility(View.VISIBLE);
		button.setText(R.string.stop);
		button.setTag("stop");
	}
	final void showResultButton() {
		final Button button = (Button) findViewById(R.id.phone_exam_handle_button);
		if (optimizeNeeded) {
			button.setText(R.string.phone_exam_optimize);
			button.setTag("optimize");
			button.setBackgroundResource(R.drawable.circle_button_background_red);
		} else {
			button.setText(R.string.phone_exam_finish);
			button.setTag("health");
			button.setBackgroundResource(R.drawable.circle_button_background_blue);
		}
		// Dropping the finished scan task leaves onStop with nothing to stop for it.
		scanTask = null;
		adapter.notifyDataSetChanged();
	}
	final void showScanningButton() {
		final Button button = (Button) findViewById(R.id.phone_exam_handle_button);
		button.setVisibility(View.VISIBLE);
		button.setText(R.string.stop);
		button.setTag("stop");
		scanning = true;
	}
	final void updateButtonState() {
		optimizeNeeded = false;

		final Button button = (Button) findViewById(R.id.phone_exam_handle_button);
		// Any row in state 2 or 3 turns the button into "optimize"; for example, states 1, 3, 1
		// give optimize, while 1, 1, 1 give health.
		for (Object o : items) {
			ExamItem item = (ExamItem) o;
			if (item.getState() == 2 || item.getState() == 3) {
				optimizeNeeded = true;
				break;
			}
		}

		if (optimizeNeeded) {
			button.setText(R.string.phone_exam_optimize);
			button.setTag("optimize");
			button.setBackgroundResource(R.drawable.circle_button_background_red);
		} else {
			button.setText(R.string.phone_exam_finish);
			button.setTag("health");
			button.setBackgroundResource(R.drawable.circle_button_background_blue);
		}
		optimizeTask = null;
		// Clearing scanning here is what lets onStop stop a later optimize task.
		scanning = false;
		adapter.notifyDataSetChanged();
	}

	final void updateOverallState() {
		// A state 2 wins at once and ends the loop, and a 3 is kept unless a later row is 2; for
		// example, states 3, 1, 2 give 2, and 1, 3, 1 give 3.
		int overall = 1;
		for (Object o : items) {
			ExamItem item = (ExamItem) o;
			int state = item.getState();
			if (state == 2) {
				overall = 2;
				break;
			} else if (state == 3) {
				overall = 3;
			}
		}
		ExamStateStore.setExamState(getBaseContext(), overall);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results without an Intent are ignored entirely, so no row is rebound or woken for them.
		if (data == null) {
			return;
		}

		switch (requestCode) {
			/**
			 * 	危险应用返回
			 */
			case 1:
				// Request code 1 comes from DangerAppClickListener; rebinding the row makes its
				// click and colors follow its new state.
				String tag = data.getStringExtra(ExamItem.EXAM_ITEM_TAG);
				if (!TextUtils.isEmpty(tag)) {
					ExamItem item = (ExamItem) adapter.findItem(tag);
					if (item != null) {
						item.bindClick();
						adapter.notifyDataSetChanged();
					}
				}
				updateOverallState();
				break;
			/**
			 * 	危险应用处理返回
			 */
			case 2:
				String tag2 = data.getStringExtra(ExamItem.EXAM_ITEM_TAG);
				if (!TextUtils.isEmpty(tag2)) {
					ExamItem item = (ExamItem) adapter.findItem(tag2);
					if (item != null) {
						// Request code 2 comes from DangerAppScanItem.onItemClick; waking it lets
						// that blocked thread recompute the row's state.
						item.wakeUp();
					}
				}
				updateOverallState();
				break;
			/**
			 * 被盗保护已设置SIM卡
			 */
			case 3:
				// Codes 3 to 5 form a chain: each RESULT_OK opens the next setup screen with the
				// next code (3 to 4, 4 to 5, 5 to 6), and any other result wakes the anti-theft
				// row and recomputes the overall state.
				if (resultCode == RESULT_OK) {
					Intent i = new Intent(getBaseContext(), BurglarOpenSet2Activity.class);
					i.putExtra("from", "PhoneExamMainActivity");
					startActivityForResult(i, 4);
				} else {
					((ExamItem) adapter.findItem(BurglarCheckItem.getTag())).wakeUp();
					updateOverallState();
				}
				break;
			/**
			 * 被盗保护设置号码
			 */
			case 4:
				if (resultCode == RESULT_OK) {
					Intent i = new Intent(getBaseContext(), BurglarOpenSet3Activity.class);
					i.putExtra("from", "PhoneExamMainActivity");
					startActivityForResult(i, 5);
				} else {
					((ExamItem) adapter.findItem(BurglarCheckItem.getTag())).wakeUp();
					updateOverallState();
				}
				break;
			/**
			 * 被盗保护设置设置密码
			 */
			case 5:
				if (resultCode == RESULT_OK) {
					Intent i = new Intent(getBaseContext(), BurglarOpenSet4Activity.class);
					i.putExtra("from", "PhoneExamMainActivity");
					i.putExtra("item_tag", BurglarCheckItem.getTag());
					startActivityForResult(i, 6);
				} else {
					((ExamItem) adapter.findItem(BurglarCheckItem.getTag())).wakeUp();
					updateOverallState();
				}
				break;
			/**
			 * 被盗保护设置完成,开启保护
			 */
			case 6:
				// Final setup step: bindClick re-reads BurglarPrefs before the waiting thread is
				// woken.
				ExamItem item = (ExamItem) adapter.findItem(BurglarCheckItem.getTag());
				item.bindClick();
				item.wakeUp();
				updateOverallState();
				break;
			default:
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The title and layout ids are handed to BaseActivity before its onCreate runs.
		setTitleRes(R.string.title_phone_exam);
		setContentLayoutId(R.layout.activity_phone_exam_main);
		super.onCreate(savedInstanceState);
		handler = new ExamHandler(this);
		initViews();
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (scanTask != null) {
			scanTask.stopChecks();
			scanTask = null;
		}

		// The optimize task is left running while scanning is true; scanning is set by
		// showScanningButton and cleared by updateButtonState.
		if (optimizeTask != null && !scanning) {
			optimizeTask.stopOptimize();
			optimizeTask = null;
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// started is never reset, so the scan begins only on the first focus gain after the window
		// is shown, and returning from the setup screens does not restart it.
		if (hasFocus && !started) {
			started = true;
			if (scanTask == null) {
				scanTask = new HealthScanTask(this);
			}
			scanTask.execute(handler);
		}
	}
}
