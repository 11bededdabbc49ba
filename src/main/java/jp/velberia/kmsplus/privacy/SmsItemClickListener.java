/*
 * Copies the tapped row's number, name and contact id into the panel's fields, then shows its
 * menu, which reads those fields.
 */
package jp.velberia.kmsplus.privacy;

import android.view.View;
import android.widget.AdapterView;

import java.util.HashMap;

/**
 * 短信条目点击监听器
 * 
 * 
 */
class SmsItemClickListener implements AdapterView.OnItemClickListener {

  final SmsPanel panel;

  SmsItemClickListener(SmsPanel panel) {
    this.panel = panel;
  }

  @Override
  public void onItemClick(AdapterView parent, View view, int position, long id) {

    panel.phoneNum =
        (String) ((HashMap) panel.items.get(position)).get(panel.keyNum);
    panel.contactName =
        (String) ((HashMap) panel.items.get(position)).get(panel.keyName);
	// The id was stored as a boxed Long, so this cast and unboxing work. A row without the id
	// would throw here.
	panel.contactId =
        (Long) ((HashMap) panel.items.get(position)).get(panel.keyContactId);

    panel.menuDialog.show();
  }
}
