/*
 * SimpleAdapter that binds each row as usual and then sets the row background to
 * list_corner_shape. Recycled convertViews pass through getView too, so every bound row gets the
 * shape again. The page field is stored, but getView does not use it.
 */
package jp.velberia.kmsplus.clear;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleAdapter;

import com.ikingsoftjp.mguardprooem9.R;

import java.util.List;
import java.util.Map;

class HighlightAdapter extends SimpleAdapter{
		final CacheClearPage page;
		public HighlightAdapter(CacheClearPage page,	Context context,
				List<? extends Map<String, ?>> data, int resource, String[] from,
				int[] to) {
			super(context, data, resource, from, to);
			this.page = page;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View v = super.getView(position, convertView, parent);
			v.setBackgroundResource(R.drawable.list_corner_shape);
			return v;
		}

	}
