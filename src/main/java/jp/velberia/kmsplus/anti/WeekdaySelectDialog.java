/*
 * Dialog for choosing the weekday of the scheduled scan from the weekday string array. initList
 * builds one row per day and wires WeekdayItemClickListener to update selectedIndex and
 * WeekdayConfirmListener to save it. It then seeds selectedIndex from the stored day. The stored
 * day is one-based, while selectedIndex is zero-based. The window takes 80% of the screen height
 * and 95% of its width.
 */
package jp.velberia.kmsplus.anti;

import android.app.Activity;
import android.app.Dialog;
import android.view.Display;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.ikingsoftjp.mguardprooem9.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.velberia.kmsplus.AppPreferences;

public class WeekdaySelectDialog extends Dialog
{
	Activity activity;
	SimpleAdapter adapter;
	/**
	 * Zero-based row in the weekday list, kept one below the stored schedule day.
	 */
	int selectedIndex;


	public WeekdaySelectDialog(Activity parent)
	{
		super(parent, R.style.Theme_dialog);
		setContentView(R.layout.layout_select_weekday);
		activity = parent;
		adjustWindowSize(parent);
		initList();
	}

	private void initList()
	{
		String[] weekDays = activity.getResources().getStringArray(R.array.weekday);
		List<Map<String, Object>> dataList = new ArrayList<Map<String, Object>>();
		for (String day : weekDays)
		{
			HashMap<String, Object> dataMap = new HashMap<String, Object>();
			dataMap.put("day", day);
			// This key is never bound because it is not in the from array; WeekdayAdapter draws
			// the check mark instead.
			dataMap.put("image", R.drawable.single_choice_unchecked);
			dataList.add(dataMap);
		}
		adapter = new WeekdayAdapter(this, activity, 
				dataList, R.layout.layout_ltext_rimage, new String[] { "day" },
				new int[] { R.id.layout_ltext_rimage_ltext });

		ListView lv = (ListView) findViewById(R.id.weekday_listview);
		lv.setAdapter(adapter);
		lv.setOnItemClickListener(new WeekdayItemClickListener(this));
		Button btnConfirm = (Button) findViewById(R.id.positive_button);
		btnConfirm.setOnClickListener(new WeekdayConfirmListener(this));
		//UI end

		selectedIndex = AppPreferences.getInstance(activity).getScheduleScanDate() - 1;
	}

	private void adjustWindowSize(Activity parent)
	{
		Display d = parent.getWindowManager().getDefaultDisplay();
		WindowManager.LayoutParams p = getWindow().getAttributes();
		// Example: a 1280-pixel-high display gives a 1024-pixel-high dialog.
		p.height = (int) (d.getHeight() * 0.8);
		p.width = (int) (d.getWidth() * 0.95);
		getWindow().setAttributes(p);
	}
};
