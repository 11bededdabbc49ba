/*
 * Loads the defenselog table off the UI thread and streams each row into DefenseLogActivity's
 * list. onPreExecute shows a loading indicator. doInBackground builds one map per row and
 * publishes it. onProgressUpdate appends that map to activity.logList and refreshes
 * activity.adapter. onPostExecute hides the indicator and attaches the empty view. The task and
 * the activity share logList and adapter, and both are touched only in the UI-thread callbacks.
 */
package jp.velberia.kmsplus.anti;

import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.util.Log;

import com.ikingsoftjp.mguardprooem9.R;

import java.util.HashMap;

import jp.velberia.kmsplus.ColoredText;

class LoadDefenseLogTask extends AsyncTask<Void, HashMap, Void>
{
	final DefenseLogActivity activity;

	LoadDefenseLogTask(DefenseLogActivity defenseLogActivity)
	{
		super();
		activity=defenseLogActivity;
	}

	/** [[ This guy is in a different thread */
	@Override
	protected Void doInBackground(Void... params)
	{
		DefenseLogDbHelper dbHelper=new DefenseLogDbHelper(activity, "anti_scan_db", null, 2);
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor cursor=db.query("defenselog", null, null, null, null, null, "id asc");
		PackageManager pm=activity.getPackageManager();
		int idColumn=cursor.getColumnIndex("id");
		int pkgColumn=cursor.getColumnIndex("packagename");
		int stateColumn=cursor.getColumnIndex("sate");
		int installedTimeColumn=cursor.getColumnIndex("actiontime");
		int appNameColumn=cursor.getColumnIndex("appName");
		cursor.moveToFirst();
		// Checking isCancelled on each row lets a cancelled task stop early; the cursor and
		// database are still closed after the loop.
		while (!cursor.isAfterLast() && !isCancelled())
		{
			HashMap<String, Object> data = new HashMap<String, Object>();
			data.put("id", cursor.getInt(idColumn));
			data.put("AppName", cursor.getString(appNameColumn));
			data.put("PackageName", cursor.getString(pkgColumn));
			String pkgName=cursor.getString(pkgColumn);
			try
			{
				// getApplicationIcon throws NameNotFoundException for a package that is not
				// installed, which sends the row to the catch branch.
				data.put("Icon", pm.getApplicationIcon(pkgName));

				//Get states
				int appState=cursor.getInt(stateColumn);
				// State codes: 3 shows the danger label, 2 the safe label and 1 the unknown label;
				// any other value leaves State unset.
				if (appState==3)
				{
					data.put("State",new ColoredText(activity.getString(R.string.app_danger), activity.getResources().getColor(R.color.danger)));
				}
				else if (appState==2)
				{
					data.put("State",new ColoredText(activity.getString(R.string.app_safe), activity.getResources().getColor(R.color.normal)));
				}
				else if (appState==1)
				{
					data.put("State", new ColoredText(activity.getString(R.string.app_unknown), activity.getResources().getColor(R.color.normal)));
				}

			}
			catch (PackageManager.NameNotFoundException e)
			{
				//app is already removed
				Log.d("defenselog", "show failed: "+ pkgName);
				// A bundled icon and the uninstalled label replace the stored state for packages
				// that are gone.
				data.put("Icon", R.drawable.appmgr_installed);
				data.put("State", new ColoredText(activity.getString(R.string.app_uninstalled), activity.getResources().getColor(R.color.normal)));
			}

			//Get installed time
			data.put("InstalledTime", new StringBuilder(activity.getString(R.string.app_installed_time)).append(" ").append(cursor.getString(installedTimeColumn)).toString());

			//Publish progress to UI
			publishProgress(data);

			cursor.moveToNext();
		}

		cursor.close();
		db.close();
		return null;
	}

	@Override
	protected void onPostExecute(Void result)
	{
		super.onPostExecute(result);
		activity.hideLoading();
		// The empty view is attached only once loading ends.
		activity.listView.setEmptyView(activity.findViewById(R.id.anti_scan_defense_log_empty_view));
	}

	@Override
	protected void onPreExecute()
	{
		super.onPreExecute();
		activity.showLoading();
	}

	@Override
	protected void onProgressUpdate(HashMap... progress)
	{
		super.onProgressUpdate(progress);
		/** You can access the UI thread */
		activity.logList.add(progress[0]);
		activity.adapter.notifyDataSetChanged();
	}

};
