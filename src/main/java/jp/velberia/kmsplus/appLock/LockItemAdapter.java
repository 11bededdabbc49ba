/*
 * A SimpleAdapter for rows in layout_app_lock_not_billing. Each row shows an app's label and icon
 * with no action button, and it is built over the same items list as releaseAdapter.
 */
package jp.velberia.kmsplus.appLock;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SimpleAdapter;

import com.ikingsoftjp.mguardprooem9.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

class LockItemAdapter extends SimpleAdapter {

    final AppLockSubPage owner;

    LockItemAdapter(AppLockSubPage ow, Context context,
            List<? extends Map<String, ?>> data, int resource, String[] from,
            int[] to) {
        super(context, data, resource, from, to);
        owner = ow;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The base class binds only the app name text, so the Drawable icon is set by hand below.
        View view = super.getView(position, convertView, parent);
        // The parent list, not the row, is painted gray on every call.
        parent.setBackgroundColor(Color.GRAY);
        HashMap item = (HashMap) owner.items.get(position);
        // The row is tagged with its item map.
        view.setTag(item);
        ImageView iconView = (ImageView) view
                .findViewById(R.id.layout_app_lock_limage);
        Drawable dr = (Drawable) item.get(AppLockSubPage.appIconKey);
        iconView.setImageDrawable(dr);
        return view;
    }
}
