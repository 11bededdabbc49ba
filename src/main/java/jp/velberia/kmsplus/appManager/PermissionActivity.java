package jp.velberia.kmsplus.appManager;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.ikingsoftjp.mguardprooem9.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import jp.velberia.kmsplus.BaseActivity;

/**
 * The apps of one permission group (extras "name", "intro", "pkgs"); a row opens the app's
 * details.
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public class PermissionActivity extends BaseActivity {
	SimpleAdapter listAdapter;
	ArrayList items = new ArrayList();
	HashMap selectedItem;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setTitleText(getIntent().getStringExtra("name"));
		setContentLayoutId(R.layout.activity_permission_apps);
		super.onCreate(savedInstanceState);

		((TextView) findViewById(R.id.permission_apps_intro)).setText(getIntent().getStringExtra("intro"));
		PackageManager pm = getPackageManager();
		ArrayList<String> pkgs = getIntent().getStringArrayListExtra("pkgs");
		for (String pkg : pkgs) {
			try {
				ApplicationInfo info = pm.getApplicationInfo(pkg, 0);
				HashMap item = new HashMap();
				item.put("name", info.loadLabel(pm).toString());
				item.put("icon", pm.getApplicationIcon(info));
				item.put("pkg", pkg);
				items.add(item);
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
		}
		Collections.sort(items, new PermissionNameComparator(this));
		listAdapter = new SimpleAdapter(this, items, R.layout.listitem_permission,
				new String[] {"icon", "name"}, new int[] {R.id.iv_icon, R.id.tv_name});
		listAdapter.setViewBinder(new PermissionIconBinder(this));
		ListView listView = (ListView) findViewById(R.id.permission_apps_list);
		listView.setAdapter(listAdapter);
		listView.setOnItemClickListener(new PermissionItemClickListener(this));
	}

	/**
	 * Back from the details screen (request code 1): an app uninstalled there leaves the list.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode != 1 || selectedItem == null)
			return;
		try {
			getPackageManager().getApplicationInfo((String) selectedItem.get("pkg"), 0);
		} catch (PackageManager.NameNotFoundException e) {
			items.remove(selectedItem);
			listAdapter.notifyDataSetChanged();
		}
		selectedItem = null;
	}
}
