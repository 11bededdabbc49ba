/*
 * A downloader whose shouldContinue answers false once the owning poller is cancelled, ignoring
 * both arguments.
 */
package jp.velberia.kmsplus.push;

import jp.velberia.kmsplus.HttpDownloader;

class PollTask extends HttpDownloader {

	PollTask(PushPoller pushpoller) {
		owner = pushpoller;
	}

	final PushPoller owner;

	public boolean shouldContinue(long l, long l1) {
		return !owner.cancelled;
	}

}
