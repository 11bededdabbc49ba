/*
 * Passes a tap in the settings list to the tapped row's toggle, which each item class overrides to
 * open its dialog, switch or screen.
 */
package jp.velberia.kmsplus.privacy;

import android.view.View;
import android.widget.AdapterView;

import jp.velberia.kmsplus.RowItem;

/**
 * 响应选项项的点击触发
 * 
 * 
 */
class SettingsItemClickListener implements AdapterView.OnItemClickListener {

  final SettingsActivity activity;

  SettingsItemClickListener(SettingsActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onItemClick(AdapterView parent, View view, int position, long id) {

    RowItem item = (RowItem) parent.getItemAtPosition(position);
    item.toggle();
  }
}
