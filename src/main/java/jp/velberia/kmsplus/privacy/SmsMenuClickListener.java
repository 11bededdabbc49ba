/*
 * Acts on the SMS menu choice using the row that SmsItemClickListener saved.
 */
package jp.velberia.kmsplus.privacy;

import android.content.DialogInterface;
import android.content.Intent;

/**
 * 菜单对话框的监听器
 * 
 * 
 */
class SmsMenuClickListener implements DialogInterface.OnClickListener {

  final SmsPanel panel;

  SmsMenuClickListener(SmsPanel panel) {
    this.panel = panel;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {

    // which follows the menu's item order: 0 is the detail entry and 1 the delete entry.
    switch (which) {
      case 0:
        Intent intent = new Intent(
            panel.owner,
            ViewSmsActivity.class);
        intent.putExtra("phone_num", panel.phoneNum);
        intent.putExtra("name", panel.contactName);
        intent.putExtra("contact_id", panel.contactId);
        intent.putExtra("dbname", panel.owner.dbName);
        panel.owner.startActivity(intent);
        break;
      case 1:
		  PrivacyDatabase.deleteSmsByContact(panel.context, panel.contactId);
        // Only this panel is reloaded after the delete; the other tabs and the counts are left as
        // they were.
        panel.refresh();
        break;
      default:
        break;
    }
  }
}
