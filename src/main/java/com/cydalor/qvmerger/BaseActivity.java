/*
 * Shared base for the app's activities. In onCreate it loads the default shared preferences and
 * the application object, gives this activity to StorageHelper, and installs a CrashReporter as
 * the default uncaught-exception handler. The destination directory and the transcoding flag are
 * stored in those preferences and copied into the application object. The options menu opens a web
 * page, a feedback message or an about dialog. onPause adds a launcher shortcut once, and onStart
 * and onStop update fields of the n object that n.a() returns around each visible activity.
 */
package com.cydalor.qvmerger;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;

import com.google.analytics.tracking.android.bm;
import com.google.analytics.tracking.android.n;
import com.google.analytics.tracking.android.q;
import com.cydalor.qvmerger.tools.AppUtils;
import com.cydalor.qvmerger.tools.StorageHelper;
import com.cydalor.updater.util.CrashReporter;
import com.cydalor.updater.util.FeedbackSender;

import java.util.Timer;

public class BaseActivity extends Activity {
	protected CydaLorApplication app = null;
	protected SharedPreferences prefs = null;
	private CrashReporter crashHandler;

	/**
	 * Sets the application field and saves the value with a synchronous commit(). Both app and
	 * prefs are null until onCreate has run, so this must not be called before then.
	 */
	public final void setDestDir(String dir) {
		app.destDir = dir;
		prefs.edit().putString("pref_key_destdir", app.destDir).commit();
	}

	/**
	 * Reads the preference again on every call and overwrites app.destDir. The first call with
	 * nothing stored saves a default of AppUtils.getSdCardPath() plus "/qvmov", so later calls
	 * return that stored string.
	 */
	public final String getDestDir() {
		app.destDir = prefs.getString("pref_key_destdir", null);
		if (app.destDir == null) {
			app.destDir = AppUtils.getSdCardPath() + "/qvmov";
			prefs.edit().putString("pref_key_destdir", app.destDir).commit();
		}
		return app.destDir;
	}

	public final void openWebsite() {
		Uri uri = Uri.parse("http://www.apps.example/myapps");
		startActivity(new Intent("android.intent.action.VIEW", uri));
	}

	// For transcodingMerger
	public final boolean isTranscodingMerger() {
		// Returns false when the flag has never been saved.
		return prefs.getBoolean("pref_key_transcodingmerger", false);
	}

	public final void setTranscodingMerger(boolean transcoding) {
		// Writes only the preference. app.transcodingMerger picks up the new value the next time
		// an activity runs onCreate.
		prefs.edit().putBoolean("pref_key_transcodingmerger", transcoding)
				.commit();
	}

