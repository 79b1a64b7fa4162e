/*
 * These tests run UpdateChecker against a local HttpServer on a free port. The server answers each
 * path from the files map and returns 404 for anything else. The static lastCheckTime field,
 * reached by reflection, throttles checks. setUp zeroes it, waits for MainActivity's own startup
 * check to set it, and confirms that check showed no dialog. check() zeroes it again before each
 * run, so every call really fetches. run() is called on the test thread, then the main looper is
 * idled so any dialog appears.
 */
package com.cydalor.updater;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.cydalor.qvmerger.MainActivity;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class UpdateCheckerTest {
	private final Map<String, byte[]> files = new HashMap<>();
	private HttpServer server;
	private String base;
	private MainActivity activity;

	@Before
	public void setUp() throws Exception {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", ex -> {
			byte[] b = files.get(ex.getRequestURI().getPath());
			// A length of -1 sends headers with no body, which is used for the 404.
			ex.sendResponseHeaders(b == null ? 404 : 200, b == null ? -1 : b.length);
			if (b != null) {
				ex.getResponseBody().write(b);
			}
			ex.close();
		});
		server.start();
		base = "http://127.0.0.1:" + server.getAddress().getPort();
		// MainActivity's own check (storage.example, no answer) must end quietly, without a dialog
		lastCheck().setLong(null, 0);
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Waits up to 5 seconds for the startup check to record its time.
		for (int i = 0; i < 250 && lastCheck().getLong(null) == 0; i++) {
			Thread.sleep(20);
		}
		assertNotEquals(0, lastCheck().getLong(null));
		ShadowLooper.idleMainLooper();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@After
	public void tearDown() {
		server.stop(0);
	}

	private static Field lastCheck() throws Exception {
		Field f = UpdateChecker.class.getDeclaredField("lastCheckTime");
		f.setAccessible(true);
		return f;
	}

	// Runs one check (throttle reset) and returns the dialog it showed, or null
	private AlertDialog check(String url) throws Exception {
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		lastCheck().setLong(null, 0);
		new UpdateChecker(activity, "com.cydalor.qvmerger", url, MainActivity.class).run();
		ShadowLooper.idleMainLooper();
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		// The latest dialog persists across checks, so only a different instance counts as shown
		// by this run.
		return d == before ? null : d;
	}

	/**
	 * Serves version JSON at /v, with a download URL on this server. updatemsg is left out when
	 * msg is null, so the default message appears. Version codes 0 and 1 show nothing while 2 and
	 * 3 do.
	 */
	private AlertDialog check(int version, String msg) throws Exception {
		files.put("/v", ("{\"versioncode\":" + version + ",\"versionname\":\"2.0\",\"packagename\":\"com.cydalor.qvmerger\","
				+ (msg == null ? "" : "\"updatemsg\":\"" + msg + "\",") + "\"downloadurl\":\"" + base + "/a.apk\"}").getBytes("UTF-8"));
		return check(base + "/v");
	}

	@Test
	public void newerVersionDownloadsAndInstalls() throws Exception {
		// Only the downloaded bytes are compared; the content is not a real package.
		byte[] apk = { 'P', 'K', 3, 4, 42 };
		files.put("/a.apk", apk);
		AlertDialog d = check(2, "fixes");
		assertEquals("发现新版本", shadowOf(d).getTitle());
		assertEquals("fixes", shadowOf(d).getMessage());
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Intent i = null;
		// Polls up to 5 seconds for the install intent that follows the download.
		for (int n = 0; n < 250 && i == null; n++) {
			Thread.sleep(20);
			ShadowLooper.idleMainLooper();
			i = shadowOf(activity.getApplication()).getNextStartedActivity();
		}
		assertEquals(Intent.ACTION_VIEW, i.getAction());
		assertEquals("application/vnd.android.package-archive", i.getType());
		assertArrayEquals(apk, Files.readAllBytes(new File(i.getData().getPath()).toPath()));
	}

	@Test
	public void onlyNewerAnsweredVersionShowsDialog() throws Exception {
		assertNull(check(1, "same"));
		assertNull(check(0, "older"));
		int port;
		// Binds a free port and releases it at once, so nothing listens there and the check must
		// fail without a dialog.
		try (ServerSocket s = new ServerSocket(0)) {
			port = s.getLocalPort();
		}
		assertNull(check("http://127.0.0.1:" + port + "/v"));
		AlertDialog d = check(3, null);
		assertEquals("有新版本可用，现在更新吗？", shadowOf(d).getMessage());
		d.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertFalse(d.isShowing());
		// a second check within the hour does not ask again, nor does it postpone the next check
		long last = System.currentTimeMillis() - 40 * 60 * 1000L;
		lastCheck().setLong(null, last);
		new UpdateChecker(activity, "com.cydalor.qvmerger", base + "/v", MainActivity.class).run();
		ShadowLooper.idleMainLooper();
		assertSame(d, ShadowAlertDialog.getLatestAlertDialog());
		assertEquals(last, lastCheck().getLong(null));
	}
}
