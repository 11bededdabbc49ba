/*
 * Shows the call history stored for one private contact, reading the name, number, id and database
 * name from the launching intent. loadCalls runs once from bindViews before the SimpleAdapter is
 * built. It turns each calls row, newest first, into a map of formatted date, result text and icon
 * resource. Unknown call types are left out, and row taps go to CallItemClickListener with the
 * contact's number. Lifecycle callbacks only report to AnalyticsTracker.
 */
package jp.velberia.kmsplus.privacy;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.provider.CallLog;
import android.text.format.DateFormat;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.ikingsoftjp.mguardprooem9.R;

import java.util.ArrayList;
import java.util.HashMap;

import jp.velberia.kmsplus.AnalyticsTracker;
import jp.velberia.kmsplus.anti.AntiScanUtils;

public class ViewCallsActivity extends Activity
{
    /**
     * These three keys link each record map to the node layout's views through the SimpleAdapter's
     * from and to arrays, in matching order.
     */
    private final String dateKey = new String("date");
    private final String durationKey = new String("duration");
    private final String typeIconKey = new String("type_icon");
    
    private TextView contactText = null;
    private TextView phoneText = null;
    private ListView callsList = null;
    
    private String dbName;
    /**
     * Data list handed to the adapter; loadCalls clears it first, so a reload never duplicates
     * rows.
     */
    private ArrayList callRecords = new ArrayList();
    private SimpleAdapter adapter = null;
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_view_calls);
        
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
        contactText = (TextView)findViewById(R.id.idActivityPrivacyViewCallsContact);
        phoneText = (TextView)findViewById(R.id.idActivityPrivacyViewCallsPhone);
        callsList = (ListView)findViewById(R.id.idActivityPrivacyViewCallsListView);
        
        Intent intent = getIntent();
        String contact = intent.getStringExtra("name");
        final String phone = intent.getStringExtra("phone_num");
        dbName = intent.getStringExtra("dbname");
        
        contactText.setText(contact);
        phoneText.setText(phone);
        
        // Records are loaded before the adapter is built, so the first layout already shows them.
        loadCalls();
        
        adapter = new SimpleAdapter(this, callRecords, R.layout.layout_privacy_calls_detail_node, new String[] {
                dateKey, durationKey, typeIconKey }, new int[] { R.id.idPrivacyCallsDetailNodeDate,
                R.id.idPrivacyCallsDetailNodeDuration, R.id.idPrivacyCallsDetailIcon });
        callsList.setAdapter(adapter);
        
        callsList.setOnItemClickListener(new CallItemClickListener(this, phone));
    }
    
    private void loadCalls()
    {
        // reset
        callRecords.clear();
        
        // Falls back to -1 when the extra is absent; the id is bound as a string parameter.
        long contactId = getIntent().getLongExtra("contact_id", -1);
        SQLiteDatabase db = PrivacyDatabase.openDatabase(this, dbName, false);
        Cursor c = db.rawQuery("SELECT date,duration,type FROM calls WHERE privacy_contact_id=? ORDER BY date DESC", new String[] { String.valueOf(contactId) });
        
        int dateIndex = c.getColumnIndex("date");
        int durationIndex = c.getColumnIndex("duration");
        int typeIndex = c.getColumnIndex("type");
        
        HashMap record = null;
        int resId = 0;
        String date = null;
        String duration = null;
        long durationL = 0;
        
        // On an empty result the cursor is after the last row at once, so the loop body never runs
        // and the list stays empty.
        for (c.moveToFirst(); !c.isAfterLast(); c.moveToNext())
        {
            long dateL = c.getLong(dateIndex);
            durationL = c.getLong(durationIndex);
            long type = c.getLong(typeIndex);
            
            date = DateFormat.format("yyyy-MM-dd kk:mm", dateL).toString();
            
            // NOTE: type = CallLog.Calls.INCOMING_TYPE   || type == 1 incoming;
            // NOTE: type = CallLog.Calls.OUTGOING_TYPE   || type == 2 outgoing
            // NOTE: type = CallLog.Calls.MISSED_TYPE     || type == 3 missed
            switch ((int)type)
            {
            // Zero duration shows only the strPrivacyBreakedCall text; any other duration follows
            // the incoming label, formatted by AntiScanUtils.
            case CallLog.Calls.INCOMING_TYPE:
                resId = R.drawable.privacy_incoming;
                if (durationL == 0)
                {
                    duration = getString(R.string.strPrivacyBreakedCall);
                }
                else
                {
                    duration = new StringBuilder(getString(R.string.strPrivacyIncomingCall))
                            .append(AntiScanUtils.formatDuration(durationL)).toString();
                }
                break;
            // Outgoing mirrors incoming: zero duration gives the not-connected text, any other
            // duration is appended to the outgoing label.
            case CallLog.Calls.OUTGOING_TYPE:
                resId = R.drawable.privacy_outgoing;
                if (durationL == 0)
                {
                    duration = getString(R.string.strPrivacyNotConnedted);
                }
                else
                {
                    duration = new StringBuilder(getString(R.string.strPrivacyOutgoingCall))
                            .append(AntiScanUtils.formatDuration(durationL)).toString();
                }
                break;
            // Missed calls always append the formatted duration, even when it is zero.
            case CallLog.Calls.MISSED_TYPE:
                resId = R.drawable.privacy_missed_call;
                duration = new StringBuilder(getString(R.string.strPrivacyMissedCall))
                        .append(AntiScanUtils.formatDuration(durationL)).toString();
                break;
            default:
                // continue still runs c.moveToNext in the for header, so the row is skipped
                // without stalling, and resId and duration are set on every path that adds a
                // record.
                continue;
            }
            
            record = new HashMap();
            record.put(dateKey, date);
            record.put(durationKey, duration);
            record.put(typeIconKey, resId);
            
            // add to list
            callRecords.add(record);
        }
        
        // The cursor is closed before the database that produced it.
        c.close();
        db.close();
    }
    
    @Override
    protected void onStart()
    {
        AnalyticsTracker.getInstance().onActivityStart(this);
        super.onStart();
    }
    
    @Override
    protected void onStop()
    {
        AnalyticsTracker.getInstance().onActivityStop(this);
        super.onStop();
    }
}
