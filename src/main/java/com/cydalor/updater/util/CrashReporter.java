package com.cydalor.updater.util;

import android.content.Context;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Offers to mail the stack trace of an uncaught exception, then hands it on to the previous
 * default handler.
 */
public final class CrashReporter implements Thread.UncaughtExceptionHandler {
	private final Context context;
	private final Thread.UncaughtExceptionHandler previous;

	public CrashReporter(Context context) {
		this.context = context.getApplicationContext();
		Thread.UncaughtExceptionHandler h = Thread.getDefaultUncaughtExceptionHandler();
		// Every activity installs a new reporter; skip the older ones so a crash is mailed once.
		while (h instanceof CrashReporter) {
			h = ((CrashReporter) h).previous;
		}
		previous = h;
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		StringWriter trace = new StringWriter();
		ex.printStackTrace(new PrintWriter(trace));
		FeedbackSender.sendFeedback(context, "feedback@mail.example",
				"Crash " + FeedbackSender.getVersionName(context), trace.toString());
		if (previous != null) {
			previous.uncaughtException(thread, ex);
		}
	}
}
