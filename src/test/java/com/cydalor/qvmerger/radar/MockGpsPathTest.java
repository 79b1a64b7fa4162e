/*
 * Drives the mock-GPS radar: pins dropped on the map become path points. Route requests go through
 * a local HTTP proxy whose answers the test chooses. The start button hands the points to
 * BaiduMockGPSPathService, whose pathThread feeds them to the gps and network test providers. The
 * TestProviders shadow turns those provider calls into last-known locations, so the tests can
 * watch the replay. Stopping must end the thread and remove the providers. MapUtils' polyline
 * decoding and distance are checked on their own.
 */
package com.cydalor.qvmerger.radar;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.database.DatabaseUtils;
import android.location.*;
import android.os.SystemClock;
import android.view.*;

import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.cydalor.qvmerger.MainActivity;
import com.cydalor.qvmerger.R;
import com.cydalor.qvmerger.radar.history.GeoHistoryDbHelper;

import java.io.*;
import java.net.*;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.*;
import org.robolectric.shadows.*;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = MockGpsPathTest.TestProviders.class)
public class MockGpsPathTest {
	// Robolectric's LocationManager drops test-provider calls; this shadow keeps them visible.
	@Implements(LocationManager.class)
	public static class TestProviders extends ShadowLocationManager {
		@Implementation
		protected void setTestProviderLocation(String provider, Location l) {
			// Storing the fix as the last known location lets tests poll getLastKnownLocation to
			// follow the replay.
			setLastKnownLocation(provider, l);
		}

		@Implementation
		protected void removeTestProvider(String provider) {
			// Removing the provider lets getAllProviders show when the service has cleaned up.
			removeProvider(provider);
		}
	}

	private ServerSocket server;
	/**
	 * StringBuffer and volatile are used because the proxy thread writes these while the test
	 * thread polls them.
	 */
	private final StringBuffer request = new StringBuffer();
	private volatile int served;

	@After
	public void tearDown() throws Exception {
		// Clearing the proxy settings keeps later tests from sending HTTP to a closed socket.
		// Closing the socket makes accept throw, which ends the proxy thread.
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
		if (server != null) {
			server.close();
		}
	}

