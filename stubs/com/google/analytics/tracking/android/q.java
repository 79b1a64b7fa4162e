// Stand-in for the analytics service: ends the session when no activity started during the wait
// after the last onStop. Sends nothing anywhere.
package com.google.analytics.tracking.android;

import java.util.TimerTask;

public final class q extends TimerTask {
	private final n tracker;

	public q(n tracker, byte unused) {
		this.tracker = tracker;
	}

	@Override
	public void run() {
		if (tracker.c == 0) {
			tracker.l = false;
		}
	}
}
