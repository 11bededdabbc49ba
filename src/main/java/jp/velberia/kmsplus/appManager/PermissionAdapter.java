/*
 * Backs a list with the permission groups held by a PermissionView. The count and items come
 * straight from its groups list, and an item's id is its position. Each row shows a group's title,
 * its number of packages as text, and its icon resource. A new row layout is inflated on each
 * getView call.
 */
package jp.velberia.kmsplus.appManager;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ikingsoftjp.mguardprooem9.R;

/// <summary>
/// Adapter for "permission - group"
/// </summary>
class PermissionAdapter extends BaseAdapter {
	final       PermissionView parent;
	
	/// <summary>
	/// Constructor of adapter
	/// </summary>
	/// <param name="    v    "> view</param>
	PermissionAdapter(PermissionView v) {
		parent = v;
	}
	
	/// <summary>
	/// Get permission group
	/// </summary>
	/// <param name="    index    "> index</param>
	/// <return> </return>
	public PermissionGroup getEntry(int index) { return (PermissionGroup) parent.groups.get(index); }
	
	@Override
	public int getCount() { return parent.groups.size(); }
	
	@Override
	public Object getItem(int index) { return getEntry(index); }
	
	@Override
	public long getItemId(int index) { return index; }
	
    @Override
	public View getView(int index, View view, ViewGroup group) {
		view = LayoutInflater.from(parent.context).inflate(R.layout.listitem_permission, null);
		PermissionGroup e = getEntry(index);
		((TextView)(view.findViewById(R.id.tv_name))).setText(e.title);
		((TextView)(view.findViewById(R.id.tv_desc))).setText(new StringBuilder(String.valueOf(e.packages.size())).toString());
		((ImageView)(view.findViewById(R.id.iv_icon))).setBackgroundResource(e.icon);
		return view;
	}

}
