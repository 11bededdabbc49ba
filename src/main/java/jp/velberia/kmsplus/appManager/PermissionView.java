/*
 * Permission-manager tab that shows eight permission categories and, for each one, the apps that
 * request them. The constructor builds the groups, inflates the layout and attaches a
 * PermissionAdapter and a GroupClickListener. refresh starts a PermissionScanTask on a new thread,
 * and its results reach the UI through a RefreshHandler. Tapping a group opens its app list with
 * request code 6, and onResult rescans when that screen returns.
 */
package jp.velberia.kmsplus.appManager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ikingsoftjp.mguardprooem9.R;

import java.util.ArrayList;

public class PermissionView extends PermissionTab
{
	
    /**
     * Holds the eight PermissionGroup objects in display order; PermissionScanTask addresses them
     * by index 0 to 7.
     */
    ArrayList groups;
    PermissionAdapter adapter;
    ListView listView;
    final int groupCount = 8;
    TextView titleText;
    View view;
    /**
     * The activity passed in, used for inflation, strings and the package manager;
     * GroupClickListener casts it back to Activity to start group screens.
     */
    Context context;

    public PermissionView(Activity activity)
    {
        context = activity;
        initViews();
    }

    private void initViews()
    {
        // Groups are built first so they exist before the adapter and the click listener are
        // attached to the list.
        buildGroups();
        // Inflated without a parent; getView hands this view out for placement.
        view = LayoutInflater.from(context).inflate(R.layout.layout_permission_manager, null);
        titleText = (TextView)view.findViewById(R.id.layout_permission_manager_textview);
        listView = (ListView)view.findViewById(R.id.layout_permission_manager_listview);
        adapter = new PermissionAdapter(this);
        listView.setAdapter(adapter);
        listView.setSelector(R.drawable.list_corner_shape);
        listView.setOnItemClickListener(new GroupClickListener(this));
    }

    private void buildGroups()
    {
        groups = new ArrayList();
        // Each index from 0 to 7 selects one category in the switch. That index is both the
        // display order and the index PermissionScanTask uses.
        for(int i = 0; i < 8; i++)
        {
            PermissionGroup groupItem = new PermissionGroup(context);
            switch(i)
            {
            case 0:
                groupItem.title = context.getString(R.string.permission_location);
                groupItem.intro = context.getString(R.string.permission_location_intro);
                groupItem.icon = R.drawable.p_loc;
                // Location covers coarse, fine and mock location, so an app requesting any one of
                // them appears in this group.
                groupItem.permissions.add(PermissionNames.coarseLocation);
                groupItem.permissions.add(PermissionNames.fineLocation);
                groupItem.permissions.add(PermissionNames.mockLocation);
                break;

            case 1:
                groupItem.title = context.getString(R.string.permission_device);
                groupItem.intro = context.getString(R.string.permission_device_intro);
                groupItem.icon = R.drawable.p_device;
                groupItem.permissions.add(PermissionNames.readPhoneState);
                break;

            case 2:
                groupItem.title = context.getString(R.string.permission_dial);
                groupItem.icon = R.drawable.p_dial;
                groupItem.intro = context.getString(R.string.permission_dial_intro);
                groupItem.permissions.add(PermissionNames.callPhone);
                groupItem.permissions.add(PermissionNames.callPrivileged);
                break;

            case 3:
                groupItem.title = context.getString(R.string.permission_sms);
                groupItem.icon = R.drawable.p_sms_log;
                groupItem.intro = context.getString(R.string.permission_sms_intro);
                // This SMS group holds read, broadcast, write and receive; sending is split out
                // into group 4.
                groupItem.permissions.add(PermissionNames.readSms);
                groupItem.permissions.add(PermissionNames.broadcastSms);
                groupItem.permissions.add(PermissionNames.writeSms);
                groupItem.permissions.add(PermissionNames.receiveSms);
                break;

            case 4:
                groupItem.title = context.getString(R.string.permission_sms_send);
                groupItem.icon = R.drawable.p_sms_send;
                groupItem.intro = context.getString(R.string.permission_sms_send_intro);
                groupItem.permissions.add(PermissionNames.sendSms);
                break;

            case 5:
                groupItem.title = context.getString(R.string.permission_contacts);
                groupItem.icon = R.drawable.p_contact;
                groupItem.intro = context.getString(R.string.permission_contacts_intro);
                groupItem.permissions.add(PermissionNames.readContacts);
                groupItem.permissions.add(PermissionNames.writeContacts);
                break;

            case 6:
                groupItem.title = context.getString(R.string.permission_calllog);
                groupItem.icon = R.drawable.p_call_log;
                groupItem.intro = context.getString(R.string.permission_calllog_intro);
                groupItem.permissions.add(PermissionNames.readCallLog);
                groupItem.permissions.add(PermissionNames.writeCallLog);
                break;

            case 7:
                groupItem.title = context.getString(R.string.permission_account);
                groupItem.icon = R.drawable.p_account;
                groupItem.intro = context.getString(R.string.permission_account_intro);
                // The account group matches four permission names, and requesting any one of them
                // lists the app.
                groupItem.permissions.add(PermissionNames.authenticateAccounts);
                groupItem.permissions.add(PermissionNames.accountManage);
                groupItem.permissions.add(PermissionNames.getAccounts);
                groupItem.permissions.add(PermissionNames.manageAccounts);
                break;
            }
            // The extras are added after the switch so they carry the title and intro just set;
            // PermissionActivity receives them alongside the "pkgs" list.
            groupItem.intent.putExtra("name", groupItem.title);
            groupItem.intent.putExtra("intro", groupItem.intro);
            groups.add(groupItem);
        }

    }

    public View getView()
    {
        return view;
    }

    @Override
	public void onResult(int requestCode, int resultCode, Intent data)
	{
		// Code 6 is the request code GroupClickListener uses, so returning from a group's app list
		// triggers a rescan.
		if (requestCode == 6)
		{
			refresh();
		}
	}

    @Override
	public boolean needsRefresh()
	{
		// Always returns true, so every check reports that this tab should be rescanned.
		return true;
	}

    @Override
    public void refresh()
    {
        // A new handler and thread are created on every call. The handler is created on the
        // calling thread and binds to its looper, so refresh must be called from a thread that has
        // one, such as the UI thread.
        RefreshHandler h = new RefreshHandler(this);
        Thread t = new Thread(new PermissionScanTask(this, h));
        t.start();
    }
}
