/*
 * Builds the junk-file page. The constructor inflates the layout, binds a SimpleAdapter to items
 * and starts a thread running ScanRunnable. The scan task posts HashMaps through the static
 * SysFileClearHandler, which calls the page's update methods; each map must hold the page under
 * "activity". After the scan the button gets a ClearClickListener, and after deletion a
 * SysFileFinishClickListener.
 */
package jp.velberia.kmsplus.clear;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.ikingsoftjp.mguardprooem9.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

public class SysFileClearPage extends ClearUtils{

	/**
	 * Raw list of HashMaps; the adapter shows the keys appName, path and size_format.
	 */
	List items;
	Runnable scanRunnable = new ScanRunnable(this);
	/**
	 * Set on the scan thread by ScanRunnable and null before that, so stopScan does nothing until
	 * the scan thread has run.
	 */
	ApkScanCallback scanTask;
	DeleteAppsTask deleteTask;
	/**
	 * One handler is shared by all pages; each message names its page under "activity".
	 */
	static Handler handler= new SysFileClearHandler();
	Context context;
	Activity activity;
	private SimpleAdapter adapter;
	private View view;
	
	public SysFileClearPage(Activity activity){
		this.context = activity.getBaseContext();
		this.activity = activity;
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		view = inflater.inflate(R.layout.sys_shit_file_clear, null);
		setupList();
		startScan();
	}


	
	private void setupList(){
		items = new ArrayList();
		adapter = new SimpleAdapter(context, items, R.layout.layout_deep_clear_file_listitem,
				new String[] {"appName", "path", "size_format"},
				new int[] { R.id.layout_deep_clear_text1, R.id.layout_deep_clear_text2, R.id.layout_deep_clear_text3 });
		ListView appsList = (ListView) view.findViewById(R.id.activity_sys_shit_file_clear_apps);

		appsList.setAdapter(adapter);
		appsList.setSelector(context.getResources().getDrawable(R.drawable.list_corner_shape));
	}
	
	private void stopScan(){
		if (scanTask != null){
			scanTask.cancel();
		}
	}

	public long getFileSize(String path){
	    long size = 0;
	    // A null or missing path gives 0.
	    if (path != null){
	        File file = new File(path);
	        if (file.exists()){
	            size = file.length();
	        }
	    }
	    return size;
	}


	public View getView() {
		return view;
	}

	
	protected void onFileScanned(HashMap map) {
		showAppName(map);
		// Inserted at index 0, so the newest file is shown first until onScanCompleted sorts the
		// list.
		items.add(0,map);
		adapter.notifyDataSetChanged();
	}
	
	public void startScan(){
		// Each call starts a new thread, and that thread replaces scanTask.
		new Thread(scanRunnable).start();
	}
	
	public void deleteFile(String path){
	    if (path != null){
	        File file = new File(path);
	        // isFile excludes directories, so only plain files are deleted.
	        if (file.isFile() && file.exists()) {
	        	file.delete();
	        }
	    }
	}


	protected void showAppName(HashMap map) {
		String appName = (String) map.get("appName"); 
		TextView tipView = (TextView) view.findViewById(R.id.activity_sys_shit_file_clear_tip);
		// A missing name shows empty text instead of "null".
		tipView.setText(appName==null?"":appName);
	}

	public void cancel() {
		stopScan();
		if (deleteTask != null){
			deleteTask.onDeleteFinished();
			deleteTask = null;
		}
		
		
	}


	protected void onScanCompleted(HashMap map) {
		TextView tipText = (TextView) view.findViewById(R.id.activity_sys_shit_file_clear_tip);
		tipText.setText((String)map.get("tip"));
		if (!items.isEmpty()){
			Comparator comp= new SizeComparator(this);
			// The order comes from SizeComparator, which reads the row maps.
			Collections.sort(items, comp);
		}
    	Button clearButton = (Button) view.findViewById(R.id.activity_sys_shit_file_clear_onekey);
    	clearButton.setText(R.string.phone_clear_onekey);
    	clearButton.setOnClickListener(new ClearClickListener(this));
	}


	protected void showDeleting(HashMap map) {
    	TextView tipText = (TextView) view.findViewById(R.id.activity_sys_shit_file_clear_tip);
		tipText.setText(context.getString(R.string.delete)+":"+(String)map.get("appName"));

	}


	/**
	 * After deletion the list is emptied and the button switches to SysFileFinishClickListener.
	 */
	protected void onDeleteFinished(HashMap map) {

    	TextView tipText = (TextView) view.findViewById(R.id.activity_sys_shit_file_clear_tip);
		tipText.setText((String)map.get("tip"));
		items.clear();
		adapter.notifyDataSetChanged();
    	Button clearButton = (Button) view.findViewById(R.id.activity_sys_shit_file_clear_onekey);
    	clearButton.setText(R.string.phone_clear_finish);
    	clearButton.setOnClickListener(new SysFileFinishClickListener(this));

	}

}
