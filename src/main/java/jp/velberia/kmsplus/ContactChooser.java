/*
 * Drives a picker that lists contacts, SMS conversations or call-log entries, chosen by the mode
 * given at construction. start wires the buttons and builds the list adapter over the shared items
 * list, then runs DataLoadTask on a new thread. That thread queries the matching provider and
 * posts row maps to ChooseContactHandler in batches, which appends them to items on the handler's
 * thread. Every row map carries a "checked" flag starting false that the adapters read.
 */
package jp.velberia.kmsplus;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.text.format.DateFormat;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.ikingsoftjp.mguardprooem9.R;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.HashMap;

import jp.velberia.kmsplus.anti.AntiScanUtils;
import jp.velberia.kmsplus.anti.ContactNameResolver;
import jp.velberia.kmsplus.anti.ContactViewBinder;
import jp.velberia.kmsplus.privacy.PrivacyDatabase;

class ContactChooser {

   /**
    * These three values match the cases in the loader switch; initListView tests the same values,
    * using the literals 1 and 2.
    */
   private final int modeContacts = 0;
   private final int modeSms = 1;
   private final int modeCalls = 2;
   /**
    * items is shared: the adapter wraps it, the loaders clear it on the worker thread, and the
    * handler appends batches to it.
    */
   ArrayList items;
   SimpleAdapter adapter;
   final ChooseContactActivity activity;
   private int mode = 0;
   private Context context;
   private ListView listView;
   private Button okButton;
   private Button cancelButton;
   private int titleRes;
   private int layoutRes;
   
   /**
    * mode picks what is loaded and which row layout is used; values other than 0, 1 and 2 load
    * nothing and leave the adapter null.
    */
   public ContactChooser(ChooseContactActivity activity, Context context, int mode) {
	   titleRes = R.string.title_choose_contact;
	   layoutRes = R.layout.activity_privacy_choose_contact;
	   listView = null;
	   adapter = null;
	   items = new ArrayList();
	   okButton = null;
	   cancelButton = null;

	   this.activity = activity;
	   this.context = null;
	   this.mode = modeContacts;

	   this.context = context;
	   this.mode = mode;
   }
   
   /**
    * Formats a call length in seconds: 45 gives 45 seconds, 120 gives 2 minutes with no seconds
    * part, and 125 gives 2 minutes plus the remainder 125 - 120 = 5 seconds.
    */
   private String formatDuration(long duration) {
      String s;
      if (duration < 60) {
         s = String.format("%d %s", duration, activity.getString(R.string.second));
      } else {
         int minutes = (int)(duration / 60);
         if ((duration % 60) != 0) {
            s = String.format("%d %s %d %s", minutes, activity.getString(R.string.minute), duration - (minutes * 60), 
               activity.getString(R.string.second));
         } else {
            s = String.format("%d %s", minutes, activity.getString(R.string.minute));
         }
      }
      return s;
   }

   // Loads the rows for the current mode and posts them to the handler in batches
   void loadByMode(Handler handler) {
      // An unknown mode falls through with no rows, so the list stays empty while the loading
      // messages are still sent.
      switch(mode) {
         case modeContacts:
            loadContacts(handler);
            break;

         case modeSms:
            loadConversations(handler);
            break;

         case modeCalls:
            loadCallLogs(handler);
            break;
      }
   }

