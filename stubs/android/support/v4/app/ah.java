// Stand-in for the support library's notification builder (shrunk name ah), as MergerService uses
// it; builds through android.app.Notification.Builder.
package android.support.v4.app;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;

public final class ah {
	private final Context context;
	private int icon;
	private long when;
	private boolean autoCancel;
	private CharSequence ticker;
	/** Title. */
	public CharSequence b;
	/** Text. */
	public CharSequence c;
	/** Intent sent on a tap. */
	public PendingIntent d;
	/** Large icon. */
	public Bitmap g;

	public ah(Context context) {
		this.context = context;
	}

	/** Uses the app icon as the small icon. */
	public ah a() {
		icon = context.getApplicationInfo().icon;
		return this;
	}

	/** Time shown on the notification. */
	public ah a(long when) {
		this.when = when;
		return this;
	}

	/** Whether a tap dismisses the notification. */
	public ah a(boolean autoCancel) {
		this.autoCancel = autoCancel;
		return this;
	}

	/** Text shown in the status bar when the notification arrives. */
	public ah a(CharSequence ticker) {
		this.ticker = ticker;
		return this;
	}

	public Notification b() {
		return new Notification.Builder(context).setSmallIcon(icon).setWhen(when)
				.setAutoCancel(autoCancel).setTicker(ticker).setContentTitle(b)
				.setContentText(c).setContentIntent(d).setLargeIcon(g).build();
	}
}
