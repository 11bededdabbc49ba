/*
 * Runs the process-manager screen: a user list and a system list as ViewPager pages, a matching
 * tab bar and one shared select-all box. A refresh clears both lists and starts ProcessScanTask on
 * a worker thread, whose messages ProcessMessageHandler applies on the UI thread; the scanning
 * flag blocks kills and new scans until its last message. Kills go through a root shell and
 * ActivityManager, and removeKilledProcesses then prunes rows whose process name has left the
 * running list, keeping processCount and the per-tab selected counts in step.
 */
package jp.velberia.kmsplus.procesManager;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ikingsoftjp.mguardprooem9.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import jp.velberia.kmsplus.AppLogAlarms;
import jp.velberia.kmsplus.BaseActivity;
import jp.velberia.kmsplus.TabBar;
import jp.velberia.kmsplus.anti.AntiScanUtils;

public class ProcessManageActivity extends BaseActivity {
	/** 用户标签 */
	private ListView userListView = null;
	/** 系统标签 */
	private ListView systemListView = null;
	/** 列表适配器 */
	ProcessListAdapter userAdapter = null;
	ProcessListAdapter systemAdapter = null;
	/** 列表数据集 */
	ProcessList userList = null;
	ProcessList systemList = null;
	/** 应用信息缓存 */
	AppInfoCache appInfoCache = null;
	/** tab bar */
	TabBar tabBar = null;
	/** shell进程 */
	private Process shellProcess = null;
	/** 扫描进程标志 */
	boolean scanning = false;
	/** PageView */
	ViewPager viewPager = null;
	/** 全选check box */
	CheckBox selectAllBox = null;
	/** 选中的 */
	final ArrayList selectedProcesses = new ArrayList();
	/** 选择进程的数量 */
	int userSelectedCount = 0;
	/**
	 * Number of checked rows in each list; compared with the list size to decide whether the
	 * select-all box shows checked.
	 */
	int systemSelectedCount = 0;
	/** 当前页面 */
	int currentTab = 0;
	/** 扫描进程到的数量 */
	int processCount = 0;
	/** 标志变量，为true时忽略下一次列表项点击 */
	boolean ignoreNextClick = false;
	/** 没有杀进程，剩余内存值为0 */
	long memoryBeforeKill = 0;

	/*
	 * 从列表中去除已经不在运行的进程，返回去除的数量
	 */
	int removeKilledProcesses(ArrayList killed, ProcessList processList) {
		// Iterates a copy of the given list, so removals from processList never disturb this loop
		// even if both are the same list.
		ArrayList copy = new ArrayList(killed);
		ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
		List procs = am.getRunningAppProcesses();
		int count = 0; // 杀掉进程的数量
		for (int i = 0; i < copy.size(); i++) {
			boolean stillRunning = false;
			for (Iterator iterator = procs.iterator(); iterator.hasNext();) {
				ActivityManager.RunningAppProcessInfo info = (ActivityManager.RunningAppProcessInfo) iterator
						.next();
				if (info.processName
						.equals(((ProcessItem) copy.get(i)).getProcessName())) {
					stillRunning = true;
					break;
				}
			}
			// A row counts as killed only when no running process has its name; its checked state
			// decides whether the selected counter drops, and currentTab picks which counter.
			if (!stillRunning) {
				// 总进程数量减一
				processCount -= 1;
				// 选中的进程数量减一
				if (currentTab == 0) {
					if (((ProcessItem) copy.get(i)).isChecked()) {
						userSelectedCount--;
					}
				} else {
					if (((ProcessItem) copy.get(i)).isChecked()) {
						systemSelectedCount--;
					}
				}
				processList.remove(copy.get(i));// 移除已经结束的进程
				count++;
			}
		}
		// The box ends checked when every remaining row is checked, including when the list is now
		// empty (0 == 0).
		if (currentTab == 0) {
			selectAllBox.setChecked(userSelectedCount == processList.size());
		} else {
			selectAllBox.setChecked(systemSelectedCount == processList.size());
		}
		return count;
	}

