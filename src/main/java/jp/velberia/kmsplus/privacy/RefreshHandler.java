/*
 * Handles message 0, sent by ContactDeleteTask, by reloading the contact, SMS and call pages and
 * then the counts.
 */
package jp.velberia.kmsplus.privacy;

import android.os.Handler;
import android.os.Message;

/**
 * 用于刷新各标签页的消息处理器
 *
 */
class RefreshHandler extends Handler {

  final ContactPage panel;

  RefreshHandler(ContactPage panel) {
    // Binds to the creating thread's Looper, so messages posted from worker threads run on that
    // thread.
    super();
    this.panel = panel;
  }

  @Override
  public void handleMessage(Message msg) {
    switch (msg.what) {
      case 0:
        panel.activity.contactPage.refresh();
        panel.activity.smsPage.refresh();
        panel.activity.callsPage.refresh();
        panel.activity.refreshCounts();
        break;
      default:
        break;
    }
  }
}
