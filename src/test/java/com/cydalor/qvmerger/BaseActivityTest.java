package com.cydalor.qvmerger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.PreferenceManager;

import com.cydalor.updater.util.CrashReporter;
import com.google.analytics.tracking.android.n;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

	@Test
	public void menuOpensSiteMailAndAbout() throws Exception {
		MainActivity a = MainActivityTest.start();
		ShadowActivity s = shadowOf(a);
		s.clickMenuItem(R.id.action_site);
		Intent i = s.getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, i.getAction());
		assertEquals("http://www.apps.example/myapps", i.getDataString());
		s.clickMenuItem(R.id.action_bug);
		i = s.getNextStartedActivity();
		assertEquals("mailto:feedback@mail.example", i.getDataString());
		assertEquals(a.getString(R.string.bug), i.getStringExtra(Intent.EXTRA_SUBJECT));
		s.clickMenuItem(R.id.action_abouts);
		assertEquals(a.getString(R.string.app_name) + " Ver.1.0", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
	}

	@Test
	public void crashReporterMailsStackTraceAndHandsOn() throws Exception {
		Thread.UncaughtExceptionHandler old = Thread.getDefaultUncaughtExceptionHandler();
		Throwable[] passed = new Throwable[1];
		Thread.setDefaultUncaughtExceptionHandler((t, e) -> passed[0] = e);
		try {
			MainActivity a = MainActivityTest.start();
			Thread.UncaughtExceptionHandler h = Thread.getDefaultUncaughtExceptionHandler();
			assertTrue(h instanceof CrashReporter);
			RuntimeException boom = new IllegalStateException("boom");
			h.uncaughtException(Thread.currentThread(), boom);
			Intent i = shadowOf(a.getApplication()).getNextStartedActivity();
			assertEquals(Intent.ACTION_SENDTO, i.getAction());
			String body = i.getStringExtra(Intent.EXTRA_TEXT);
			assertTrue(body, body.contains("IllegalStateException: boom") && body.contains("at com.cydalor.qvmerger.BaseActivityTest"));
			assertSame(boom, passed[0]);
		} finally {
			Thread.setDefaultUncaughtExceptionHandler(old);
		}
	}

	@Test
	public void firstPauseAsksForShortcutOnce() {
		ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup().pause();
		assertEquals(1, shortcuts());
		assertTrue(PreferenceManager.getDefaultSharedPreferences(c.get()).getBoolean("pref_key_shortcut_created", false));
		c.resume().pause();
		assertEquals(1, shortcuts());
	}

	private static long shortcuts() {
		return shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
				.filter(i -> "com.android.launcher.action.INSTALL_SHORTCUT".equals(i.getAction())
						&& MainActivity.class.getName().equals(((Intent) i.getParcelableExtra(
								"android.intent.extra.shortcut.INTENT")).getComponent().getClassName()))
				.count();
	}

	@Test
	public void startAndStopKeepActivityCountPaired() {
		n t = n.a();
		int c0 = t.c;
		ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
		assertEquals(c0 + 1, t.c);
		String name = MainActivity.class.getCanonicalName();
		assertEquals(name, t.f.get(name));
		c.pause().stop();
		assertEquals(c0, t.c);
	}
}
