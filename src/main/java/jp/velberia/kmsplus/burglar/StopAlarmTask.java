/*
 * Stops and releases the shared alarm player when the 30 second delay posted by playAlarm ends.
 */
package jp.velberia.kmsplus.burglar;

/**
 * 停止报警任务
 * <br>
 * 报警器的延迟任务类。用于护30s后，报警自动停止
 */
class StopAlarmTask implements Runnable {
    final AlarmPlayer owner;

	/**
	 * 停止报警任务
	 * @param alarmPlayer 报警器实例
	 */
	StopAlarmTask(AlarmPlayer alarmPlayer) {
		owner = alarmPlayer;
	}

	@Override
	public void run() {

		// Does nothing if the player was already released or has stopped.
		if (owner.player != null && owner.player.isPlaying()) {
			try {
				owner.player.stop();

			} catch (Exception e) {
			} finally {
				// Release runs in finally, so the player is freed and the field cleared even if
				// stop throws.
				owner.player.release();
				owner.player = null;
			}
		}

	}
}
