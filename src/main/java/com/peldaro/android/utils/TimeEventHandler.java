/*
 * Runs a repeating timer on the main looper. start creates the one handler that both other methods
 * use, so it must run before them. addRefreshTimeEventMessage posts a runnable that posts itself
 * again on each run and returns that runnable as the id, and removeMessage cancels it by that id.
 */
package com.peldaro.android.utils;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

/**
 * Calls a TimeEventListener on the UI thread every mtime milliseconds until its message is
 * removed.
 */
public class TimeEventHandler {
	private Handler handler;

	/** Safe to call again: the handler on the main looper is made once. */
	public void start() {
		if (handler == null)
			handler = new Handler(Looper.getMainLooper());
	}

	/**
	 * Calls listener.onTimeEvent with the whole minutes since this call, first after mtime
	 * milliseconds and then every mtime. The returned id is given to removeMessage.
	 */
	public Object addRefreshTimeEventMessage(Activity activity,
			final TimeEventListener listener, final int mtime) {
		final long begin = SystemClock.uptimeMillis();
		Runnable event = new Runnable() {
			@Override
			public void run() {
				// Posted again first, so a listener that removes its message stops the refresh.
				handler.postDelayed(this, mtime);
				// Integer division floors the minutes, so 89 s of uptime reports 1 and 119 s also
				// reports 1.
				listener.onTimeEvent((int) ((SystemClock.uptimeMillis() - begin) / 60000));
			}
		};
		handler.postDelayed(event, mtime);
		return event;
	}

	public void removeMessage(Object id) {
		handler.removeCallbacks((Runnable) id);
	}
}
