/*
 * Lists defense log entries, which LoadDefenseLogTask fills into logList, the adapter's backing
 * list. Tapping a row opens a tip dialog whose DefenseLogClickListener is bound to that row's
 * position. removeLog deletes the entry from the defenselog table, matched on actiontime, and then
 * from the list. onPause cancels the load task.
 */
package jp.velberia.kmsplus.anti;

import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.SimpleAdapter;

import com.ikingsoftjp.mguardprooem9.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import jp.velberia.kmsplus.BaseActivity;
import jp.velberia.kmsplus.CornerListView;
import jp.velberia.kmsplus.DialogHelper;

public class DefenseLogActivity extends BaseActivity implements AdapterView.OnItemClickListener {
	SimpleAdapter adapter;
	CornerListView listView;
	List logList;
	LoadDefenseLogTask loadTask;
	
    /**
     * Opens anti_scan_db at version 2 for each call and closes it afterwards. Every row whose
     * actiontime equals the string is deleted, not just one.
     */
    private void deleteLog(String installedTime) {
		DefenseLogDbHelper helper = new DefenseLogDbHelper(this,
				"anti_scan_db", null,
				2);

		SQLiteDatabase db = helper.getReadableDatabase();
		db.delete("defenselog",
				"actiontime=?",
				new String[] {installedTime});
		db.close();
	}
    
	private void bindHeader() {
		logList = new ArrayList();
		adapter = new SimpleAdapter(this, logList,
				R.layout.layout_li_mtt_mbt_rt_ri, new String[] { "Icon",
						"AppName", "InstalledTime", "State" },
				new int[] { R.id.image1, R.id.text1, R.id.text2, R.id.text3 });
		adapter.setViewBinder(new ContactViewBinder());
		listView = (CornerListView) findViewById(R.id.anti_scan_defense_log_listview);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
	}
    
	/**
	 * The row's "InstalledTime" holds the installed-time label, a space and the stored time, so
	 * removing that prefix gives back the actiontime value. For example, label plus " 12345"
	 * leaves "12345". Only the one list row is removed even when the database had several matches.
	 */
	final void removeLog(int position) {
		HashMap<String, Object> row = (HashMap<String, Object>) logList.get(position);
		String installedTime = (String) row.get("InstalledTime");
		String time = installedTime.replace(getString(R.string.app_installed_time) + " ", "");
		deleteLog(time);
		logList.remove(position);
		adapter.notifyDataSetChanged();
	}
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTitleRes(R.string.app_defense_log_titile);
        setContentLayoutId(R.layout.activity_anti_scan_defense_log);
        super.onCreate(savedInstanceState);
        
        bindHeader();
        loadTask = new LoadDefenseLogTask(this);
        loadTask.execute();
    }

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		DialogHelper.showTipDialog(this,
				0,
				R.string.delete_defenselog_dialog_title,
				R.string.delete_defenselog_dialog_msg,
				new DefenseLogClickListener(this, position));
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// cancel(false) asks the task to stop without interrupting a load already in progress.
		if (loadTask != null)
			loadTask.cancel(false);
	}

}
