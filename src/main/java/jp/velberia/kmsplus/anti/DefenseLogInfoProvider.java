/*
 * Supplies the defense-log entry for a list of scan items. showDialog fills a row map with a
 * label, the current defenselog row count and a reference to this provider. showToast opens
 * DefenseLogActivity when rows exist, or shows a message when there are none. Both methods count
 * rows by querying the anti_scan_db database afresh, so the count always reflects the table at
 * call time.
 */
package jp.velberia.kmsplus.anti;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.widget.Toast;

import com.ikingsoftjp.mguardprooem9.R;

import java.util.HashMap;

import jp.velberia.kmsplus.ColoredText;

class DefenseLogInfoProvider implements ScanUiCallback
{
	private int countDefenseLogs(Context context)
	{
		DefenseLogDbHelper dbHelper=new DefenseLogDbHelper(context, "anti_scan_db", null, 2);
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		// Every row is fetched only to read the count, so the ordering has no effect on the
		// result.
		Cursor cursor=db.query("defenselog", null, null, null, null, null, "id asc");
		int appCount=cursor.getCount();
		cursor.close();
		db.close();
		return appCount;
	}

	@Override
	public void showDialog(Activity parent, HashMap data)
	{
		int appCount=countDefenseLogs(parent.getApplicationContext());

		data.put("Desc", parent.getString(R.string.app_defense));
		data.put("Info", new ColoredText(String.valueOf(appCount), parent.getResources().getColor(R.color.normal)));
		data.put("Goto", R.drawable.arrow_right);
		// The provider is stored as the row's tag, so whoever reads the row can call back into it.
		data.put("Tag", this);
	}

	@Override
	public void showToast(Context parent, Toast toast)
	{
		int appCount=countDefenseLogs(parent);
		// Zero logged apps shows the message instead of opening an empty log screen.
		if (appCount != 0)
		{
			Intent intent = new Intent();
			intent.setClass(parent, DefenseLogActivity.class);
			parent.startActivity(intent);
		}
		else
		{
			toast.setText(parent.getString(R.string.no_defense_app_installed));
			toast.show();
		}

	}
};
