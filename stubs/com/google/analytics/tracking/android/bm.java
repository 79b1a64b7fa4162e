// Stand-in for the analytics service: the tracker that n hands out. Sends nothing anywhere;
// p in src/main is the no-op implementation.
package com.google.analytics.tracking.android;

import java.util.Map;

public abstract class bm {
	/** Starts a new session. */
	public abstract void a();

	public abstract void a(String s);

	public abstract void b(String s);

	/** Reports a screen (activity) name. */
	public abstract void c(String screenName);

	public abstract void d(String s);

	public abstract Map<String, String> e(String s);

	public abstract void a(boolean b);

	public abstract void a(double d);
}
