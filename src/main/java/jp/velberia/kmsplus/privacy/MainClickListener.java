/*
 * On click, asks the page to remove whichever contact is in selectedContactId at that moment.
 */
package jp.velberia.kmsplus.privacy;

import android.view.View;

/**
 * 点击时对选中的联系人解除保护空间
 *
 */
class MainClickListener implements View.OnClickListener {

  final ContactPage panel;

  MainClickListener(ContactPage panel) {
    this.panel = panel;
  }

  @Override
  public void onClick(View view) {
    panel.removeContact(panel.selectedContactId);
  }
}
