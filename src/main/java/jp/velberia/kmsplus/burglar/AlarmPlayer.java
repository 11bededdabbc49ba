/*
 * Plays a looping alarm sound through one shared instance and stops it after 30 seconds. The
 * MediaPlayer lives in the player field, which playAlarm creates and stopAlarm, StopAlarmTask,
 * ReleaseOnCompletion and ReleaseOnError release and set back to null. Each of them checks for
 * null first.
 */
package jp.velberia.kmsplus.burglar;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;

import com.ikingsoftjp.mguardprooem9.R;

import java.io.IOException;

/**
 * 警报器
 */
public class AlarmPlayer {
	/**
	 * 实例
	 */
	private static AlarmPlayer instance;

	/**
	 * 开始报警
	 * 
	 */
	public void startAlarm(Context context) {
		// IO and illegal-state failures from playAlarm are only printed, so a failed start leaves
		// no sound and reports no error.
		try {
			playAlarm(context);
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 停止报警
	 */
	public void stopAlarm() {
		// A player that exists but is not playing is left as it is here.
		if (player != null && player.isPlaying()) {
			player.stop();
			player.release();
			player = null;
		}
	}

	/**
	 * 播放器
	 */
	MediaPlayer player = null;

	/**
	 * 播放报警声音
	 * 
	 * @param context
	 *            application or service context
	 * @throws IOException
	 */
	public void playAlarm(Context context) throws IOException {

		final AudioManager audioManager = (AudioManager) context
				.getSystemService(Context.AUDIO_SERVICE);
		// Switches the ringer to normal so silent or vibrate mode does not mute the alarm.
		audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
		final int currentVolumn = audioManager
				.getStreamVolume(AudioManager.STREAM_MUSIC);
		final int maxVolume = audioManager
				.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

		// Raises the music stream by one step per call, not straight to the maximum.
		if (currentVolumn < maxVolume) {
			audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
					AudioManager.ADJUST_RAISE, 0);// 调整音量
			int volumn = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		}

		if (player == null) {
			player = MediaPlayer.create(context, R.raw.alarm);
		}
		if (player != null) {
			// MediaPlayer.create returns a prepared player, and a stopped player must be prepared
			// again before start, so stop then prepare works for a new player and a reused one.
			player.stop();

			player.setLooping(true);
			player.prepare();
			player.start();

			// 30s后停止报警
			new Handler().postDelayed(new StopAlarmTask(this), 30 * 1000);
			player.setOnCompletionListener(new ReleaseOnCompletion(this));
			player.setOnErrorListener(new ReleaseOnError(this));
		}

	}

	/**
	 * Creates the shared instance lazily on the first call.
	 */
	public static AlarmPlayer getInstance() {
		if (instance == null) {
			instance = new AlarmPlayer();

		}

		return instance;
	}

}