	public static void waitFor(BooleanSupplier done) throws Exception {
		// Up to 300 polls, 50 ms apart (15 seconds), idling the main looper each time so results
		// posted to the UI thread are applied. It fails if the condition never holds.
		for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
			Thread.sleep(50);
			ShadowLooper.idleMainLooper();
		}
		assertTrue(done.getAsBoolean());
	}

	// An HTTP proxy on 127.0.0.1 answering the n-th route request with the n-th body (the last repeats).
	private void serve(String... bodies) throws Exception {
		server = new ServerSocket(0, 5, InetAddress.getByName("127.0.0.1"));
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", "" + server.getLocalPort());
		new Thread(() -> {
			while (true) {
				try (Socket s = server.accept()) {
					// The served count picks the body: with two bodies, the first request gets the
					// first body and every later request gets the second.
					String body = bodies[Math.min(served, bodies.length - 1)];
					BufferedReader r = new BufferedReader(new InputStreamReader(s.getInputStream()));
					for (String l; (l = r.readLine()) != null && !l.isEmpty();) {
						request.append(l).append('\n');
					}
					// Content-Length uses the character count, which matches the byte count for
					// these ASCII bodies.
					s.getOutputStream().write(("HTTP/1.0 200 OK\r\nContent-Length: " + body.length() + "\r\n\r\n" + body).getBytes());
					served++;
				} catch (Exception e) {
					return;
				}
			}
		}).start();
	}

	static BaiduMockGPSPathActivity openRadar() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		waitFor(() -> main.findViewById(R.id.button_radar) != null);
		main.findViewById(R.id.button_radar).performClick();
		return Robolectric.buildActivity(BaiduMockGPSPathActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
	}

	// Drags the pin so that its tip lands on pixel (x, y) of the map.
	static void drop(BaiduMockGPSPathActivity a, int x, int y) {
		View pin = a.findViewById(R.id.mockgpspath_pin), layout = a.findViewById(R.id.mockgpspath_layout);
		int w = pin.getWidth() / 2, h = pin.getHeight() / 2;
		long t = SystemClock.uptimeMillis();
		// The pin centre is pressed and released h pixels above (x, y), which puts the pin's
		// bottom edge on y. For a 40-pixel-tall pin, h is 20 and the centre ends at y - 20.
		layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, pin.getLeft() + w, pin.getTop() + h, 0));
		layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x, y - h, 0));
		layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x, y - h, 0));
	}

	@Test
	public void pathReplaysThroughService() throws Exception {
		BaiduMockGPSPathActivity a = openRadar();
		// The controls and status text become hidden once the activity's hide thread has run.
		waitFor(() -> a.controlsView.getVisibility() == View.GONE && a.statusView.getVisibility() == View.GONE);
		assertTrue((Boolean) ReflectionHelpers.getField(a.locationOverlay, "compass"));
		// Every route request gets text that yields no route, so the path holds only the two
		// dropped points.
		serve("no route here");
		int cx = a.mapView.getWidth() / 2, cy = a.mapView.getHeight() / 2;
		drop(a, cx, cy);
		assertEquals(View.VISIBLE, a.controlsView.getVisibility());
		// Moving 100 pixels right and up shifts the point by 0.034332 degrees on both axes, from
		// 39.915:116.404 to 39.949332:116.438332.
		drop(a, cx + 100, cy - 100);
		waitFor(() -> served == 1);
		a.findViewById(R.id.mockgpspath_start).performClick();
		Application app = RuntimeEnvironment.getApplication();
		Intent start = shadowOf(app).getNextStartedService();
		ArrayList<String> locs = start.getStringArrayListExtra("locations");
		assertEquals("[39.915:116.404, 39.949332:116.438332]", locs.toString());
		assertArrayEquals(new boolean[] { true, true }, start.getBooleanArrayExtra("realpoints"));
		ServiceController<BaiduMockGPSPathService> c = Robolectric.buildService(BaiduMockGPSPathService.class, start).create().startCommand(0, 1);
		GpsUpdateThread t = c.get().pathThread;
		LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		// When the network provider first has a fix, gps is still at the start. The next wait sees
		// the latitude move past it, and the fix must lie strictly between the two points.
		waitFor(() -> lm.getLastKnownLocation("network") != null);
		assertEquals(39.915, lm.getLastKnownLocation("gps").getLatitude(), 0.01);
		waitFor(() -> lm.getLastKnownLocation("gps").getLatitude() > 39.9151);
		Location l = lm.getLastKnownLocation("gps");
		assertTrue(l.getLatitude() < 39.949332 && l.getLongitude() > 116.4041 && l.getLongitude() < 116.438332);
		assertNotNull(shadowOf(c.get()).getLastForegroundNotification());
		GeoHistoryDbHelper db = new GeoHistoryDbHelper(app);
		// The first point is also saved in the geo history table.
		assertEquals(locs.get(0), DatabaseUtils.stringForQuery(db.getReadableDatabase(), "select geo from geohistory", null));
		db.close();
		a.findViewById(R.id.mockgpspath_stop).performClick();
		c.withIntent(shadowOf(app).getNextStartedService()).startCommand(0, 2);
		// The stop intent must end pathThread within five seconds and leave only the passive
		// provider.
		t.join(5000);
		assertFalse(t.isAlive());
		assertEquals("[passive]", lm.getAllProviders().toString());
		assertTrue(shadowOf(c.get()).isStoppedBySelf() && shadowOf(c.get()).isForegroundStopped());
		a.findViewById(R.id.mockgpspath_clear).performClick();
		a.findViewById(R.id.mockgpspath_start).performClick();
		// After clearing, start no longer launches the service, and the status shows the hint
		// again.
		assertNull(shadowOf(app).getNextStartedService());
		assertEquals(a.getString(R.string.mockgpspath_hint), a.statusView.getText().toString());
	}

	@Test
	public void routeFillsPointsBetweenDrops() throws Exception {
		BaiduMockGPSPathActivity a = openRadar();
		Thread hide = a.hideViewsThread;
		// The first route request gets a polyline of three points; the second gets no route.
		serve("{points:\"_p~iF~ps|U_ulLnnqC_mqNvxq`@\",levels:\"BBB\"}", "no route here");
		int cx = a.mapView.getWidth() / 2, cy = a.mapView.getHeight() / 2;
		drop(a, cx, cy);
		drop(a, cx, cy - 100);
		for (int i = 0; i < 500 && served < 1; i++) {
			Thread.sleep(10); // 路线已答复，但还未在 UI 线程上加入
		}
		drop(a, cx + 100, cy - 100); // 取路线期间又加一个点
		waitFor(() -> served == 2);
		// The route is asked from the first drop to the second, which shares its longitude.
		assertTrue(request.toString().startsWith("GET http://maps.google.com/maps?f=d&hl=en&saddr=39.915,116.404&daddr=39.949332,116.404&"));
		PathOverlay path = (PathOverlay) a.mapView.getOverlays().get(0);
		waitFor(() -> path.items.size() == 6);
		// The three route points sit between the first and second drops, so the second selected
		// point is item 4 of 6. The third drop got no route.
		assertSame(path.selected.get(1), path.items.get(4));
		a.findViewById(R.id.mockgpspath_start).performClick();
		Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals("[39.915:116.404, 38.5:-120.2, 40.7:-120.95, 43.252:-126.453, 39.949332:116.404, 39.949332:116.438332]", start.getStringArrayListExtra("locations").toString());
		// Route points are marked false in realpoints, and dropped points are marked true.
		assertArrayEquals(new boolean[] { true, false, false, false, true, true }, start.getBooleanArrayExtra("realpoints"));
		// This test never waits for the hide thread, so it is interrupted and joined here.
		hide.interrupt();
		hide.join(1000);
	}

	@Test
	public void serviceWithoutPath() throws Exception {
		Intent stop = new Intent().putExtra("action", "com.cydalor.mockgpspath.stop");
		ServiceController<BaiduMockGPSPathService> c = Robolectric.buildService(BaiduMockGPSPathService.class, stop).create().startCommand(0, 1);
		// A stop request sent to a service with no path does not stop it.
		assertFalse(shadowOf(c.get()).isStoppedBySelf());
		assertSame(c.get(), BaiduMockGPSPathService.instance);
		// A null intent makes the service stop itself, return START_NOT_STICKY and show the
		// auto-shutdown toast.
		assertEquals(Service.START_NOT_STICKY, c.get().onStartCommand(null, 0, 2));
		assertTrue(shadowOf(c.get()).isStoppedBySelf());
		assertEquals(c.get().getString(R.string.leck_memory_auto_shutdown), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void mapUtilsDecodesAndMeasures() {
		ArrayList<GeoPoint> p = MapUtils.decodePolyline("_p~iF~ps|U_ulLnnqC_mqNvxq`@");
		int[] want = { 38500000, -120200000, 40700000, -120950000, 43252000, -126453000 };
		assertEquals(3, p.size());
		for (int i = 0; i < 3; i++) {
			assertEquals(want[2 * i], p.get(i).getLatitudeE6());
			assertEquals(want[2 * i + 1], p.get(i).getLongitudeE6());
		}
		// Both expectations equal a 6371000 m radius times the arc in radians: 6371000 × π/180 ≈
		// 111194.9 and 6371000 × π/2 ≈ 10007543.4.
		assertEquals(111194.9, MapUtils.distance(new GeoPoint(0, 0), new GeoPoint(0, 1000000)), 0.1);
		assertEquals(10007543.4, MapUtils.distance(new GeoPoint(0, 0), new GeoPoint(90000000, 0)), 0.1);
	}
}
