/*
 * SMS tab of the privacy space. It lists each protected contact that has a stored message, showing
 * that contact's newest message, with row order set by owner.sortList. Rows are HashMaps in one
 * items list wrapped by a SimpleAdapter. refresh clears and refills that same list and notifies
 * the adapter, so items must never be replaced. Tapping a row fills phoneNum, contactName and
 * contactId and shows menuDialog.
 */
package jp.velberia.kmsplus.privacy;

import android.app.AlertDialog;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.ikingsoftjp.mguardprooem9.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 保护空间标签页下的短信标签页
 */
class SmsPanel extends PrivacyPanel {

  final PrivacyMainActivity owner;

  private ListView listView = null;

  private String keyIcon, keyBody, keyDate;

  /**
   * keyName, keyNum and keyContactId are read by SmsItemClickListener. phoneNum, contactName and
   * contactId hold the last tapped row for the menu.
   */
  String phoneNum, contactName, keyName, keyNum, keyContactId;
  long contactId = 0;

  ArrayList items = null;

  /**
   * 点击短信条目时弹出的菜单对话框
   */
  AlertDialog menuDialog;

  SmsPanel(PrivacyMainActivity owner, Context context, int layoutId) {

    super(owner, context, layoutId);
    this.owner = owner;
    initViews();
  }

  private void initViews() {

	//这些item的keys加了new、变量声明时就不需要再new了
    keyIcon  = new String("icon");
    keyName  = new String("name");
    keyBody  = new String("body");
    keyDate  = new String("date");
    keyNum = new String("num");
    keyContactId = new String("contact_id");
    items = new ArrayList();
    
    // Only icon, name, body and date are bound to views. The number, id and raw date stay in the
    // map for other code.
    SimpleAdapter adapter = new SimpleAdapter(context, items,
        R.layout.layout_privacy_sms_node,
        new String[] {keyIcon, keyName, keyBody, keyDate},
        new int[] {R.id.idPrivacySmsNodeImageView, R.id.idPrivacySmsNodeContact, R.id.idPrivacySmsNodeContent, R.id.idPrivacySmsNodeTime});
    this.adapter  = adapter;

    // The list view must be found before loadSmsList runs, because that method sets its
    // visibility.
    this.listView =
        (ListView) this.view.findViewById(R.id.idPrivacySmsPageListView);

    this.loadSmsList();
    this.listView.setAdapter(adapter);
    this.listView
        .setOnItemClickListener(new SmsItemClickListener(this));

    this.buildMenuDialog();
  }

  private void buildMenuDialog() {

    AlertDialog.Builder builder = new AlertDialog.Builder(context);
    builder.setItems(new String[] {
            owner.getString(R.string.strPrivacyMenuItemDetail),
            owner.getString(R.string.strPrivacyMenuItemDelete)},
        new SmsMenuClickListener(this));

    menuDialog = builder.create();
  }

  private void loadSmsList() {

    items.clear();
    SQLiteDatabase db =
        PrivacyDatabase.openDatabase(context, owner.dbName,
            true);

    String sql = "SELECT * FROM privacy_contact";
    Cursor contactCursor = db.rawQuery(sql, null);
    int index_id = contactCursor.getColumnIndex("_id");
    int index_name = contactCursor.getColumnIndex("contact_name");
    int index_num = contactCursor.getColumnIndex("phone_num");

    // On an empty table moveToFirst fails and isAfterLast is true, so the loop never runs.
    contactCursor.moveToFirst();

    while (!contactCursor.isAfterLast()) {

      long privacyContactId = contactCursor.getLong(index_id);
      String contactName = contactCursor.getString(index_name);
      String contactNum = contactCursor.getString(index_num);

      // Fetches only the newest message for each contact: rows are sorted by date descending and
      // limited to one.
      String sql_sms =
          "SELECT date,body FROM sms WHERE privacy_contact_id=? ORDER BY date DESC LIMIT 0,1";
      Cursor smsCursor =
          db.rawQuery(sql_sms, new String[] {String.valueOf(privacyContactId)});
      int index_date = smsCursor.getColumnIndex("date");
      int index_body = smsCursor.getColumnIndex("body");

      // Contacts with no stored messages get no row.
      if (smsCursor.moveToFirst()) {
        long smsDate = smsCursor.getLong(index_date);
        String smsBody = smsCursor.getString(index_body);
        HashMap map = new HashMap();
		map.put(keyIcon, R.drawable.ic_launcher);
        map.put(keyName, contactName);
        map.put(keyBody, smsBody);
        map.put(keyDate, DateFormat.format("yyyy-MM-dd kk:mm", smsDate));
		// The raw millisecond date is kept under dateL alongside the formatted string.
		map.put("dateL", smsDate);
        map.put(keyNum, contactNum);
		// Stored as a boxed Long, which SmsItemClickListener casts back.
		map.put(keyContactId, privacyContactId);
        this.items.add(map);
      }
      smsCursor.close();
      contactCursor.moveToNext();
    }

    contactCursor.close();
    db.close();

    // An empty list hides the list view and shows the tip view instead.
    if(!items.isEmpty()){
    	listView.setVisibility(View.VISIBLE);
    	this.view.findViewById(R.id.idPrivacySmsPageTip).setVisibility(View.GONE);
    } else {
    	listView.setVisibility(View.GONE);
    	this.view.findViewById(R.id.idPrivacySmsPageTip).setVisibility(View.VISIBLE);
    }
    owner.sortList(items);
  }

  public void refresh() {

    // Reloading in place keeps the adapter's reference to items valid, and notifyDataSetChanged
    // then redraws the list.
    this.loadSmsList();
    ((SimpleAdapter) this.adapter).notifyDataSetChanged();
  }
}
