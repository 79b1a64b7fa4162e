// Stand-in for the analytics service: the session bookkeeping BaseActivity.onStart/onStop use.
// Sends nothing anywhere.
package com.google.analytics.tracking.android;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public final class n {
	private static final n instance = new n();

	/** Tracking is on (set up by a(Context)). */
	public boolean a;
	/** Activities report their screen names. */
	public boolean b;
	/** Number of started activities. */
	public int c;
	/** Session timeout in ms. */
	public long d = 30000L;
	/** Time of the last onStop. */
	public long e;
	/** Canonical class name to screen name. */
	public final Map<String, String> f = new HashMap<String, String>();
	public bm g;
	public Names h;
	public final Clock i = () -> System.currentTimeMillis();
	/** Timer that waits for another activity to start. */
	public Timer j;
	public TimerTask k;
	/** A session is running (the app is in the foreground). */
	public boolean l;

	public interface Names {
		/** Screen name for a class name, or null. */
		String a(String className);
	}

	public interface Clock {
		long a();
	}

	public static n a() {
		return instance;
	}

	public void a(Context context) {
		if (g != null) {
			return;
		}
		final Context app = context.getApplicationContext();
		// A screen name is a string resource named after the activity class.
		h = name -> {
			int id = app.getResources().getIdentifier(name, "string", app.getPackageName());
			return id == 0 ? null : app.getString(id);
		};
		g = new p(this);
		a = true;
		b = true;
	}

	/** Cancels the pending end-of-session wait. */
	public void b() {
		if (j != null) {
			j.cancel();
			j = null;
		}
	}
}
