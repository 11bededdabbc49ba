package jp.velberia.kmsplus;

import android.os.Handler;
import android.os.Message;

import java.util.Timer;

class ScheduledMessageCallback implements Handler.Callback {

	final PhoneSafeService service;

	ScheduledMessageCallback(PhoneSafeService service) {
		this.service = service;
	}

	@Override
	public boolean handleMessage(Message msg) {

		String packageName = (String) msg.obj;
		int type = msg.what;

		Timer timer = new Timer();
		timer.schedule(new MessageDispatchTask(this, packageName, type), 500);
		return false;
	}
}
