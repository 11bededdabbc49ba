/*
 * Keeps blocked SMS messages in the sms table of block.db and provides the actions on them: load,
 * insert, delete, clear, restore to the system store and add the sender to contacts. One instance,
 * built lazily from the application context, is shared. Its cached smsList is filled by the first
 * getSmsList call and refreshed only by reload. Each write opens the database, changes it, closes
 * it and notifies the phone block content URI, and the confirm methods show dialogs whose
 * listeners call back into deleteSms, restoreSms or addToContacts.
 */
package jp.velberia.kmsplus.block;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.ikingsoftjp.mguardprooem9.R;

import java.util.ArrayList;
import java.util.List;

import jp.velberia.kmsplus.BaseActivity;
import jp.velberia.kmsplus.DialogHelper;
import jp.velberia.kmsplus.SmsRecord;
import jp.velberia.kmsplus.anti.ContactNameResolver;
import jp.velberia.kmsplus.privacy.PrivacyDatabase;

public class PhoneBlockSmsManager {//短信的查和删除
	/**
	 * The lazily created shared instance.
	 */
	private static PhoneBlockSmsManager getInstance;
	Context context;
	private BlockContactStore contactLookup;
	/**
	 * Cache of SmsRecord items, null until getSmsList or reload loads it.
	 */
	private List smsList;
    /**
     * One toast is reused, so a new message replaces the text of the one showing instead of
     * queuing another.
     */
    private Toast toast;

	public List getSmsList() {
		if (smsList == null)
			smsList = loadSms();
		return smsList;
	}

	private PhoneBlockSmsManager(Context context) {
		this.context = context;
		this.contactLookup = BlockContactStore.getInstance(context);
	}

	public static PhoneBlockSmsManager getInstance(Context context) {
		if (getInstance == null) {
			// Keeps the application context, so the shared instance does not hold on to an
			// activity.
			getInstance = new PhoneBlockSmsManager(context.getApplicationContext());
		}
		return getInstance;
	}

	protected void showToast(int id) {
		showToast(context.getString(id));
	}

	protected void showToast(String info) {
		if (toast == null) {
			toast = Toast.makeText(context, "", Toast.LENGTH_SHORT);
		}
		toast.setText(info);
		toast.show();
	}

	protected void deleteSms(long id) {
		SQLiteDatabase db = PrivacyDatabase.openDatabase(context, "block.db", true);
		db.delete("sms", "_id=?",
				new String[] { String.valueOf(id) });
		db.close();
		context.getContentResolver().notifyChange(
				Uri.parse("content://com.example.phonsafe/phone_block"), null);
	}

	protected boolean insertSms(SmsRecord item) {
		// The sender's privacy contact id is stored with the row, so loadSms can later find the
		// contact by id.
		item.privacyContactId = PrivacyDatabase.findContactIdByNumber(context, "block.db", item.address);
		SQLiteDatabase db = PrivacyDatabase.openDatabase(context, "block.db", true);
		ContentValues values = SmsRecordConverter.toContentValues(item);
		values.put("privacy_contact_id", item.privacyContactId);
		db.insert("sms", null, values);
		db.close();
		context.getContentResolver().notifyChange(
				Uri.parse("content://com.example.phonsafe/phone_block"), null);
		return true;
	}

	public void reload() {
		smsList = loadSms();
	}

	/**
	 * Removes rows whose date is strictly below the given value, in the same milliseconds that
	 * fromSmsMessages stores.
	 */
	public void clearSmsBefore(long date) {
		SQLiteDatabase db = PrivacyDatabase.openDatabase(context, "block.db", true);
		int count = db.delete("sms", "date<?",
				new String[] { String.valueOf(date) });
		db.close();
		Log.i("tqtest", "clear sms nums:" + count);
		context.getContentResolver().notifyChange(
				Uri.parse("content://com.example.phonsafe/phone_block"), null);
	}

	/**
	 * Reads every row, newest first. contactName is taken from the number field of the privacy
	 * contact found by id, and when that is empty it falls back to a name lookup by the SMS
	 * address.
	 */
	protected List loadSms() {
		Log.d("PhoneBlockSmsManager", "read block sms");
		List list = new ArrayList();
		SQLiteDatabase db = PrivacyDatabase.openDatabase(context, "block.db", false);
		Cursor c = db.rawQuery("SELECT * FROM sms ORDER BY date DESC", null);
		// On an empty table moveToFirst leaves the cursor past the end, so the loop is skipped and
		// an empty list is returned.
		c.moveToFirst();
		while (!c.isAfterLast()) {
			SmsRecord item = SmsRecordConverter.fromCursor(c);
			CallLogEntry contact = contactLookup
					.findById(item.privacyContactId);
			if ((contact != null) && (!TextUtils.isEmpty(contact.number))) {
				item.contactName = contact.number;
			}
			if (TextUtils.isEmpty(item.contactName)) {
				item.contactName =PrivacyDatabase.findContactNameByNumber(context, item.address);
			}
			list.add(item);
			c.moveToNext();
		}
		c.close();
		db.close();
		return list;
	}

	/**
	 * Checks only the cached list, so it shows the empty toast when smsList has never been loaded.
	 * The activity must be a BaseActivity for the cast.
	 */
	public void confirmClearAll(Activity activity) {
		if (smsList == null || smsList.isEmpty())
		{
			((BaseActivity)activity).showToast(R.string.phone_block_sms_empty);
			return;
		}
		
		DialogHelper
				.showTipDialog(
						activity,
						R.drawable.danger_icon,
						R.string.clear_all,
						R.string.phone_block_clear_sms,
						new ClearAllSmsListener(this));
	}

	/**
	 * The dialog message is the delete label directly followed by the sender address.
	 */
	public void confirmDelete(Activity activity, SmsRecord item) {
		DialogHelper.showTipDialog(activity, R.drawable.danger_icon,
				R.string.delete,
				this.context.getString(R.string.delete) + item.address,
				new DeleteSmsListener(this, item));
	}

	public void showAddOptions(Activity activity, SmsRecord item) {
		DialogInterface.OnClickListener listener = new ImportSmsDialogListener(this, item, activity);
		DialogHelper.showListDialog(activity, 0,
				0,
				this.context.getResources().getStringArray(R.array.phone_block_sms_add),
				listener);
	}

	/**
	 * Inserts the record into the system SMS provider, shows a success toast and returns true
	 * whatever the insert yields.
	 */
	protected boolean restoreSms(SmsRecord item) {
		ContentValues values = SmsRecordConverter.toContentValues(item);
		Uri uri = Uri.parse("content://sms/");
		this.context.getContentResolver().insert(uri, values);
		showToast(R.string.add_succeed);
		return true;
	}

	/**
	 * Returns false and shows a toast when the address already has a contact name; otherwise it
	 * opens the contact insert screen with the address filled in and returns true.
	 */
	protected boolean addToContacts(Activity activity, SmsRecord item) {
		String name = (new ContactNameResolver()).getContactName(context,
				item.address);
		if (!TextUtils.isEmpty(name))
			showToast(String.format("%s(%s)%s", name, item.address,
					this.context.getString(R.string.exist_contact)));
		else {
			Intent intent = new Intent("android.intent.action.INSERT",
					Uri.withAppendedPath(
							Uri.parse("content://com.android.contacts"),
							"contacts"));
			intent.setType("vnd.android.cursor.dir/person");
			intent.putExtra("secondary_phone", item.address);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			activity.startActivity(intent);
			return true;
		}

		return false;
	}

}
