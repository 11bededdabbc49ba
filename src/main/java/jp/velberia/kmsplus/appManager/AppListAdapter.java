/*
 * Binds rows of the package list to a SimpleAdapter layout and adds a checkbox and click handling
 * to each row. The checked state lives in each row's map under PackageManagerActivity.KEY_CHECKED.
 * getView copies that value onto the checkbox and attaches fresh listeners that write changes
 * back, so a recycled row view always shows the state of its current item.
 */
package jp.velberia.kmsplus.appManager;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.SimpleAdapter;

import com.ikingsoftjp.mguardprooem9.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

class AppListAdapter extends SimpleAdapter
{

    final PackageManagerActivity activity;
    /**
     * Selects what a row tap does in RowClickListener: 0 toggles the checkbox, and 1 opens the APK
     * at KEY_PATH for installation.
     */
    int mode = 0;

    public AppListAdapter(PackageManagerActivity packagemanageractivity, Context context, List<? extends Map<String, ?>> data, int resource, String from[], int to[], int mode)
    {
        super(context, data, resource, from, to);
        activity = packagemanageractivity;
        this.mode = mode;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        View v = super.getView(position, convertView, parent);
        CheckBox cb = (CheckBox) v.findViewById(R.id.layout_li_mtt_mbt_rcheckbox_checkbox);
        HashMap<String, Object> item = (HashMap<String, Object>) getItem(position);
        // Each row map must hold a Boolean under KEY_CHECKED, because the value is unboxed here.
        cb.setChecked(((Boolean) item.get(PackageManagerActivity.KEY_CHECKED)).booleanValue());
        cb.setOnClickListener(new CheckBoxClickListener(this, item, cb));
        v.setBackgroundResource(R.drawable.list_corner_shape);
        v.setOnClickListener(new RowClickListener(this, cb, item));
        return v;
    }
}
