/*
 * Dialog for choosing the scheduled scan mode from the schedule_scan_mode string array. initList
 * builds one row per mode and wires ScanModeItemClickListener to update selectedIndex and
 * ScanModeConfirmListener to save it. It then seeds selectedIndex from the stored mode, which is
 * kept as the zero-based row index. The window is sized to half the screen height and 95% of its
 * width before the list is built.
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

public class ScanModeDialog extends Dialog
{
	Activity activity;
	SimpleAdapter adapter;
	/**
	 * Zero-based row in the mode list; read by the adapter and written by the item-click listener.
	 */
	int selectedIndex;

	public ScanModeDialog(Activity parent)
	{
		super(parent, R.style.Theme_dialog);
		setContentView(R.layout.layout_select_weekday);
		activity = parent;
		adjustWindowSize(parent);
		initList();
	}

	private void initList()
	{
		String[] modes = activity.getResources().getStringArray(R.array.schedule_scan_mode);
		List<Map<String, Object>> dataList = new ArrayList<Map<String, Object>>();
		for (String mode : modes)
		{
			HashMap<String, Object> dataMap = new HashMap<String, Object>();
			dataMap.put("day", mode);
			// "image" is not in the from array, so SimpleAdapter never binds it; the adapter sets
			// the check mark itself.
			dataMap.put("image", R.drawable.single_choice_unchecked);
			dataList.add(dataMap);
		}
		adapter = new ScanModeAdapter(this, activity, 
				dataList, R.layout.layout_ltext_rimage, new String[] { "day" },
				new int[] { R.id.layout_ltext_rimage_ltext });

		ListView lv = (ListView) findViewById(R.id.weekday_listview);
		lv.setAdapter(adapter);
		lv.setOnItemClickListener(new ScanModeItemClickListener(this));
		Button btnConfirm = (Button) findViewById(R.id.positive_button);
		btnConfirm.setOnClickListener(new ScanModeConfirmListener(this));
		//UI end

		selectedIndex = AppPreferences.getInstance(activity).getScheduleScanMode();
	}

	protected void adjustWindowSize(Activity parent)
	{
		Display d = parent.getWindowManager().getDefaultDisplay();
		WindowManager.LayoutParams p = getWindow().getAttributes();
		// Example: on a 1280 by 720 display the dialog is 640 pixels high and 684 wide.
		p.height = (int) (d.getHeight() * 0.5);
		p.width = (int) (d.getWidth() * 0.95);
		getWindow().setAttributes(p);
	}

}
