package jp.velberia.kmsplus.appManager;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.ikingsoftjp.mguardprooem9.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;

import jp.velberia.kmsplus.TabBar;
import jp.velberia.kmsplus.anti.AntiScanUtils;
import jp.velberia.kmsplus.anti.ContactViewBinder;
import jp.velberia.kmsplus.anti.ScanAppInfo;

/**
 * Lists package files found on external storage with checkboxes, and deletes the checked ones.
 * Each row is a HashMap whose "checked" value is always set, so the Boolean casts elsewhere rely
 * on it.
 */
@SuppressWarnings({"unchecked","rawtypes"})
/// <summary>
/// Package manager main screen page
/// </summary>
public class PackageManagerPage extends PermissionTab {
	private ListView 		     listView			= null;
	SimpleAdapter                adapter			= null;
	ArrayList 			     	 packages 			= null;
	TextView 					 countView 			= null;
	private TabBar               tabBar             = null;
	private Button 				 deleteButton   	= null;
	CheckBox                     selectAllBox       = null;
	private View			     rootView           = null;
	Context 	                 context		    = null;
	Activity                     activity           = null;
	private boolean                 scanDone           = true;
    int                          packageCount;
    float                        totalSize;
    private ArrayList<String>       checkedPackages;
    boolean                      selectAllChecked;
    
    DecimalFormat sizeFormat;

	/// <summary>
	/// Add a scanned package to package manager list
	/// </summary>
	/// <param name="    info    "> scanned application information</param>
	final void addPackage(ScanAppInfo info) {
		// Installed packages go to the top of the list (install_type 0). The rest are appended
		// (install_type 1).
		Boolean ret = AntiScanUtils.isPackageInstalled(context, info.packageName);
		HashMap map = new HashMap();
		map.put("icon", info.icon);
		map.put("desc", info.appName);
		map.put("package_name", info.packageName);
		// Shown in MB with one decimal, e.g. 3,670,016 bytes gives 3.5. Values under 1 MB format
		// without a leading zero, as ".5".
		map.put("package_size", 
				String.format(context.getString(R.string.strPackageManagerPackageSize),
							  Float.valueOf(sizeFormat.format(((double)info.size)/(1024.0*1024.0)))));
		// Raw bytes stored as a Long. DeleteConfirmListener casts it back to Long for the totals.
		map.put("package_size_byte", info.size);
		map.put("file_path", info.sourceDir);
		// Get checked status
		if (checkedPackages.indexOf(info.packageName)!=-1)
			map.put("checked", true);
		else
			map.put("checked", false);
		// Add to list and display
		// If already installed
		if (ret) {
			map.put("install_type", 0);
			packages.add(0, map);
			adapter.notifyDataSetChanged();
		}
		// If not installed
		else {
			map.put("install_type", 1);
			packages.add(map);
			adapter.notifyDataSetChanged();
		}
	}
	
	/// <summary>
	/// Constructor of a new package manager page
	/// </summary>
	/// <param name="    t    "> Activity from which the page is invoked
	public PackageManagerPage(Activity t) {
		activity = t;
		rootView = t.getLayoutInflater().inflate(R.layout.activity_package_manager, null);
		context = t.getBaseContext();
		checkedPackages = new ArrayList<String>();
		selectAllChecked = false;
		initViews();
	}
	
