/*
 * Shows one private contact's SMS thread, oldest first, and lets the user send a new message to
 * the contact's number. Views and an empty SimpleAdapter are set up in onCreate. onStart then
 * reloads every record from the database named by the dbname extra and notifies the adapter, so
 * the list is refreshed each time the screen becomes visible. Sending goes through
 * AntiScanUtils.sendSms and writes a sent row into the sms table; the screen then reloads, scrolls
 * to the end and clears the editor.
 */
package jp.velberia.kmsplus.privacy;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.ikingsoftjp.mguardprooem9.R;

import java.util.ArrayList;
import java.util.HashMap;

import jp.velberia.kmsplus.AnalyticsTracker;
import jp.velberia.kmsplus.anti.AntiScanUtils;

public class ViewSmsActivity extends Activity
{
    /**
     * Keys shared by each record map and the adapter's from array, which pairs tag and body with
     * their views in that order.
     */
    private final String tagKey = new String("tag");
    private final String bodyKey = new String("body");
    
    private TextView contactText = null;
    private TextView phoneText = null;
    private EditText messageInput = null;
    private ListView messageList = null;    
    
    private String dbName;
    private ArrayList messageRecords = new ArrayList();
    private SimpleAdapter adapter = null;
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_view_sms);
        
        bindViews();
    }
    
    @Override
    protected void onPause()
    {
        AnalyticsTracker.getInstance().onActivityPause(this);
        super.onPause();
    }
    
    @Override
    protected void onResume()
    {
        AnalyticsTracker.getInstance().onActivityResume(this);
        super.onResume();
    }
    
    private void bindViews()
    {
        contactText = (TextView)findViewById(R.id.idActivityPrivacyViewSmsContact);
        phoneText = (TextView)findViewById(R.id.idActivityPrivacyViewSmsPhone);
        messageInput = (EditText)findViewById(R.id.idActivityPrivacySmsEditor);
        messageList = (ListView)findViewById(R.id.idActivityPrivacySmsListView);
        
        Intent intent = getIntent();
        String contact = intent.getStringExtra("name");
        String phone = intent.getStringExtra("phone_num");
        dbName = intent.getStringExtra("dbname");
        
        contactText.setText(contact);
        phoneText.setText(phone);
        
        // Created in onCreate, before onStart first fills messageRecords, so the adapter exists
        // when onStart calls notifyDataSetChanged.
        adapter = new SimpleAdapter(this, messageRecords, R.layout.layout_privacy_sms_detail_node, new String[] {
                tagKey, bodyKey }, new int[] { R.id.idPrivacySmsDetailNodeTag,
                R.id.idPrivacySmsDetailNodeBody });
        messageList.setAdapter(adapter);
    }
    
    /**
     * Rebuilds messageRecords from the sms rows for contact_id (-1 when absent), ordered by
     * ascending date, each as a "sender date" tag plus the body.
     */
    private void loadMessages()
    {
        messageRecords.clear();
        
        Intent intent = getIntent();
        long contactId = intent.getLongExtra("contact_id", -1);
        String name = intent.getStringExtra("name");
        SQLiteDatabase db = PrivacyDatabase.openDatabase(this, dbName, false);
        Cursor c = db.rawQuery("SELECT date,type,body,address FROM sms WHERE privacy_contact_id=? ORDER BY date", new String[] { String.valueOf(contactId) });
        
        int dateIndex = c.getColumnIndex("date");
        int typeIndex = c.getColumnIndex("type");
        int bodyIndex = c.getColumnIndex("body");
        int addressIndex = c.getColumnIndex("address");
        
        HashMap record = null;
        String date = null;
        String address = null;
        String tag = null;
        
        for (c.moveToFirst(); !c.isAfterLast(); c.moveToNext())
        {
            long dateL = c.getLong(dateIndex);
            long type = c.getLong(typeIndex);
            String body = c.getString(bodyIndex);
            
            // Type 1 rows are labelled with the contact's name from the intent, type 2 with the
            // "me" string, and any other type with the address stored in the row.
            if (type == 1) // inbox
            {
                address = new String(name);
            }
            else if (type == 2) // sent
            {
                address = new String(getString(R.string.strPrivacySmsMe));
            }
            else
            {
                address = c.getString(addressIndex);
            }
            
            date = DateFormat.format("yyyy-MM-dd kk:mm", dateL).toString();
            // String.valueOf turns a null address into the text "null" instead of throwing; a sent
            // message, for example, gives the "me" string, a space, then the formatted date.
            tag = new StringBuilder(String.valueOf(address)).append(" ").append(date).toString();
            
            record = new HashMap();
            record.put(tagKey, tag);
            record.put(bodyKey, body);
            
            // add to list
            messageRecords.add(record);
        }
        
        c.close();
        db.close();
    }
    
    @Override
    protected void onStart()
    {
        AnalyticsTracker.getInstance().onActivityStart(this);
        super.onStart();
        loadMessages();
        adapter.notifyDataSetChanged();
    }
    
    @Override
    protected void onStop()
    {
        AnalyticsTracker.getInstance().onActivityStop(this);
        super.onStop();
    }
    
    @Override
    public void onWindowFocusChanged(boolean hasFocus)
    {
        // Scrolls to the last, newest row on every focus change; with 5 records, position 4 is
        // selected.
        messageList.setSelection(adapter.getCount() - 1);
    }
    
    public void onSendButtonClicked(View v)
    {
        Intent intent = getIntent();
        String phone = intent.getStringExtra("phone_num");
        String body = messageInput.getText().toString().trim();
        
        // The body is trimmed first, so text of only spaces counts as empty: a toast is shown,
        // nothing is sent, and the editor keeps its text.
        if (TextUtils.isEmpty(body))
        {
            // 短信内容为空
            Toast.makeText(this, getString(R.string.strPrivacySmsEmpty), Toast.LENGTH_SHORT).show();
        }
        else
        {
            AntiScanUtils.sendSms(this, phone, body, "");
            
            // add to database
            long id = intent.getLongExtra("contact_id", -1);
            ContentValues values = new ContentValues();
            values.put("privacy_contact_id", id);
            values.put("body", body);
            values.put("address", phone);
            values.put("person", 0);
            values.put("date", System.currentTimeMillis());
            values.put("protocol", 0);
            values.put("read", 1);
            values.put("status", 0);
            // Type 2 hits the branch that loadMessages labels with the "me" string. read and seen
            // are set to 1, and the current time as date puts the row last under the ascending
            // order, given no later-dated rows.
            values.put("type", 2);
            values.put("seen", 1);
            
            SQLiteDatabase db = PrivacyDatabase.openDatabase(this, dbName, true);
            db.insert("sms", null, values);
            db.close();
            
            // reload and refresh
            loadMessages();
            adapter.notifyDataSetChanged();
            // The reloaded rows are shown and scrolled to before the editor is cleared, so the new
            // message appears at the bottom.
            messageList.setSelection(adapter.getCount() - 1);
            messageInput.setText("");
        }
    }
}
