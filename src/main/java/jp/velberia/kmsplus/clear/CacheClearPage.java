/*
 * Builds the cache-cleaning page. The constructor inflates the layout, binds the list and at once
 * starts a CacheScanTask. Results come back through the shared static handler as onItemScanned and
 * updateProgress calls. Items that pass isSizeSignificant are listed and added to totalSize.
 * onScanFinished sorts the list, shows the total and wires the button to startClear or to a toast.
 * startClear runs FreeStorageTask, whose completion calls onClearFinished.
 */
package jp.velberia.kmsplus.clear;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.ikingsoftjp.mguardprooem9.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

import jp.velberia.kmsplus.AppLogAlarms;
import jp.velberia.kmsplus.anti.ContactViewBinder;

public class CacheClearPage extends ClearUtils{
	private View view;
	Activity activity;
	Context context;
	/**
	 * Raw list of HashMaps with the keys icon, title, detail, checked and cachesize; the adapter
	 * shows only the first three.
	 */
	private ArrayList items;
	private SimpleAdapter adapter;
	private CacheScanTask scanTask;
	/**
	 * Polled by MessagingAppScanner after each package; once it is true the scan loop stops at the
	 * next check.
	 */
	boolean cancelled = false;
	/**
	 * One handler is shared by all pages; each message names its own page under "tag".
	 */
	private static final Handler handler = new CacheClearHandler();
	/**
	 * Byte sum of the cache sizes of listed items; it is shown after the scan and reported after
	 * clearing.
	 */
	private long totalSize;

	
	public CacheClearPage(Activity activity){
		this.activity = activity;
		context = activity.getBaseContext();
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		view = inflater.inflate(R.layout.cache_file_clear_pagerview, null);
		setupList();
	}
	
