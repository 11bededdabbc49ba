/*
 * Exam row that measures memory use by running app processes and offers to kill background ones.
 * start calls scanProcesses, which sums each process's total PSS, collects the processes whose
 * importance is neither 100 nor 300, posts each collected name to the progress handler and derives
 * memoryPercent; a result of 50 or more yields state 3, otherwise 1. A click in state 3 kills the
 * collected processes, records the freed memory, rescans without a handler and sets state 1.
 * update shows the name currently being scanned.
 */
package jp.velberia.kmsplus.exam;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Debug;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.ikingsoftjp.mguardprooem9.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.velberia.kmsplus.AppLogAlarms;
import jp.velberia.kmsplus.anti.AntiScanUtils;

@SuppressWarnings("unused")
class BackgroundAppItem extends ExamItem {
	/**
	 * Share of total memory taken by the summed PSS of all listed processes, as a whole percent.
	 */
	private int memoryPercent;
	/**
	 * Raw list of RunningAppProcessInfo, cleared and refilled by each scan.
	 */
	private List runningProcesses = new ArrayList();

	public BackgroundAppItem(Context ctx) {
		super(ctx);
		titleText.setText(R.string.phone_exam_background_app);
		// Before any scan, both the process count and the percent show as 0.
		detailText.setText(AntiScanUtils.getFormattedString(context, R.string.phone_exam_background_app_detail, 0, memoryPercent) + "%");
	}

	private void scanProcesses(Handler progressHandler) {
		memoryPercent = 0;
		runningProcesses.clear();
		final ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		final List localList = manager.getRunningAppProcesses();
		final long memoryTotal = AntiScanUtils.readMemTotalKb();
		// maxValue is the number of processes; progressValue climbs by one per process visited,
		// and ExamItem.updateProgress copies both to the bar.
		maxValue = localList.size();
		long totalPss = 0;
		for (Object aLocalList : localList) {
			ActivityManager.RunningAppProcessInfo localRunningAppProcessInfo = (ActivityManager.RunningAppProcessInfo) aLocalList;
			if (cancelled) {
				break;
			}
			progressValue++;
			Debug.MemoryInfo[] minfo = manager.getProcessMemoryInfo(new int[]
					{(localRunningAppProcessInfo.pid)});
			// Every visited process adds to the PSS total, including those skipped from the kill
			// list below.
			if (minfo != null)
				totalPss += minfo[0].getTotalPss();


			// 100 and 300 are ActivityManager's IMPORTANCE_FOREGROUND and IMPORTANCE_SERVICE, so
			// foreground and service processes are kept off the list that onItemClick kills.
			if (localRunningAppProcessInfo.importance != 300 && localRunningAppProcessInfo.importance != 100) {

				runningProcesses.add(localRunningAppProcessInfo);
                Log.d("PerfOptimize", "processName: " + localRunningAppProcessInfo.processName);
				if (progressHandler != null) {
					final Map<String, Object> result = new HashMap<String, Object>();
					result.put("item", this);
					result.put("arg1", localRunningAppProcessInfo.processName);
					// Message 11 carries a map with "item" set to this row and "arg1" set to the
					// process name.
					progressHandler.sendMessage(Message.obtain(progressHandler, 11, result));
				}
			}
		}
		// Computed in floating point then truncated; for example, a PSS total of 1,500,000 against
		// a memory total of 2,000,000 gives 75, which makes start choose state 3.
		memoryPercent = (int) (totalPss * 100.0 / memoryTotal);
	}

	@Override
	public View getView(ViewGroup parent) {
		if (state != 0) {
			final int processCount = runningProcesses != null ? runningProcesses.size() : 0;
			// The percent sign is appended after formatting, next to the process count and
			// percent.
			detailText.setText(AntiScanUtils.getFormattedString(context, R.string.phone_exam_background_app_detail, processCount, memoryPercent) + "%");
			if (3 == state) {
                statusText.setText(R.string.can_optimize);
                detailText.setTextColor(context.getResources().getColor(R.color.danger));
			} else {
				statusText.setText(R.string.normal);
                detailText.setTextAppearance(context, R.style.myTextApprearence_micro_second);
			}
		}
		return view;
	}

	@Override
	public void onItemClick() {
		// Only state 3, the can-optimize state, takes action on click.
		if (3 == state) {
            if (runningProcesses != null) {
                final ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                long totalPss = 0;
                for (Object runningProcess : runningProcesses) {
                    ActivityManager.RunningAppProcessInfo info = (ActivityManager.RunningAppProcessInfo) runningProcess;
                    if (cancelled) {
                        break;
                    }
                    try {
                        Debug.MemoryInfo[] minfo = manager.getProcessMemoryInfo(new int[]
                                {(info.pid)});
                        if (minfo != null)
                            totalPss += minfo[0].getTotalPss();
                        // A failure on one process is swallowed, so the remaining processes are
                        // still handled.
                        manager.killBackgroundProcesses(info.processName);
                    } catch (Exception ignored) {
                    }
                }
                // PSS figures are in kilobytes, so the total is multiplied by 1024 to record
                // bytes.
                AppLogAlarms.addCleanedSpace(context, totalPss * 1024);
            }
			// Rescanning with a null handler refreshes the list and percent for getView without
			// posting progress messages; the state is set to 1 whatever the new percent is.
			scanProcesses(null);
            state = 1;
		}
	}

	@Override
	public void start(Handler progressHandler) {
		scanProcesses(progressHandler);

		if (memoryPercent >= 50) {
			state = 3;
		} else {
			state = 1;
		}
	}

	@Override
	public void update(Object... objs) {
		// objs[0] must be a String, namely the name being scanned.
		final String text = (String) objs[0];
		detailText.setText(context.getString(R.string.scaning) + text);
		super.update(objs);
	}
}