	/// <summary>
	/// Init all widgets in the page
	/// </summary>
	private void initViews() {
		// One decimal place with no forced integer digit.
		sizeFormat = new DecimalFormat(".0");
		
		tabBar = (TabBar) rootView.findViewById(R.id.idPackageManagerTab);
		deleteButton = (Button) rootView.findViewById(R.id.idPackageManagerDelete);
		packages = new ArrayList();
		listView = (ListView) rootView.findViewById(R.id.idPackageManagerInstalledPackageList);
		// The tab bar is never shown on this page.
		tabBar.setVisibility(View.GONE);
		//create a array to specify the fields we want to display in the list
		String[] from = new String[] {"icon", "desc", "package_size"};
		//and a set of views that you want to bind data to
		int[] to = new int[] {R.id.layout_li_mtt_mbt_rcheckbox_limage,
		R.id.layout_li_mtt_mbt_rcheckbox_mttext,
		R.id.layout_li_mtt_mbt_rcheckbox_mbtext};
		// The adapter reads packages directly, so every change to that list must be followed by
		// notifyDataSetChanged on the UI thread.
		adapter = new PackageFileListAdapter(this, context,
					packages, 
					R.layout.layout_li_mtt_mbt_rcheckbox, 
					from,
					to);
		adapter.setViewBinder(new ContactViewBinder());
		listView.setAdapter(adapter);
				
		countView = (TextView) rootView.findViewById(R.id.idPackageManagerPackageCount);
		// Delete Button clicked
        deleteButton.setOnClickListener(new DeleteClickListener(this));
        // Select All Checkbox clicked
		selectAllBox = (CheckBox) rootView.findViewById(R.id.idPackageManagerSelectAllCheckBox);
		selectAllBox.setOnClickListener(new SelectAllClickListener(this));
	}
	
	/// <summary>
	/// Return the root view of the page
	/// </summary>
	/// <return> </return>
	public View getRootView() { return rootView; }
	
	/// <summary>
	/// Called when an activity being lauched from this page returned
	/// </summary>
	/// <param name="    requestCode    "> code of the request</param>
	/// <param name="    resultCode    "> code of the result</param>
	/// <param name="    data    "> data returned from the activity</param>
	@Override
	public void onResult(int requestCode, int resultCode, Intent data) {
		// Request code 3 rescans. Checked state is saved by package name first, so addPackage can
		// restore it for packages that still exist.
		if (requestCode==3)
		{
			// Save checked status
			checkedPackages.clear();
			for (HashMap item : (ArrayList<HashMap>)packages)
				if (((Boolean)item.get("checked")))
					checkedPackages.add(item.get("package_name").toString());
			// Reload packages
			packages.clear();
			// The list is emptied and the view told at once, before the rescan starts refilling
			// it.
			adapter.notifyDataSetChanged();
			refresh();
			// Set select all box state
			selectAllBox.setChecked(selectAllChecked);
		}
	}

	/// <summary>
	/// Return whether this page needs to be rescanned
	/// </summary>
	/// <return> </return>
	@Override
	public boolean needsRefresh() { return scanDone; }

	// needsRefresh returns scanDone, which starts true and is set false here, and nothing in this
	// class sets it back to true. So a tab switch triggers only the first scan, and later scans
	// come from onResult.
	@SuppressLint("HandlerLeak")
    @Override
	/// <summary>
	/// Refresh this page(reloads application list)
	/// </summary>
	public void refresh() {
		scanDone = false;
		// Counters are reset before the thread starts, because the handler adds to them as results
		// arrive.
		packageCount = 0;
		totalSize = 0.0f;
		// The handler binds to the calling thread's Looper. refresh must therefore run on the UI
		// thread so that view updates happen there.
		PackageManagerHandler handler = new PackageManagerHandler(this);
		new Thread(new PackageScanRunnable(this, handler)).start();
	}
	
	/// <summary>
	/// Confirm whether to delete package and delete them
	/// </summary>
	public void confirmDelete() {
		// The dialog appears only when at least one package is checked; with none checked the
		// click does nothing.
		int checked = 0;
		for (HashMap data: (ArrayList<HashMap>)packages)
		{
			Boolean isSelected = (Boolean)data.get("checked");
			if (isSelected)
				checked++;
		}
		if (checked!=0)
		{
			new AlertDialog.Builder(activity)  
		    .setTitle(context.getString(R.string.strPackageManagerDeletePackageTitle))  
		    .setMessage(context.getString(R.string.strPackageManagerDeletePackageContent))  
		    .setPositiveButton(context.getString(R.string.strBtnYes), new DeleteConfirmListener(this))  
		    .setNegativeButton(context.getString(R.string.strBtnNo), null)  
		    .show();
		}
	}
}