	/*
	 * 关闭shell进程，create为true时重新申请su
	 */
	private void resetShell(boolean create) {

		if (shellProcess != null) {
			shellProcess.destroy();
			shellProcess = null;
		}
		if (create) {
			try {
				shellProcess = Runtime.getRuntime().exec("su");// 申请进程
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Sends kill -9 for the pid and, when a package name is given, am force-stop to the shell,
	 * each line ending in a newline so the shell runs it; any exception there is printed and
	 * ignored, and killBackgroundProcesses still runs afterwards.
	 */
	void killProcess(int pid, String packageName) {
		try {
			String command = new String("kill -9 ") + String.valueOf(pid)
					+ new String("\n");
			// 通过shell杀掉进程的时候要加上换行
			shellProcess.getOutputStream().write((command).getBytes());
			if (packageName != null) {
				command = new String("am force-stop ") + packageName
						+ new String("\n");
				shellProcess.getOutputStream().write((command).getBytes());
			}
			shellProcess.getOutputStream().flush();
		} catch (Exception e) {
			e.printStackTrace();
		}

		ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
		am.killBackgroundProcesses(packageName);
	}

	/**
	 * Starts a rescan unless one is running; synchronized with the scanning check so two calls
	 * cannot both start a worker. Lists, counters and the select-all box are reset first, and the
	 * running-process list and service index are read here before the worker starts.
	 */
	@SuppressLint("HandlerLeak")
	final synchronized void refreshProcessList(ProcessList userList,
			ProcessList systemList, ProcessListAdapter userAdapter,
			ProcessListAdapter systemAdapter) {
		
		if (scanning) {
			return;
		}
		scanning = true;
		processCount = 0;
		userList.clear();
		systemList.clear();
		// 默认设置为false
		selectAllBox.setChecked(false);
		// 历史记录清空
		userSelectedCount = 0;
		systemSelectedCount = 0;
		ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
		List procs = am.getRunningAppProcesses();
		// 获取Service分配的进程
		ProcessServiceIndex index = new ProcessServiceIndex(this);

		// 扫描时更新ListView
		ProcessMessageHandler handler = new ProcessMessageHandler(this, systemList,
				systemAdapter, userList, userAdapter);
		// The worker only posts messages; the handler, built on this thread, applies them, and its
		// last message clears scanning.
		new Thread(new ProcessScanTask(this, procs, index, am, handler))
				.start();
	}

	/**
	 * 全选复选框设定
	 */
	private void bindHeader() {
		// 获取全选checkbox
		selectAllBox = (CheckBox) findViewById(R.id.idProcessMainCheckBox);
		// 全选的CheckBox点击事件
		selectAllBox.setOnClickListener(new SelectAllClickListener(this));
	}

	/**
	 * viewPager
	 */
	private void initViewPager() {
		viewPager = (ViewPager) findViewById(R.id.idProcessViewPager);

		// The pager adapter takes userListView and systemListView, so initListViews must run
		// first.
		viewPager.setAdapter(createPagerAdapter());
		//切换界面事件
		viewPager.setOnPageChangeListener(new ProcessPageListener(this));
	}

	/*
	 * 返回配置的适配器
	 */
	private PagerAdapter createPagerAdapter() {
		// Views and titles share positions: 0 is the user list and 1 the system list, matching the
		// tab ids.
		ArrayList pageViews = new ArrayList();
		ArrayList pageTitles = new ArrayList();
		pageViews.add(userListView);
		pageViews.add(systemListView);
		// 标题
		pageTitles.add(getString(R.string.strUserProcess));
		pageTitles.add(getString(R.string.strSystemProcess));
		// 适配器
		return new ProcessPagerAdapter(this, pageViews, pageTitles);
	}

	/**
	 * listView的设定
	 */
	private void initListViews() {
		userListView = new ListView(this);
		systemListView = new ListView(this);

		// 用于识别哪一个区域的控件
		userListView.setTag(0);
		systemListView.setTag(1);
		// 初始化数据
		userList = new ProcessList(this);
		systemList = new ProcessList(this);
		// 使数据与ListView关联
		userAdapter = new ProcessListAdapter(this, this,
				R.layout.layout_process_list_node, userList);
		systemAdapter = new ProcessListAdapter(this, this,
				R.layout.layout_process_list_node, systemList);

		userListView.setAdapter(userAdapter);
		systemListView.setAdapter(systemAdapter);
	}

	/**
	 * 页面底部信息
	 */
	final void updateSummary() {
		// Total is readMemTotalKb divided by 1024, while available is availMem in bytes divided by
		// 1024 twice for display; 536870912 bytes shows as 512.
		long total = AntiScanUtils.readMemTotalKb() / 1024;
		long available = getAvailableMemory();
		
		// The gain is logged only after a kill (memoryBeforeKill non-zero) and only when available
		// memory grew; before 400000000 and after 450000000 records 50000000.
		if(memoryBeforeKill != 0 && (memoryBeforeKill < available)){
			long needToRecord = available - memoryBeforeKill;
			AppLogAlarms.addCleanedSpace(this, needToRecord);
		}
		
		TextView tv = (TextView) findViewById(R.id.idProcessCount);
		TextView mem = (TextView) findViewById(R.id.idProcessMemory);
		
		String numberInfo = String.format(
				getString(R.string.processManageProcessInfo), processCount);
		String memInfo = String.format(
				getString(R.string.processManageMemoryInfo), available / 1024
						/ 1024, total);
		tv.setText(numberInfo);
		mem.setText(memInfo);
	}

	/**
	 * 内存信息获取
	 */
	final long getAvailableMemory() {
		ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
		ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
		am.getMemoryInfo(info);
		return info.availMem;
	}

	/**
	 * optionMenu
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	/**
	 * 返回时关闭shell
	 */
	@Override
	protected void onDestroy() {
		resetShell(false);
		super.onDestroy();
	}

	public void onKillButtonClick(View v) {
		// Kills are ignored while a scan runs, since the handler is still filling the lists.
		if (!scanning) {
			//用于显示选中进程的变量
			ProcessList pl;
			ProcessListAdapter pla;
			// The list is chosen by the tab bar's selection; any value other than 0 or 1 returns
			// without action.
			if (tabBar.getSelect() == 0) {
				pl = userList;
				pla = userAdapter;
			} else {
				if (tabBar.getSelect() == 1) {
					pl = systemList;
					pla = systemAdapter;
				} else {
					return;
				}
			}
			// 提取出选中的进程
			ArrayList selProcs = new ArrayList();
			for (int i = 0; i < pl.size(); i++) {
				if (((ProcessItem) pl.get(i)).isChecked())
					selProcs.add((ProcessItem) pl.get(i));
			}

			// 没有选择进程
			if (selProcs.size() == 0) {
				Toast.makeText(this, getString(R.string.strProcessEmpty),
						Toast.LENGTH_SHORT).show();
				return;
			}

			// Only the confirm button acts, handing KillConfirmListener the checked items, the
			// list and its adapter; the negative button has no listener and just dismisses.
			AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this);
			alertBuilder
					.setTitle(
							getString(R.string.strKillMultiProcessTitle))
					.setMessage(
							String.format(
									getString(R.string.strKillMultiProcessContext),
									selProcs.size()))
					.setPositiveButton(
							getString(R.string.strBtnYes),
							new KillConfirmListener(this, selProcs, pl, pla))
					.setNegativeButton(getString(R.string.strBtnNo), null)
					.show();

		}
	}

	@SuppressLint("InlinedApi")
	public void setListItemOnClick(View c) {
		c.setOnClickListener(new ProcessItemClickListener(this));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout, title and settings button are configured before super.onCreate, and the
		// findViewById calls below run only after it.
		setContentLayoutId(R.layout.layout_process_main);
		setTitleRes(R.string.title_process_mgr);
		setSettingClickListener(new EmptyClickListener(this));
		setSettingIconRes(R.drawable.refresh);
		setSettingClickListener(new RefreshClickListener(this));
		super.onCreate(savedInstanceState);

		appInfoCache = new AppInfoCache(this);

		tabBar = (TabBar) findViewById(R.id.idTab);
		// 添加标签页
		tabBar.addTab(0, getString(R.string.strUserProcess));
		tabBar.addTab(1, getString(R.string.strSystemProcess));
		// 点击标签标签切换事件绑定
		tabBar.setOnEventListener(new TabSelectListener(this));

		// Order matters: the pager needs the list views, and refreshProcessList needs selectAllBox
		// from bindHeader.
		initListViews();// 设定List
		initViewPager();// 引入view
		bindHeader();
		// 扫描进程
		refreshProcessList(userList, systemList, userAdapter, systemAdapter);
		// 关闭shell
		resetShell(false);
	}

	/**
	 * 从详情界面返回后移除已结束的进程
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request codes come from ProcessItemClickListener: 0 prunes the user list and 1 the
		// system list, each checked against selectedProcesses, which holds only the tapped item;
		// nothing happens during a scan.
		if (!scanning) {
			switch (requestCode) {
			case 0:
				removeKilledProcesses(selectedProcesses, userList);
				userAdapter.notifyDataSetChanged();
				updateSummary();
				break;
			case 1:
				removeKilledProcesses(selectedProcesses, systemList);
				systemAdapter.notifyDataSetChanged();
				updateSummary();
				break;
			}
		}
	}

}