	// Event Handler
	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Each activity creation replaces the shared StorageHelper context with the newest
		// activity.
		StorageHelper.getInstance().context = this;
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		app = (CydaLorApplication) getApplication();
		app.transcodingMerger = isTranscodingMerger();
		crashHandler = new CrashReporter(this);
		// The process-wide default handler is replaced each time any subclass is created.
		Thread.setDefaultUncaughtExceptionHandler(crashHandler);
	}

	@Override
	public boolean onCreateOptionsMenu(final Menu menu) {
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		switch (item.getItemId()) {
		case R.id.action_site:
			openWebsite();
			break;
		case R.id.action_bug:
			// Passes the address, the bug string and a fixed prefilled body to FeedbackSender.
			FeedbackSender.sendFeedback(this, "feedback@mail.example",
					getString(R.string.bug), "请在这里输入内容");
			break;
		case R.id.action_abouts: {
			// The title reads as the app name, then " Ver.", then the version name from
			// FeedbackSender.
			String title = getString(R.string.app_name) + " Ver."
					+ FeedbackSender.getVersionName(this);
			new AlertDialog.Builder(this)
					.setTitle(title)
					.setMessage(getString(R.string.abouttips))
					.setPositiveButton(getString(R.string.ok), null).show();
			break;
		}
		}
		// Returns true for every item, including unknown ids, so those ids never reach the
		// framework's default handling.
		return true;
	}

	@Override
	public void onPause() {
		// When the stored flag is true, both the launcher query and the broadcast are skipped.
		boolean exists = prefs.getBoolean("pref_key_shortcut_created", false);
		if (!exists) {
			// Look for an existing launcher shortcut
			ContentResolver cr = getContentResolver();
			// Any row in the launcher favorites whose title equals the trimmed app name counts as
			// an existing shortcut. A null cursor leaves exists false.
			Uri uri = Uri.parse("content://com.android.launcher.settings/favorites?notify=true");
			String[] projection = { "title", "iconResource" };
			String selection = "title=?";
			String[] selectionArgs = { getString(R.string.app_name).trim() };
			final Cursor cursor = cr.query(uri, projection, selection,
					selectionArgs, null);
			if (cursor != null && cursor.getCount() > 0) {
				exists = true;
			}
			if (cursor != null) {
				cursor.close();
			}
		}

		if (!exists) {
			Intent shortCutIntent = new Intent(
					"com.android.launcher.action.INSTALL_SHORTCUT");
			shortCutIntent.putExtra("android.intent.extra.shortcut.NAME",
					getString(R.string.app_name));
			// The broadcast carries the name, "duplicate" set to false, a MAIN intent aimed at
			// MainActivity, and the launcher icon resource.
			shortCutIntent.putExtra("duplicate", false);
			Intent shortCutActionIntent = new Intent(Intent.ACTION_MAIN);
			shortCutActionIntent.setClassName(this,
					MainActivity.class.getName());
			shortCutIntent.putExtra("android.intent.extra.shortcut.INTENT",
					shortCutActionIntent);
			Intent.ShortcutIconResource shortcutIconResource = Intent.ShortcutIconResource
					.fromContext(this, R.drawable.ic_launcher);
			shortCutIntent.putExtra("android.intent.extra.shortcut.ICON_RESOURCE", shortcutIconResource);
			sendBroadcast(shortCutIntent);

			// The flag is saved right after the broadcast, whatever the launcher does with it, so
			// the shortcut is sent at most once per set of stored preferences.
			prefs.edit().putBoolean("pref_key_shortcut_created", true)
					.commit();
		}
		// MainActivity's onPause calls this method after unregistering its receiver, so the
		// shortcut check runs there too.
		super.onPause();
	}

	@Override
	protected void onStart() {
		super.onStart();
		n tracker = n.a();
		tracker.a(this);
		// Everything below runs only when a is true. Worked example for the check: with l false
		// and c at 0, d = 0 always calls g.a(); with d = 30000 and e = 1000, g.a() runs only once
		// i.a() is above 31000.
		if (tracker.a) {
			tracker.b();
			// Start a new session when none is running or the last one timed out
			if (!tracker.l && tracker.c == 0
					&& (tracker.d == 0L || (tracker.d > 0L && tracker.i.a() > tracker.e + tracker.d))) {
				tracker.g.a();
			}
			// l and c change after the check, so a second onStart while c is above 0 skips g.a().
			tracker.l = true;
			tracker.c++;
			// Report the screen name of this activity
			if (tracker.b) {
				bm dispatcher = tracker.g;
				String canonicalName = getClass().getCanonicalName();
				String name;
				// Names are cached in f by canonical class name. h.a is asked once per class, and
				// the canonical name itself is used when h.a returns null.
				if (tracker.f.containsKey(canonicalName)) {
					name = tracker.f.get(canonicalName);
				} else {
					name = tracker.h.a(canonicalName);
					if (name == null) {
						name = canonicalName;
					}
					tracker.f.put(canonicalName, name);
				}
				dispatcher.c(name);
			}
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		n tracker = n.a();
		tracker.a(this);
		if (tracker.a) {
			tracker.c--;
			// The clamp keeps c at 0 or above if onStop runs more often than onStart.
			tracker.c = Math.max(0, tracker.c);
			// e keeps the i.a() value from this stop, which onStart later compares against e + d.
			tracker.e = tracker.i.a();
			if (tracker.c == 0) {
				// Wait briefly for another activity to start before ending the session
				tracker.b();
				// When c reaches 0, a new Timer thread named waitForActivityStart runs q once
				// after 1000 ms. The task and timer are kept in k and j.
				tracker.k = new q(tracker, (byte) 0);
				tracker.j = new Timer("waitForActivityStart");
				tracker.j.schedule(tracker.k, 1000L);
			}
		}
	}

}
