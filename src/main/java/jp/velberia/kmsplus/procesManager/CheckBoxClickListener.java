/*
 * Keeps a process row's checked flag and the activity's per-tab selection count in step with a
 * tapped checkbox, then updates the select-all box to match.
 */
package jp.velberia.kmsplus.procesManager;

import android.view.View;
import android.widget.CheckBox;

class CheckBoxClickListener implements View.OnClickListener {
  final ProcessListAdapter adapter;

  /**
   * cBox is the same checkbox this listener is attached to, and its tag must already hold the
   * row's ProcessItem.
   */
  CheckBoxClickListener(ProcessListAdapter processlistadapter, CheckBox cBox) {
    adapter = processlistadapter;
    checkBox = cBox;
  }

  @Override
  public void onClick(View view) {
    // onClick runs after the checkbox has toggled, so this is the new state.
    boolean ischecked = checkBox.isChecked();
    ((ProcessItem) checkBox.getTag()).setProperty(3, Boolean.valueOf(ischecked));
    if (adapter.activity.currentTab == 0) {
      if (ischecked) {
        adapter.activity.userSelectedCount = 1 + adapter.activity.userSelectedCount;
      } else {
        adapter.activity.userSelectedCount = adapter.activity.userSelectedCount - 1;
      }
      // Select-all is ticked only when every row of the current tab is counted; e.g. with 3 user
      // rows and 2 selected, ticking the third gives 3 == 3.
      if (adapter.activity.userSelectedCount == adapter.activity.userList.size()) {
        adapter.activity.selectAllBox.setChecked(true);
      } else {
        adapter.activity.selectAllBox.setChecked(false);
      }
    } else {
      if (ischecked) {
        adapter.activity.systemSelectedCount = 1 + adapter.activity.systemSelectedCount;
      } else {
        adapter.activity.systemSelectedCount = adapter.activity.systemSelectedCount - 1;
      }
      if (adapter.activity.systemSelectedCount == adapter.activity.systemList.size()) {
        adapter.activity.selectAllBox.setChecked(true);
      } else {
        adapter.activity.selectAllBox.setChecked(false);
      }
    }
  }

  private final CheckBox checkBox;
}
