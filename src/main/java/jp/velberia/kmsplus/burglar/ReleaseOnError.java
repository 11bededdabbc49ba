/*
 * Frees the shared alarm player when MediaPlayer reports an error and clears the field.
 */
package jp.velberia.kmsplus.burglar;

import android.media.MediaPlayer;

/**
 * 播放器发生错误时的处理类
 */
class ReleaseOnError implements MediaPlayer.OnErrorListener {
	final AlarmPlayer alarm;

	/**
	 * 播放器发生错误时的处理类
	 * @param alarmPlayer 报警器实例
	 */
	ReleaseOnError(AlarmPlayer alarmPlayer) {
		super() ;
		alarm = alarmPlayer ; 
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		if( alarm.player != null){
			alarm.player.release();
			alarm.player = null; 
		}

		// Returning false tells MediaPlayer the error was not handled, which also fires the
		// OnCompletionListener.
		return false;
	}

}