	// from API 17 on, only caches above 12 KB are listed
	private boolean isSizeSignificant(long size){
		// From API 17 the cut-off is 12*1024 = 12288 bytes, so 12288 is hidden and 12289 is
		// listed; below API 17 any nonzero size is listed.
		if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
			if (size > 12*1024){
				return true;
			}else{
				return false;
			}
		} else {
			if (size > 0){
				return true;
			}else{
				return false;
			}
		}
	}
	
	private void setupList(){
		items = new ArrayList();
		adapter = new HighlightAdapter(this, context, items, R.layout.layout_li_mtt_mbt_no_rcheckbox,
				new String[] {"icon", "title", "detail"},
				new int[] { R.id.layout_li_mtt_mbt_rcheckbox_limage , R.id.layout_li_mtt_mbt_rcheckbox_mttext, R.id.layout_li_mtt_mbt_rcheckbox_mbtext });
		adapter.setViewBinder(new ContactViewBinder());
		ListView appsList = (ListView) view.findViewById(R.id.activity_cache_file_clear_apps);
		appsList.setAdapter(adapter);
		// The scan starts as soon as the list exists, so constructing the page starts background
		// work.
		startScan();
	}
	
	public View getView(){
		return view;
	}
	
	protected String formatSize(long cacheSize){
		String caSizeStr;
		// Example: 1572864 bytes is greater than 1048576 and gives "1.50 MB"; exactly 1048576
		// gives "1024.00 KB".
		if (cacheSize>1024*1024){
			caSizeStr = String.format("%.2f MB", cacheSize/1024f/1024f);
		}else{
			caSizeStr = String.format("%.2f KB", cacheSize/1024f);
		}
		return caSizeStr;
	}
	
	protected void updateProgress(HashMap map){
		// MessagingAppScanner boxes both counts as Integer, so these casts match.
		int total =(Integer) map.get("total");
		int progress = (Integer) map.get("progress");
		ProgressBar bar = (ProgressBar) view.findViewById(R.id.activity_cache_file_clear_progressbar);
		bar.setMax(total);
		bar.setProgress(progress);
	}
	
	protected void onItemScanned(ScanItem item){
		
    	TextView tipText = (TextView) view.findViewById(R.id.activity_cache_file_clear_tip);
		
    	// The tip names every scanned app, including ones too small to list.
    	tipText.setText(context.getString(R.string.phone_clear_scanning)+":"+item.label);
    	if (isSizeSignificant(item.cacheSize)){
			totalSize+=item.cacheSize;
			HashMap map = new HashMap();
			map.put("icon", item.icon);
			map.put("title", item.label);
			map.put("checked", true);
			map.put("detail", String.format("%s:%s", context.getString(R.string.app_cache_size),formatSize(item.cacheSize)));
			// Stored as a boxed Long so CacheSizeComparator can cast it back.
			map.put("cachesize", item.cacheSize);
			items.add(map);
			adapter.notifyDataSetChanged();
    	}


	}
	
	
	public void startScan(){
		// scanTask is non-null while a scan runs and onScanFinished resets it, so calls made
		// during a scan are ignored.
		if (scanTask == null){
			scanTask = new CacheScanTask(this, context, handler);
			items.clear();
			adapter.notifyDataSetChanged();
			scanTask.execute();
		}
	}
	
	public void cancel(){
		// This only sets the flag; the scan stops at its next shouldContinue, and onScanFinished
		// still runs.
		cancelled = true;
	}
	

	protected void showScanningState(){
		Button btn = (Button) view.findViewById(R.id.activity_cache_file_clear_onekey);
		btn.setText(R.string.phone_clear_scanning);
		btn.setOnClickListener(null);
		ProgressBar bar = (ProgressBar) view.findViewById(R.id.activity_cache_file_clear_progressbar);
		bar.setVisibility(View.VISIBLE);
		// The maximum stays 0 until the first progress message sets the real total.
		bar.setMax(0);
		bar.setProgress(0);
	}
	
	protected void onScanFinished(){
    	TextView tipText = (TextView) view.findViewById(R.id.activity_cache_file_clear_tip);
    	String tip = context.getString(R.string.exist_cache_app)+":";
    	tip = tip + items.size()+" "+context.getString(R.string.can_release_size)+":"+formatSize(totalSize);
		tipText.setText(tip);
		if (!items.isEmpty()){
			Comparator comp= new CacheSizeComparator(this);
			// Sorted ascending, so the smallest cache comes first.
			Collections.sort(items, comp);
			adapter.notifyDataSetChanged();
		}
    	Button clearBtn = (Button) view.findViewById(R.id.activity_cache_file_clear_onekey);
    	if (items.isEmpty()){
    		clearBtn.setText(R.string.phone_clear_finish);
    		clearBtn.setOnClickListener(new NoReleaseClickListener(this));
    	}else{
    		clearBtn.setText(R.string.phone_clear_onekey);
    		clearBtn.setOnClickListener(new ScanClickListener(this));
    	}
    	ProgressBar bar = (ProgressBar) view.findViewById(R.id.activity_cache_file_clear_progressbar);
    	bar.setVisibility(View.GONE);
    	// Clearing the task lets a later startScan begin a new scan.
    	scanTask = null;
	}
	
	protected void startClear(){
		// Clearing does not use the listed rows; FreeStorageTask calls AppScanner.freeStorage in
		// the background.
		new FreeStorageTask(this, context).execute();
	}
	
	
    protected void onClearFinished() {
    	TextView tipText = (TextView) view.findViewById(R.id.activity_cache_file_clear_tip);
		tipText.setText(context.getString(R.string.app_clear_finish)+formatSize(totalSize));
		// The amount recorded is the scanned estimate in totalSize, not a measured result.
		AppLogAlarms.addCleanedSpace(activity, totalSize);
    	Button clearBtn = (Button) view.findViewById(R.id.activity_cache_file_clear_onekey);
    	clearBtn.setText(R.string.phone_clear_finish);
    	clearBtn.setOnClickListener(new FinishClickListener(this));
		items.clear();
		adapter.notifyDataSetChanged();
	}


}
