/*
 * Deletes three data stores in order: contacts, then messages, then call log. Each delete runs in
 * the background, and a progress text is shown as a toast on the UI thread.
 */
package jp.velberia.kmsplus.burglar;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.util.Log;
import android.widget.Toast;

import com.ikingsoftjp.mguardprooem9.R;

/**
 * Wipes the personal data of a lost phone (contacts, messages, call log) off the main thread,
 * showing each step as it starts.
 */
public class DeleteDataTask extends AsyncTask<Void, String, Void> {
	private final Context context;
	/**
	 * Holds the text that the no-argument publishProgress sends.
	 */
	String progressMessage;

	public DeleteDataTask(Context context) {
		this.context = context;
	}

	/**
	 * Publishes progressMessage.
	 */
	void publishProgress() {
		// Exposes AsyncTask's protected publishProgress with the message stored in
		// progressMessage, so code outside the task can report progress.
		super.publishProgress(progressMessage);
	}

	private void delete(ResultCallback callback, int messageId, Uri uri) {
		// The step message goes out before the delete, so the user sees which step is starting.
		callback.onResult(context.getString(messageId));
		try {
			ContentResolver resolver = context.getContentResolver();
			// With a null selection the provider is asked to remove all rows at this URI. The
			// returned count is only logged.
			int count = resolver.delete(uri, null, null);
			Log.d("DeleteDataTask", uri + ": " + count);
		} catch (Exception e) {
			// A failed step is logged and swallowed, so the next store is still wiped.
			Log.d("DeleteDataTask", "delete failed: " + uri, e);
		}
	}

	@Override
	protected Void doInBackground(Void... params) {
		ResultCallback callback = new ProgressResultForwarder(this, context);
		delete(callback, R.string.burglar_deleting_contacts, ContactsContract.RawContacts.CONTENT_URI);
		delete(callback, R.string.burglar_deleting_sms, Uri.parse("content://sms"));
		delete(callback, R.string.burglar_deleting_call_log, CallLog.Calls.CONTENT_URI);
		return null;
	}

	@Override
	protected void onProgressUpdate(String... values) {
		// Only the first published value is shown.
		Toast.makeText(context, values[0], Toast.LENGTH_SHORT).show();
	}

	@Override
	protected void onPostExecute(Void result) {
		// The finished toast shows even when steps failed, since those errors were swallowed.
		Toast.makeText(context, R.string.burglar_delete_finished, Toast.LENGTH_SHORT).show();
	}
}
