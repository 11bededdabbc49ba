/*
 * Supplies process rows to a list view. Each call reuses or inflates a row view, fills it from the
 * ProcessItem at that position, and attaches a CheckBoxClickListener that keeps the activity's
 * selection counts current. The item is stored as the tag of both the row and its checkbox, and
 * that is how the click handlers find it.
 */
package jp.velberia.kmsplus.procesManager;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.ikingsoftjp.mguardprooem9.R;

import jp.velberia.kmsplus.AppVariant;

class ProcessListAdapter extends ArrayAdapter {

  public ProcessListAdapter(ProcessManageActivity activity, Context context, int idList, ProcessList objects) {
    super(context, idList, objects);
    this.activity = activity;
    processes = objects;
  }

  private void bindCheckListener(CheckBox cBox) {
    cBox.setOnClickListener(new CheckBoxClickListener(this, cBox));
  }

  @Override
  public View getView(int i, View view, ViewGroup viewgroup) {
    // A recycled row arrives with the previous item's text, icon, check state and tags, so every
    // field below is rewritten on each call.
    View itemView = view;
    if (view == null) {
      LayoutInflater inflater = activity.getLayoutInflater();
      itemView = inflater.inflate(R.layout.layout_process_list_node, viewgroup, false);
    }

    ProcessItem item = (ProcessItem) processes.get(i);

    ImageView img = (ImageView) itemView.findViewById(R.id.idItemImage);
    TextView txt = (TextView) itemView.findViewById(R.id.idItemProcessName);
    CheckBox cBox = (CheckBox) itemView.findViewById(R.id.idItemCheckBox);
    TextView memUsages = (TextView) itemView.findViewById(R.id.idProcessManageMemoryUsage);
    TextView serviceCount = (TextView) itemView.findViewById(R.id.idProcessManageServiceCount);
    TextView isPersistent = (TextView) itemView.findViewById(R.id.idProcessManageIsServiceTag);

    // Memory is divided by 1024 as a double, so a value of 2048 is shown as 2.0 in the formatted
    // string.
    memUsages.setText(String.format(activity.getString(R.string.processManageProcessMemoryUsage), item.getMemory() / 1024d));
    serviceCount.setText(String.format(activity.getString(R.string.processManageProcessServiceCount), item.getServiceCount()));
    if (AppVariant.supportsLegacyLayout()) {
      isPersistent.setText((String) item.getProperty(10));
    } else {
      // INVISIBLE keeps the tag's space in the layout, so the other row content stays where it is.
      isPersistent.setVisibility(View.INVISIBLE);
    }

    img.setImageDrawable(item.getIcon());
    txt.setText(item.getLabel());
    cBox.setChecked(item.isChecked());
    cBox.setTag(item);
    itemView.setTag(item);
    activity.setListItemOnClick(itemView);
    // A new listener replaces the one left on a recycled checkbox.
    bindCheckListener(cBox);
    return itemView;
  }

  final ProcessManageActivity activity;

  ProcessList processes;


}
