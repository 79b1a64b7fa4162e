/*
 * Drives the simple file server page from start to finish. The page is reached by clicking through
 * MainActivity, and its start button shows the Wi-Fi address and asks for HttpServerService. The
 * test then builds that service itself from the recorded intent, fetches files over real HTTP on
 * port 8080, and stops it through the confirm dialog. The running server is kept in
 * CydaLorApplication.server, which the test reads to check shutdown and to free the port.
 */
package com.cydalor.qvmerger;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.view.KeyEvent;
import android.widget.TextView;

import com.cydalor.qvmerger.net.HttpServerService;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.URL;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

@RunWith(RobolectricTestRunner.class)
public class SimpleServerActivityTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	// 从播放器页 → 缓存目录页 → 预览页的服务器按钮打开 SimpleServerActivity
	private static SimpleServerActivity open(String destDir) throws Exception {
		// Each click switches the page through the main looper, so the looper is idled before the
		// next button is looked up.
		MainActivity main = MainActivityTest.start();
		main.findViewById(R.id.button_next).performClick();
		ShadowLooper.idleMainLooper();
		main.findViewById(R.id.button_preview).performClick();
		ShadowLooper.idleMainLooper();
		main.findViewById(R.id.button_serverview).performClick();
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(SimpleServerActivity.class.getName(), next.getComponent().getClassName());
		main.setDestDir(destDir);
		return Robolectric.buildActivity(SimpleServerActivity.class, next).setup().get();
	}

	private static String get(String path) throws Exception {
		// The address is always loopback port 8080. The 2-second timeouts make a request to a
		// stopped server fail fast with an IOException, which the stop check relies on.
		HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:8080" + path).openConnection();
		c.setConnectTimeout(2000);
		c.setReadTimeout(2000);
		try (InputStream in = c.getInputStream()) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] b = new byte[4096];
			for (int n; (n = in.read(b)) > 0; ) out.write(b, 0, n);
			// Returns the status and body joined by a space, for example "200 movie-bytes". An
			// error status throws from getInputStream instead.
			return c.getResponseCode() + " " + out.toString("UTF-8");
		} finally {
			c.disconnect();
		}
	}

	// 开始：显示 Wi-Fi 地址，服务提供目标目录的文件和列表；停止：确认后服务器停止，服务结束
	@Test
	public void startServeStop() throws Exception {
		File dir = tmp.newFolder("qvmov");
		// The space in the name checks that the request path %20 is decoded and that the listing
		// link encodes it again.
		try (FileOutputStream out = new FileOutputStream(new File(dir, "a b.mp4"))) {
			out.write("movie-bytes".getBytes("UTF-8"));
		}
		WifiInfo info = ShadowWifiInfo.newInstance();
		shadowOf(info).setInetAddress(InetAddress.getByAddress(new byte[] {(byte) 192, (byte) 168, 1, 5}));
		shadowOf((WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
		SimpleServerActivity activity = open(dir.getPath());
		activity.findViewById(R.id.button_startserver).performClick();
		assertEquals("http://192.168.1.5:8080", ((TextView) activity.findViewById(R.id.textView_server)).getText().toString());
		Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals("action_service_start", start.getAction());
		// Robolectric only records startService, so the service is created and given the start
		// intent by hand, with start id 1.
		ServiceController<HttpServerService> sc = Robolectric.buildService(HttpServerService.class, start).create().startCommand(0, 1);
		CydaLorApplication app = (CydaLorApplication) RuntimeEnvironment.getApplication();
		try {
			assertEquals("200 movie-bytes", get("/a%20b.mp4"));
			assertTrue(get("/").contains("<a href=\"/a%20b.mp4\">a b.mp4</a>"));
			activity.findViewById(R.id.button_stopserver).performClick();
			((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			ShadowLooper.idleMainLooper();
			Intent stop = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
			assertEquals("action_service_stop", stop.getAction());
			// After the dialog's positive button is confirmed, the stop intent is delivered the
			// same way, with start id 2.
			sc.withIntent(stop).startCommand(0, 2);
			assertNull(app.server);
			assertTrue(shadowOf(sc.get()).isStoppedBySelf());
			try {
				get("/");
				fail("server still answers");
			} catch (java.io.IOException expected) {
			}
		} finally {
			// Stops a server left running by a failed assertion, so port 8080 is free for the next
			// test.
			if (app.server != null) app.server.stop();
		}
	}

	// 目标目录为空白：提示目录不存在，不启动服务
	@Test
	public void blankDestinationStartsNothing() throws Exception {
		// Two spaces count as no directory.
		SimpleServerActivity activity = open("  ");
		activity.findViewById(R.id.button_startserver).performClick();
		assertEquals(activity.getString(R.string.dirnotexists), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
		// The address field stays empty because nothing was started.
		assertEquals("", ((TextView) activity.findViewById(R.id.textView_server)).getText().toString());
	}

	// 返回按钮和返回键都回到 MainActivity 并关闭本页
	@Test
	public void backReturnsToMain() throws Exception {
		SimpleServerActivity activity = Robolectric.buildActivity(SimpleServerActivity.class).setup().get();
		activity.findViewById(R.id.button_back).performClick();
		assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertTrue(activity.isFinishing());
		// A second fresh activity is needed because the first one is already finishing.
		activity = Robolectric.buildActivity(SimpleServerActivity.class).setup().get();
		assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertTrue(activity.isFinishing());
	}
}
