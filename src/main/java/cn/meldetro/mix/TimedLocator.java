/*
 * Runs one location attempt with a 30-second limit: startLocating starts a LocationFetcher and
 * schedules message 200 on the TimeoutHandler. A fix or the timeout, whichever comes first,
 * cancels the attempt and reports to the callback; without network it reports 0.0, 0.0 at once.
 */
package cn.meldetro.mix;

import android.content.Context;

public final class TimedLocator implements LocationCallback {
	private Context context;
	private LocationFetcher fetcher = null;
	LocationCallback callback;
	public TimeoutHandler timeoutHandler;

	public TimedLocator(Context ctx, LocationCallback call) {
		context = ctx;
		callback = call;
		timeoutHandler = new TimeoutHandler(this, (byte) 0);
	}

	public final void startLocating() {
		if (timeoutHandler == null)
			return;
		if (!DataCache.isNetworkAvailable(context)) {
			cancelLocating();
			if (callback != null)
				callback.onLocation(0.0, 0.0);
			return;
		}
		// A pending timeout means an attempt is already running, so only the 30 s timer restarts
		// and no second fetcher starts.
		if (timeoutHandler.hasMessages(200)) {
			timeoutHandler.removeMessages(200);
		} else {
			fetcher = new LocationFetcher(context, this);
			fetcher.startUpdates();
		}
		timeoutHandler.sendEmptyMessageDelayed(200, 30000L);
	}

	public final void cancelLocating() {
		if (timeoutHandler != null) {
			timeoutHandler.removeMessages(200);
			if (fetcher != null) {
				fetcher.stopUpdates();
				fetcher.release();
				fetcher = null;
			}
		}
	}

	@Override
	public final void onLocation(double x, double y) {
		cancelLocating();
		if (callback != null)
			callback.onLocation(x, y);
	}
}
