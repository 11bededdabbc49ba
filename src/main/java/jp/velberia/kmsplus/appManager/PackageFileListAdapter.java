/*
 * Binds each APK row built by SimpleAdapter to its data map, which carries "checked" and
 * "install_type". Each getView makes the map the checkbox tag and attaches a fresh checkbox
 * listener and a fresh row click listener. Those listeners call allChecked over the page's package
 * list to decide the select-all box. Install type 0 shows the installed label and type 1 the
 * uninstalled label.
 */
package jp.velberia.kmsplus.appManager;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.ikingsoftjp.mguardprooem9.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * インストール済み/未インストールAPKのリスト表示に使う
 */
class PackageFileListAdapter extends SimpleAdapter {

    public PackageFileListAdapter(PackageManagerPage view, Context context,
            List<? extends Map<String, ?>> data, int resource, String[] from,
            int[] to) {
        super(context, data, resource, from, to);
        parent = view;
    }

    final PackageManagerPage parent;

    /**
     * Returns false for an empty list, so select-all is never ticked with nothing to select.
     * Otherwise every map must hold Boolean true under "checked".
     */
    final boolean allChecked() {
        if (0 == parent.packages.size()) {
            return false;
        }
        for (HashMap<String, Object> info : (ArrayList<HashMap<String, Object>>) parent.packages) {
            boolean checked = (Boolean) info.get("checked");
            if (!checked) {
                return false;
            }
        }
        return true;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup group) {

        View cv = super.getView(position, convertView, group);
        CheckBox cb = (CheckBox) cv
                .findViewById(R.id.layout_li_mtt_mbt_rcheckbox_checkbox);
        final HashMap<String, Object> item = (HashMap<String, Object>) getItem(position);
        final Boolean checked = (Boolean) item.get("checked");
        final int type = (Integer) item.get("install_type");
        // The tag is replaced before setChecked, so on a recycled row the listener still attached
        // from its previous use writes this row's own value into this row's map rather than into
        // the old one.
        cb.setTag(item);
        cb.setChecked(checked);
        cb.setOnCheckedChangeListener(new CheckChangeListener(this, cb));
        cv.setBackgroundResource(R.drawable.list_corner_shape);
        cv.setOnClickListener(new ItemClickListener(this, type, cb, item));

        TextView tv = (TextView) cv
                .findViewById(R.id.layout_li_mtt_mbt_rcheckbox_flag);
        tv.setVisibility(View.VISIBLE);
        // Any other install type leaves the label visible with whatever text and style it already
        // had.
        if (0 == type) {
            tv.setTextAppearance(parent.context, R.style.myTextApprearence_micro_light);
            tv.setText(parent.context.getString(R.string.strPackageManagerInstalled));
        } else if (1 == type) {
            tv.setTextAppearance(parent.context, R.style.myTextApprearence_micro_danger);
            tv.setText(parent.context.getString(R.string.strPackageManagerUninstalled));
        }

        return cv;
    }

}
