/*
 * Handles timeouts for a TimedLocator: any message cancels its locating and reports 0.0, 0.0 to
 * its callback, if one is set.
 */
package cn.meldetro.mix;

import android.os.Handler;
import android.os.Message;

public final class TimeoutHandler extends Handler {
	private TimedLocator owner;

	private TimeoutHandler(TimedLocator tl) {
		owner = tl;
	}

	TimeoutHandler(TimedLocator tl, byte dummy) {
		this(tl);
	}

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		owner.cancelLocating();
		if (owner.callback != null)
			owner.callback.onLocation(0.0, 0.0);
	}
}
