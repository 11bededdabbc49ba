/*
 * List adapter for ProcessScanActivity that lets SimpleAdapter bind each item map, then wires up
 * the row. Each row and its uninstall button are tagged with the activity's item at the same
 * position, which UninstallClickListener and DetailClickListener read back. In mode 1 the
 * uninstall button is hidden. Otherwise it starts an uninstall, and tapping a row opens the app's
 * details.
 */
package jp.velberia.kmsplus.appManager;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.SimpleAdapter;

import com.ikingsoftjp.mguardprooem9.R;

import java.util.List;

@SuppressWarnings({ "unchecked", "rawtypes" })
class InstalledAppListAdapter extends SimpleAdapter {
	final ProcessScanActivity parent;
	InstalledAppListAdapter(ProcessScanActivity a, Context context, List data, int resource,
                    String[] from, int[] to) {
		super(context, data, resource, from, to);
		parent = a;
	}

	public View getView(int position, View convertView, ViewGroup parent1) {
		View mView = super.getView(position, convertView, parent1);
		mView.setBackgroundResource(R.drawable.list_corner_shape);
        // The tag comes from parent.items rather than from the adapter's own data, so the list
        // given to the constructor must match parent.items position for position.
        mView.setTag(parent.items.get(position));
        
        Button uninstallButton = (Button) mView.findViewById(R.id.layout_li_mtt_mbt_rbutton_button);
        // ScanHandler only adds items whose system flag equals mode, so in mode 1 every row is a
        // system app and gets no uninstall button.
        if (1==parent.mode)
        	uninstallButton.setVisibility(View.GONE);
        else {
        	uninstallButton.setTag(parent.items.get(position));
        	uninstallButton.setOnClickListener(new UninstallClickListener(this));
        }
        mView.setOnClickListener(new DetailClickListener(this));
		return mView;
	}
}
