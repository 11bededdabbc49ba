/*
 * Switches the phone's ringer mode temporarily and later restores the mode that was active before
 * the first switch.
 */
package jp.velberia.kmsplus.block;

import android.content.Context;
import android.media.AudioManager;

public class RingerController {

	public static RingerController instance;
	// -1 means no ringer mode is currently saved
	private int savedRingerMode = -1;
	public static RingerController getInstance() {
		if(instance == null) {
			instance = new RingerController();
		}
		return instance;
	}

	/**
	 * Clears the saved mode even when none was saved; with no AudioManager nothing changes.
	 */
	public void restoreRingerMode(Context context) {
		synchronized (this) {
			AudioManager audioManager = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
			if(audioManager != null) {
				if(-1 != savedRingerMode) {
					audioManager.setRingerMode(savedRingerMode);
				}
				savedRingerMode = -1;
			}
		}
	}

	/**
	 * Only the first call saves the current mode and switches; later calls do nothing until a
	 * restore. For example, with the ringer on normal, muteRinger twice and then restore brings
	 * back normal.
	 */
	public void muteRinger(Context context, int mode) {
		synchronized (this) {
			AudioManager audioManager = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
			if(audioManager != null) {
				if(-1 == savedRingerMode) {
					savedRingerMode = audioManager.getRingerMode();
					audioManager.setRingerMode(mode);
				}
			}
		}
	}
}
