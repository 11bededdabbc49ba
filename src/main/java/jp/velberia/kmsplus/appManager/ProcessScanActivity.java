package jp.velberia.kmsplus.appManager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.ikingsoftjp.mguardprooem9.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;

import jp.velberia.kmsplus.anti.ContactViewBinder;
import jp.velberia.kmsplus.clear.PackageSizeQuery;

/**
 * Installed-apps page of the app manager: mode 0 lists user apps (with an uninstall button), mode
 * 1 system apps, each with its size; a row opens the app's details.
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public class ProcessScanActivity extends PermissionTab {
	static final String KEY_LABEL = "label";
	static final String KEY_SYSTEM = "system";
	static final String KEY_ICON = "icon";
	static final String KEY_SIZE_TEXT = "size_text";
	static final String KEY_SIZE = "size";
	static final String KEY_PACKAGE = "package";

	Activity activity;
	Context context;
	int mode;
	ArrayList items = new ArrayList();
	SimpleAdapter adapter;
	TextView statusView;
	int scannedCount;
	double totalSize;
	HashMap selectedItem;
	PackageSizeQuery statsHelper = new PackageSizeQuery();
	DecimalFormat sizeFormat = new DecimalFormat("0.0");
	private View rootView;
	private boolean scanned = false;

	public ProcessScanActivity(Activity a, int mode) {
		activity = a;
		context = a.getBaseContext();
		this.mode = mode;
		rootView = a.getLayoutInflater().inflate(R.layout.layout_app_manager_page, null);
		statusView = (TextView) rootView.findViewById(R.id.app_manager_page_status);
		ListView listView = (ListView) rootView.findViewById(R.id.app_manager_page_list);
		adapter = new InstalledAppListAdapter(this, context, items, R.layout.layout_li_mtt_mbt_rbutton,
				new String[] {KEY_ICON, KEY_LABEL, KEY_SIZE_TEXT},
				new int[] {R.id.layout_li_mtt_mbt_rbutton_limage, R.id.layout_li_mtt_mbt_rbutton_mttext,
						R.id.layout_li_mtt_mbt_rbutton_mbtext});
		adapter.setViewBinder(new ContactViewBinder());
		listView.setAdapter(adapter);
	}

	public View getRootView() { return rootView; }

	/**
	 * Back from uninstall or details (request code 0): the selected app is dropped from the list
	 * when it is no longer installed.
	 */
	@Override
	public void onResult(int requestCode, int resultCode, Intent data) {
		if (requestCode != 0 || selectedItem == null)
			return;
		try {
			context.getPackageManager().getApplicationInfo((String) selectedItem.get(KEY_PACKAGE), 0);
		} catch (PackageManager.NameNotFoundException e) {
			items.remove(selectedItem);
			scannedCount--;
			totalSize -= (Double) selectedItem.get(KEY_SIZE);
			adapter.notifyDataSetChanged();
			statusView.setText(String.format(context.getString(R.string.strAppManagerScanCompleted), scannedCount, totalSize));
		}
		selectedItem = null;
	}

	@Override
	public boolean needsRefresh() { return !scanned; }

	/**
	 * Rescans on a worker thread; must be called on the UI thread, where ScanHandler is bound.
	 */
	@Override
	public void refresh() {
		scanned = true;
		items.clear();
		adapter.notifyDataSetChanged();
		scannedCount = 0;
		totalSize = 0;
		new Thread(new ScanRunnable(this, new ScanHandler(this))).start();
	}
}
