/*
 * Lists stored push notices in a ListView through a NotificationAdapter backed by the
 * notifications list. Loading runs in LoadNotificationsTask, and taps and long presses go to their
 * own listeners. confirmDelete asks the user before handing the tapped position to
 * DeleteConfirmListener.
 */
package jp.velberia.kmsplus.push;

import android.app.AlertDialog;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.ikingsoftjp.mguardprooem9.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import jp.velberia.kmsplus.BaseActivity;

public class ViewNotificationActivity extends BaseActivity {

	
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    setTitleRes(R.string.menu_item_notification);
    setContentLayoutId(R.layout.activity_show_notification);
    super.onCreate(savedInstanceState);
    // bindHeader runs first, so the adapter exists before loading starts.
    bindHeader();
    loadNotifications();
  }
  
  private ListView listView = null;
  private void bindHeader() {
    listView = (ListView) findViewById(R.id.show_notification_list);

    // Each key in a row map is shown in the view at the same position in views.
    String[] fields = { "title", "content", "time" };
    int[] views = { R.id.show_notification_title, R.id.show_notification_content, R.id.show_notification_time };

    // The adapter is given the notifications list itself, so changes to that list appear once the
    // adapter is notified.
    adapter = new NotificationAdapter( this, this,
        notifications, R.layout.layout_show_notification_node,
        fields, views);
    listView.setAdapter(adapter);

    listView.setOnItemClickListener(new NotificationItemClickListener(this));

    listView.setOnItemLongClickListener(new NotificationItemLongClickListener(this));
  }

  SimpleAdapter adapter = null;
  List<HashMap<String, Object>> notifications = new ArrayList<HashMap<String, Object>>();
  private void loadNotifications() {
    // Clearing first makes a reload start from an empty list instead of appending duplicates.
    // Because loading is asynchronous, the list stays empty until the task fills it.
    notifications.clear();
    new LoadNotificationsTask(this)
      .execute(new Void[0]);
  }

  final void confirmDelete( final int click_pos ){
    // The cancel button has no listener, so it only dismisses the dialog.
    new AlertDialog.Builder( ViewNotificationActivity.this )
      .setMessage( R.string.notification_del_dialog_content )
      .setPositiveButton( getString( R.string.notification_del_dialog_btn_ok ),
          new DeleteConfirmListener(this, click_pos) )
      .setNegativeButton( getString( R.string.notification_del_dialog_btn_cancel ), null )
      .show();
  }
}
