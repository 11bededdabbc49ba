/*
 * Frees the shared alarm player when playback completes and clears the field.
 */
package jp.velberia.kmsplus.burglar;

import android.media.MediaPlayer;

/**
 * 播放器完成报警时的处理类
 */
class ReleaseOnCompletion implements MediaPlayer.OnCompletionListener {
	
    final AlarmPlayer alarm;

	/**
	 * 播放器完成报警时的处理类
	 * @param alarmPlayer 报警器实例
	 */
	ReleaseOnCompletion(AlarmPlayer alarmPlayer) {
		super();
		this.alarm = alarmPlayer;
	}
	
	
	@Override
	public void onCompletion(MediaPlayer mp) {
		
		// The field may already be null if StopAlarmTask or stopAlarm ran first, so it is checked.
		if( alarm.player != null){			
			alarm.player.release();
			alarm.player = null ; 
		}		
	}
}
