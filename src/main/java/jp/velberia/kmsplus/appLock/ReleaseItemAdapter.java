/*
 * Draws each row of an app-lock page with its label, icon and one button. The button's text and
 * click action depend on the owner's mode.
 */
package jp.velberia.kmsplus.appLock;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SimpleAdapter;

import com.ikingsoftjp.mguardprooem9.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

class ReleaseItemAdapter extends SimpleAdapter {

    final AppLockSubPage owner;

    ReleaseItemAdapter(AppLockSubPage ow, Context context,
            List<? extends Map<String, ?>> data, int resource, String[] from,
            int[] to) {
        super(context, data, resource, from, to);
        owner = ow;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        convertView = super.getView(position, convertView, parent);
        int resId;
        resId = R.drawable.list_corner_shape;
        convertView.setBackgroundResource(resId);
        // This reads the same items list that the base class binds, so the position matches.
        HashMap item = (HashMap) owner.items.get(position);
        convertView.setTag(item);
        ImageView iconView = (ImageView) convertView
                .findViewById(R.id.layout_app_lock_limage);
        Drawable dr = (Drawable) item.get(AppLockSubPage.appIconKey);
        iconView.setImageDrawable(dr);
        Button button = (Button) convertView
                .findViewById(R.id.layout_app_lock_button);
        // Mode 1 rows release a locked app, and mode 0 rows lock it. A new listener tied to this
        // row's item is set on every call, so a recycled row never keeps an earlier item's action.
        if (owner.mode == 1) {
            button.setText(owner.context.getString(R.string.app_lock_release));
            View.OnClickListener listener = new ReleaseClickListener(this, item);
            button.setOnClickListener(listener);
        } else {
            button.setText(owner.context.getString(R.string.app_lock_go));
            View.OnClickListener listener = new LockClickListener(this, item);
            button.setOnClickListener(listener);
        }
        return convertView;
    }
}
