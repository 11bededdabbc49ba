/*
 * A title-less activity that shows one dangerous package, named by the "packageName" extra, in a
 * system-alert dialog. addAppInfo builds a single row of icon, label and danger state, and the
 * activity finishes at once if the package cannot be found. The dialog's content comes from an
 * inflated layout whose two buttons get the cancel and uninstall listeners. onStop dismisses the
 * dialog and finishes, so the activity never stays in the background, and every lifecycle step is
 * reported to AnalyticsTracker.
 */
package jp.velberia.kmsplus.anti;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.ikingsoftjp.mguardprooem9.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import jp.velberia.kmsplus.AnalyticsTracker;
import jp.velberia.kmsplus.ColoredText;

public class DangerAppDialog extends Activity {
	AlertDialog dialog;
	
	/**
	 * NameNotFoundException returns before the map is added, leaving the list empty, and
	 * showDialog reacts to that by finishing.
	 */
	private void addAppInfo(String packageName, ArrayList<Map<String,Object>>data) {
        Map<String, Object> map = new HashMap<String, Object>();
		try {
			ApplicationInfo ai = getPackageManager().getApplicationInfo(packageName, 0);
			map.put("AppIcon", getPackageManager().getApplicationIcon(ai));
			map.put("PackageName", packageName);
			map.put("AppName", getPackageManager().getApplicationLabel(ai).toString());
			map.put("State",new ColoredText(getString(R.string.app_danger), getResources().getColor(R.color.danger)));
		} catch (PackageManager.NameNotFoundException e1) {
			e1.printStackTrace();
			return;
		}
		data.add(map);
	}
	
	public void showDialog(String packageName) {
        SimpleAdapter aAdapter;

        final ArrayList<Map<String,Object>> listData = new ArrayList<Map<String,Object>>();
        addAppInfo(packageName, listData);
        if (listData.isEmpty()) {
            finish();
            return;
        }

        aAdapter = new SimpleAdapter(getBaseContext(), listData,
                R.layout.layout_limage_mtext_rtext, new String[] {
                        "AppIcon", "AppName", "State"},

                new int[] { R.id.layout_limage_mtext_rtext_limage,
                        R.id.layout_limage_mtext_rtext_mtext, R.id.layout_limage_mtext_rtext_rtext });

        aAdapter.setViewBinder(new ContactViewBinder());
        
        View view = getLayoutInflater().inflate(R.layout.activity_denger_dialog, null);
        ListView listview = (ListView)view.findViewById(R.id.danger_dialog_listview);
        listview.setAdapter(aAdapter);
        
        AlertDialog.Builder builder = new AlertDialog.Builder(DangerAppDialog.this);
        
        Button negativeBtn = (Button)view.findViewById(R.id.negative_button);
        negativeBtn.setOnClickListener(new DangerDialogCancelListener(this));
        
        Button positiveBtn = (Button)view.findViewById(R.id.positive_button);
        positiveBtn.setOnClickListener(new DangerDialogUninstallListener(this));
        
     	// The builder carries no title, message or buttons. The inflated view becomes the window's
     	// content only after show.
     	dialog = builder.create();
     	// TYPE_SYSTEM_ALERT lets the dialog appear over other apps, since it is opened from a
     	// broadcast rather than from a visible screen.
     	dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
    	dialog.setCanceledOnTouchOutside(false);
    	// DangerDialogDismissListener receives this activity, so closing the dialog can also end
    	// the activity.
    	dialog.setOnDismissListener(new DangerDialogDismissListener(this));
     	dialog.show();
     	dialog.getWindow().setContentView(view);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature is called before any content is set, which it requires; this
		// activity never sets content of its own.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		Intent i = this.getIntent();
		String packageName = i.getStringExtra("packageName");
		showDialog(packageName);
	}

	@Override
	protected void onPause() {
		AnalyticsTracker.getInstance().onActivityPause(this);
		super.onPause();
	}

	@Override
	protected void onResume() {
		AnalyticsTracker.getInstance().onActivityResume(this);
		super.onResume();
	}

	@Override
	protected void onStart() {
		AnalyticsTracker.getInstance().onActivityStart(this);
		super.onStart();
	}

	/**
	 * Leaving the screen always dismisses a showing dialog and finishes the activity, so a later
	 * danger broadcast starts a fresh instance.
	 */
	@Override
	protected void onStop() {
		AnalyticsTracker.getInstance().onActivityStop(this);
		super.onStop();
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		finish();
	}
}
