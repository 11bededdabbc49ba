/*
 * Turns a polled JSON message into a stored notice and, when pop-ups are on, a sound and a dialog.
 * parse drops the message unless it targets this version and this analytics id ("*" matches any
 * for either) and its date differs from the last one recorded. The date check keeps the same poll
 * result from being handled twice. The nested activity shows the dialog again from intent extras.
 */
package jp.velberia.kmsplus.push;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;

import com.ikingsoftjp.mguardprooem9.R;

import java.io.IOException;

import jp.velberia.kmsplus.AppPreferences;
import jp.velberia.kmsplus.AppVariant;
import jp.velberia.kmsplus.VersionNames;

import org.json.JSONException;
import org.json.JSONObject;

public class PushParser {

	private static PushParser instance = null;
	public static PushParser getInstance() {
		if(null == instance)
			instance = new PushParser();
		return instance;
	}
	
	public void parse(final Context context, String msg) {		
		try {
			JSONObject jsonObj = new JSONObject(msg);
			// All seven fields are required. A missing or mistyped one throws JSONException, and
			// the message is dropped with nothing saved.
			final int type = jsonObj.getInt("type");
			final String title = jsonObj.getString("title");
			final String content = jsonObj.getString("content");
			final String destination = jsonObj.getString("destination");
			final String version = jsonObj.getString("version");
			final String oemid = jsonObj.getString("oemid");
			final String date = jsonObj.getString("date");
			
			if( (version.equals("*") || version.equals(VersionNames.getVersionName()) )
					&& (oemid.equals("*") || oemid.equals( AppVariant.getAnalyticsId()) )
					&& ! AppPreferences.getInstance( context ).getLastPollTime().equals(date)
					) {
				// The date is recorded before saving, so a message with the same date is never
				// stored twice, even if a later step fails.
				AppPreferences.getInstance(context).setLastPollTime(date);
				
				//save message to db
				PushDataStore.savePush(context, type, title, content, destination);
				
				//if it's been set to mute
				if( !AppPreferences.getInstance( context ).isPopupNotification() )
					return;

				//play sound
				Uri uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
				// This point is reached only when pop-ups are on. Muted messages are still saved
				// above but get no sound or dialog.
				MediaPlayer mediaPlayer = new MediaPlayer();
				// The player releases itself once the sound finishes, and each catch below
				// releases it on failure, so it is freed in both cases.
				mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
					@Override
					public void onCompletion(MediaPlayer mp) {
						mp.release();
					}
				});
				try {
					mediaPlayer.setDataSource(context, uri);
					mediaPlayer.setAudioStreamType(AudioManager.STREAM_NOTIFICATION);
					// prepare() is synchronous, so the sound is ready before start.
					mediaPlayer.prepare();
					mediaPlayer.start();
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
					mediaPlayer.release();
				} catch (SecurityException e) {
					e.printStackTrace();
					mediaPlayer.release();
				} catch (IllegalStateException e) {
					e.printStackTrace();
					mediaPlayer.release();
				} catch (IOException e) {
					e.printStackTrace();
					mediaPlayer.release();
				}
				
				//show the message in a dialog
				ActivityPushAction ppd = new ActivityPushAction(type, destination, title, content,
					context.getString(R.string.dialog_open_button), context.getString(R.string.dialog_close_button));
				// A sound failure does not stop the dialog, because all four catches fall through
				// to it.
				ppd.show(context);
			}

		} catch (JSONException e) {
			e.printStackTrace();
			return;
		}
	}

	public static class ShowNotifyDialogWhenNotifyClicked extends Activity {

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			Intent intent = getIntent();

			// A missing type defaults to 0, and BasePushDialog.show rejects 0.
			int type = intent.getIntExtra("type", 0);
			String action = intent.getStringExtra("action");
			String title = intent.getStringExtra("title");
			String content = intent.getStringExtra("content");
			String positive_button  = intent.getStringExtra("positive_button");
			String native_button  = intent.getStringExtra("native_button");

			// action is not checked here, but show logs and refuses a null action.
			if(title == null || content == null || positive_button == null || native_button == null) {
				Log.e("ShowNotifyDialogWhenNotifyClicked", "Absence of extras.");
				return;
			}
			ActivityPushAction ppd = new ActivityPushAction(type, action, title, content, positive_button, native_button);
			ppd.show(this);
		}
	}
}