   private void loadContacts(Handler handler) {
      // The list is emptied first; new rows reach it only later, when the handler appends each
      // posted batch.
      items.clear();

      Cursor cursor = null;
      try {
         ContentResolver contentResolver = activity.getContentResolver();
         // Contacts are sorted by display name with the locale's collation, so rows arrive in that
         // order.
         cursor = contentResolver.query(
               ContactsContract.Contacts.CONTENT_URI, null, null, null, 
               ContactsContract.Contacts.DISPLAY_NAME + " COLLATE LOCALIZED ASC");

         if (cursor.moveToFirst()) {
            int CONTACT_ID_INDEX = cursor.getColumnIndex(ContactsContract.Contacts._ID);
            int CONTACT_NAME_INDEX = cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME);
            int CONTACT_HAS_PHONE_NUM_INDEX = cursor.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER);

            int count = 0;
            ArrayList messages = new ArrayList();
            
            do {
               String contactId = cursor.getString(CONTACT_ID_INDEX);
               String contactName = cursor.getString(CONTACT_NAME_INDEX);

               // Contacts without a phone number are skipped, and those with several numbers yield
               // one row per number.
               if (cursor.getInt(CONTACT_HAS_PHONE_NUM_INDEX) > 0) {
                  Cursor pCursor = contentResolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                        ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "=" + contactId, null, null);

                  if (pCursor.moveToFirst()) {
                     int DISPLAY_PHONE_NUM_INDEX = pCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
                     int DISPLAY_ICON_INDEX = pCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DATA15);

                     do {
                        HashMap data = new HashMap();
                        String phoneNum = pCursor.getString(DISPLAY_PHONE_NUM_INDEX);
                        long contact_id = PrivacyDatabase.findContactIdByPhone(activity, phoneNum);
                        
                        // A number already known to PrivacyDatabase returns an id other than -1
                        // and gets no row, so only numbers not yet stored are offered.
                        if (contact_id == -1) {
                           // The DATA15 blob is decoded as a bitmap when present; otherwise the
                           // launcher drawable id is stored, so "icon" holds either type.
                           byte[] icon = pCursor.getBlob(DISPLAY_ICON_INDEX);
                           if (icon != null) {
                              data.put("icon", BitmapFactory.decodeStream(new ByteArrayInputStream(icon)));
                           } else {
                              data.put("icon", R.drawable.ic_launcher);
                           }
                           data.put("name", contactName);
                           data.put("phone_num", phoneNum);
                           data.put("checked", false);
                           messages.add(data);
                           ++count;
                           
                           // Every tenth row sends the batch and starts a new list, because the
                           // handler appends the sent list later on its own thread and it must not
                           // keep growing; 23 rows go out as 10, 10, then 3 after the loop.
                           if ((count % 10) == 0) {
                              Message msg = new Message();
                              msg.obj = messages;
                              msg.what = 0;
                              handler.sendMessage(msg);
                              messages = new ArrayList();
                           }
                        }
                     } while(pCursor.moveToNext());
                  }
                  pCursor.close();
               }
            } while(cursor.moveToNext());
            
            // Sends the leftover rows that did not fill a batch of ten.
            if (messages.size() > 0) {
               Message msg = new Message();
               msg.obj = messages;
               msg.what = 0;
               handler.sendMessage(msg);
            }
         }
      } catch (Exception e) {
         
      } finally {
         // The contacts cursor is closed here whether the loop finished or an exception was
         // swallowed above.
         if (cursor != null) {
            cursor.close();
         }
      }
   }

   private void loadConversations(Handler handler) {
      items.clear();

      ContentResolver cr = context.getContentResolver();
      // Each row is one conversation thread from the combined SMS and MMS provider, newest first.
      Uri uri = Uri.parse("content://mms-sms/conversations?simple=true");

      try {
         Cursor cursor = cr.query(uri, null, null, null, "date DESC");
         Uri addressUri = Uri.parse("content://mms-sms/canonical-addresses");

         int DATE_INDEX = cursor.getColumnIndex("date");
         int SNIPENT_INDEX = cursor.getColumnIndex("snippet");
         int THREAD_RECIPIENT_IDS_INDEX = cursor.getColumnIndex("recipient_ids");
         
         int count = 0;
         Message msg;
         HashMap data;
         ArrayList messages = new ArrayList();
         ContactNameResolver resolver = new ContactNameResolver();
         cursor.moveToFirst();
         
         while(!cursor.isAfterLast()) {
            long date = cursor.getLong(DATE_INDEX);
            String snipent = cursor.getString(SNIPENT_INDEX);
            // recipient_ids is read as a single int and used as the _id of a canonical-addresses
            // row that holds the phone number.
            int recipient_id = cursor.getInt(THREAD_RECIPIENT_IDS_INDEX);
            String selection = "_id=" + recipient_id;

            Cursor inboxCursor = cr.query(addressUri, null, selection, null, null);
            // Threads with no matching address row are skipped without counting, so batches of ten
            // hold only built rows.
            if (inboxCursor.moveToFirst()) {
               int phoneNumIndex = inboxCursor.getColumnIndex("address");
               String phoneUser = inboxCursor.getString(phoneNumIndex);
               // The name may be null when the number has no contact; the adapter then shows the
               // number.
               String name = resolver.getContactName(context, phoneUser);
               inboxCursor.close();

               data = new HashMap();
               data.put("phone_num", phoneUser);
               data.put("date", DateFormat.format("yyyy-MM-dd kk:mm", date));
               // The key is spelled "snipent" here and in initListView's key array, and the two
               // must match for the text to bind.
               data.put("snipent", snipent);
               data.put("name", name);
               data.put("checked", false);
               
               messages.add(data);
               ++count;
               
               if ((count % 10) == 0) {
                  msg = new Message();
                  msg.obj = messages;
                  msg.what = 0;
                  handler.sendMessage(msg);
                  messages = new ArrayList();
               }
            } else {
               inboxCursor.close();
            }
            
            cursor.moveToNext();
         }

         // Sends the final partial batch.
         if (messages.size() > 0) {
            msg = new Message();
            msg.obj = messages;
            msg.what = 0;
            handler.sendMessage(msg);
         }
         cursor.close();
      } catch (Exception e) {
         
      }
   }
   
   /**
    * Chooses the adapter and row layout for the mode; each key array lists map keys that
    * SimpleAdapter copies into the view id at the same position.
    */
   private void initListView() {
      listView = (ListView)activity.findViewById(R.id.idPrivacyChooseContactListView);
      
      if (mode == modeContacts) {
         String keyArray[] = { "icon", "name", "phone_num" };
         int valueIDArray[] = new int[]{ R.id.idContactNodeIcon, R.id.idContactNodeName, 
               R.id.idContactNodePhoneNum };
         adapter = new ContactAdapter(this, context, items, R.layout.layout_privacy_choose_contact_node, keyArray, valueIDArray);
      } else if (1 == mode) {
         String keyArray[] = { "snipent", "date" };
         int valueIDArray[] = new int[]{ R.id.idPrivacyChooseBySmsNodeContent, R.id.idPrivacyChooseBySmsNodeTime };
         adapter = new SmsAdapter(this, context, items, R.layout.layout_privacy_choose_by_sms_list_node, keyArray, valueIDArray);
      } else if (2 == mode){
         String keyArray[] = { "date", "type", "call_time" };
         int valueIDArray[] = new int[]{ R.id.idPrivacyChooseByCallsNodeDate,R.id.idPrivacyChooseByCallsNodeTypeIcon, 
               R.id.idPrivacyChooseByCallsNodeCostTime };
         adapter = new CallLogAdapter(this, context, items, R.layout.layout_privacy_choose_by_calls_list_node, keyArray, valueIDArray);
      }
      
      // A mode outside 0 to 2 builds no adapter, so the view binder is skipped and the list
      // receives null.
      if (adapter != null) {
         adapter.setViewBinder(new ContactViewBinder());
      }
      listView.setAdapter(adapter);
      listView.setOnItemClickListener(new ItemCheckClickListener(this));
   }

   private void loadCallLogs(Handler handler) {
      items.clear();

      Uri contactUri = CallLog.Calls.CONTENT_URI;
      ContentResolver cr = context.getContentResolver();
      // Only the date, number, type and duration columns are fetched, newest call first.
      String keyArray[] = { CallLog.Calls.DATE, 
            CallLog.Calls.NUMBER,
            CallLog.Calls.TYPE, 
            CallLog.Calls.DURATION,
      };

      try {
         Cursor cursor = cr.query(contactUri, keyArray, null, null, "date DESC");

         int DATE_INDEX = cursor.getColumnIndex("date");
         int NUMBER_INDEX = cursor.getColumnIndex("number");
         int TYPE_INDEX = cursor.getColumnIndex("type");
         int DURATION_INDEX = cursor.getColumnIndex("duration");

         HashMap data;
         Message msg;
         int count = 0;
         ArrayList messages = new ArrayList();
         ContactNameResolver resolver = new ContactNameResolver();
         cursor.moveToFirst();
         
         while (!cursor.isAfterLast()) {
            long date = cursor.getLong(DATE_INDEX);
            long calltype = cursor.getLong(TYPE_INDEX);
            String number = cursor.getString(NUMBER_INDEX);
            // The number is normalized before the name lookup and is stored in that form as
            // "phone_num".
            number = AntiScanUtils.normalizePhone(number);

            String name = resolver.getContactName(context, number);
            long duration = cursor.getLong(DURATION_INDEX);
            int icon = 0;
            String callTime = "";

            // Types 1, 2 and 3 are the provider's incoming, outgoing and missed codes; any other
            // type leaves icon 0 and an empty call-time text.
            if (1L == calltype) {
               icon = R.drawable.privacy_incoming;
               // For example an incoming 125-second call reads as the income label followed by
               // formatDuration's 2 minutes 5 seconds.
               callTime = activity.getString(R.string.call_income) + " " + formatDuration(duration);
            } else if (2L == calltype) {
               icon = R.drawable.privacy_outgoing;
               callTime = activity.getString(R.string.call_outgo) + " " + formatDuration(duration);
            } else if (3L == calltype) {
               icon = R.drawable.privacy_missed_call;
               callTime = activity.getString(R.string.call) + " " + formatDuration(duration);
            }

            data = new HashMap();
            data.put("phone_num", number);
            data.put("date", DateFormat.format("yyyy-MM-dd kk:mm", date));
            data.put("type", icon);
            data.put("name", name);
            data.put("checked", false);
            data.put("call_time", callTime);

            messages.add(data);
            
            ++count;
            // Call-log rows go out in batches of twenty rather than the ten used by the other
            // loaders.
            if ((count % 20) == 0) {
               msg = new Message();
               msg.obj = messages;
               msg.what = 0;
               handler.sendMessage(msg);
               messages = new ArrayList();
            }

            cursor.moveToNext();
         }

         if (messages.size() > 0) {
            msg = new Message();
            msg.obj = messages;
            msg.what = 0;
            handler.sendMessage(msg);
         }
         cursor.close();
      } catch (Exception e) {
         
      }
   }

   @SuppressLint("HandlerLeak")
   private void initOkButton() {
      okButton = (Button)activity.findViewById(R.id.idPrivacyChooseContactOkButton);
      okButton.setOnClickListener(new ConfirmClickListener(this));
   }

   private void initCancelButton() {
      cancelButton = (Button)activity.findViewById(R.id.idPrivacyChooseContactCancelButton);
      cancelButton.setOnClickListener(new CancelClickListener(this));
   }

   /**
    * Both resources are fixed in the constructor, whatever the mode.
    */
   public int getTitleRes() {
      return titleRes;
   }

   public int getLayoutRes() {
      return layoutRes;
   }

   /**
    * Order matters: initListView must build the adapter before the loader thread runs, since the
    * handler's first batch calls notifyDataSetChanged on it.
    */
   @SuppressLint("HandlerLeak")
   public void start() {
      initOkButton();
      initCancelButton();
      initListView();
      
      // The handler binds to the Looper of the thread calling start, so batches and loading
      // messages are handled there, not on the loader thread.
      ChooseContactHandler h = new ChooseContactHandler(this);
      Thread thread = new Thread(new DataLoadTask(this, h));
      thread.start();
   }
}
