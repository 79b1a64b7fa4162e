/*
 * Plays a list of points back as fake fixes for both the GPS and the network provider, through the
 * location manager's test providers. Before start, points must hold at least one point, and speed
 * and randomized should be set. run registers both providers and precomputes the segment lengths.
 * It then loops: each pass places the position at the distance travelled since the start and
 * pushes the same fix to both providers. The loop ends at the end of the path or when running is
 * cleared from outside. The providers are then removed and the notification stopped.
 */
package com.cydalor.qvmerger.radar;

import android.content.Context;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.os.Build;
import android.os.SystemClock;
import android.util.Log;

import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.lang.reflect.Method;
import java.util.ArrayList;

final class GpsUpdateThread extends Thread {

	/**
	 * Current fake position in decimal degrees, written by the loop and read when each fix is
	 * built.
	 */
	private double latitude, longitude;

	/**
	 * Distance used on the previous randomized pass; each jittered distance is drawn around it,
	 * and it starts at 0.
	 */
	private double jitterBase = 0;

	/**
	 * Real providers read here; their capability flags are copied into the test providers, and
	 * null means the device has no such provider.
	 */
	LocationProvider gpsProvider = null;
	LocationProvider networkProvider = null;

	final BaiduMockGPSPathService service;

	public GpsUpdateThread(BaiduMockGPSPathService service) {
		this.service = service;
		LocationManager locationManager = (LocationManager) this.service.getSystemService(Context.LOCATION_SERVICE);

		gpsProvider = locationManager.getProvider(LocationManager.GPS_PROVIDER);
		networkProvider = locationManager.getProvider(LocationManager.NETWORK_PROVIDER);

	}

	private float bearing;
	/**
	 * Speed per second, in the units MapUtils.distance returns; it sets the distance travelled and
	 * is also reported in each fix.
	 */
	public double speed;
	public boolean randomized;
	public boolean running;

	ArrayList<GeoPoint> points = new ArrayList<GeoPoint>();
	/**
	 * Start time of the walk; the distance is always measured from here, not from the previous
	 * pass.
	 */
	private long lastTime;
	double[] segmentLengths;
	boolean[] legFlags;

	@Override
	public void run() {

		Log.d("BaiduMockGPSPathService", "Starting UpdateGPSThread");
		service.startForegroundNotification();

		running = true;
		LocationManager locationManager = (LocationManager) service.getSystemService(Context.LOCATION_SERVICE);
		if (gpsProvider != null) {
			locationManager.addTestProvider(LocationManager.GPS_PROVIDER, gpsProvider.requiresNetwork(), gpsProvider.requiresSatellite(), gpsProvider.requiresCell(),
					gpsProvider.hasMonetaryCost(), gpsProvider.supportsAltitude(), gpsProvider.supportsSpeed(), gpsProvider.supportsBearing(),
					gpsProvider.getPowerRequirement(), gpsProvider.getAccuracy());
		} else {
			// Without a real provider, register one with no capabilities, low power requirement and
			// fine accuracy.
			locationManager.addTestProvider(LocationManager.GPS_PROVIDER, false, false, false, false, false, false, false, Criteria.POWER_LOW, Criteria.ACCURACY_FINE);
		}
		if (networkProvider != null) {
			locationManager.addTestProvider(LocationManager.NETWORK_PROVIDER, networkProvider.requiresNetwork(), networkProvider.requiresSatellite(),
					networkProvider.requiresCell(), networkProvider.hasMonetaryCost(), networkProvider.supportsAltitude(), networkProvider.supportsSpeed(),
					networkProvider.supportsBearing(), networkProvider.getPowerRequirement(), networkProvider.getAccuracy());
		} else {
			locationManager.addTestProvider(LocationManager.NETWORK_PROVIDER, false, false, false, false, false, false, false, Criteria.POWER_LOW, Criteria.ACCURACY_FINE);
		}
		locationManager.setTestProviderEnabled(LocationManager.GPS_PROVIDER, true);
		locationManager.setTestProviderEnabled(LocationManager.NETWORK_PROVIDER, true);

		lastTime = System.currentTimeMillis();

		// segmentLengths[i] is the length from points[i] to points[i+1], so a single point gives
		// an empty array and a fixed position.
		segmentLengths = new double[points.size() - 1];
		for (int idx = 0; idx < points.size() - 1; idx++) {
			segmentLengths[idx] = MapUtils.distance(points.get(idx), points.get(idx + 1));
		}
		if (segmentLengths.length <= 0) {
			Log.d("BaiduMockGPSPathService", "只有一个，就不需要循环了");
			latitude = points.get(0).getLatitudeE6() / 1E6;
			longitude = points.get(0).getLongitudeE6() / 1E6;
		}

		while (running) {
			if (segmentLengths.length > 0) {
				Log.d("BaiduMockGPSPathService", "有多个位置变化着...");
				double speedMPerS = speed;

				long currentTime = System.currentTimeMillis();
				// Total distance since the start, e.g. 30 s at speed 5 gives 150.
				double distance = (currentTime - lastTime) / 1000.0 * speedMPerS;

				double calcDistance = distance;

				// randomly stretch or shrink the distance gained since the last step
				if (randomized) {
					// The result is uniform between jitterBase and 2*calc-jitterBase: jitterBase
					// 10 and calc 14 give 10 to 18, averaging 14.
					distance = jitterBase + (calcDistance - jitterBase) * (Math.random() * 2);
					jitterBase = distance;
				}

				// find the segment the travelled distance ends in and interpolate within it
				int segment;
				// Each full segment's length is subtracted in turn. With lengths 100 and 200 and a
				// distance of 250, 150 is left after the first, which puts the position 75% along
				// the second.
				for (segment = 0; segment < points.size() - 1; segment++) {
					if (distance < segmentLengths[segment]) {
						double remainingPercent = (distance / segmentLengths[segment]);
						latitude = points.get(segment).getLatitudeE6() / 1E6;
						latitude -= (points.get(segment).getLatitudeE6() / 1E6 - points.get(segment + 1).getLatitudeE6() / 1E6)
								* remainingPercent;
						longitude = points.get(segment).getLongitudeE6() / 1E6;
						longitude -= (points.get(segment).getLongitudeE6() / 1E6 - points.get(segment + 1).getLongitudeE6() / 1E6)
								* remainingPercent;
						float[] results = new float[2];
						GeoPoint startP = points.get(segment);
						GeoPoint endP = points.get(segment + 1);
						// results[1] is the initial bearing from the segment start to its end, so
						// the fix points along the segment.
						Location.distanceBetween(startP.getLatitudeE6() / 1E6, startP.getLongitudeE6() / 1E6,
								endP.getLatitudeE6() / 1E6, endP.getLongitudeE6() / 1E6, results);
						this.bearing = results[1];
						break;
					} else {
						distance -= segmentLengths[segment];
					}
				}
				// past the last segment: stay at the end point and stop
				if (segment >= points.size() - 1) {
					latitude = points.get(points.size() - 1).getLatitudeE6() / 1E6;
					longitude = points.get(points.size() - 1).getLongitudeE6() / 1E6;
					running = false;
				}

			}

			double lat = latitude;
			double lng = longitude;
			float bearing = this.bearing;
			float speed = (float) this.speed;

			Location l = new Location(LocationManager.GPS_PROVIDER);
			l.setTime(System.currentTimeMillis());
			l.setLatitude(lat);
			l.setLongitude(lng);
			l.setBearing(bearing);
			l.setSpeed(speed);
			// Accuracy and elapsed time are set here as for the network fix, so the fix is complete
			// even where the reflective makeComplete below is not found.
			l.setAccuracy(0);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
				l.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
			}
			try {
				// Looked up by reflection; where Location has no public makeComplete, getMethod
				// throws and the fix is sent as built.
				Method locationJellyBeanFix = Location.class.getMethod("makeComplete");
				if (locationJellyBeanFix != null) {
					locationJellyBeanFix.invoke(l);
				}
			} catch (Exception e) {
			}
			locationManager.setTestProviderLocation(LocationManager.GPS_PROVIDER, l);

			Location l2 = new Location(LocationManager.NETWORK_PROVIDER);
			l2.setTime(System.currentTimeMillis());
			l2.setLatitude(lat);
			l2.setLongitude(lng);
			l2.setBearing(bearing);
			l2.setSpeed(speed);
			l2.setAccuracy(0);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
				l2.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
			}
			locationManager.setTestProviderLocation(LocationManager.NETWORK_PROVIDER, l2);
			try {
				Method locationJellyBeanFix = Location.class.getMethod("makeComplete");
				if (locationJellyBeanFix != null) {
					locationJellyBeanFix.invoke(l2);
				}
			} catch (Exception e) {
			}

			try {
				Thread.sleep(BaiduMockGPSPathService.defaultSpeed);
			} catch (Exception e) {
			}

		}

		locationManager.setTestProviderEnabled(LocationManager.GPS_PROVIDER, false);
		locationManager.removeTestProvider(LocationManager.GPS_PROVIDER);
		locationManager.setTestProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
		locationManager.removeTestProvider(LocationManager.NETWORK_PROVIDER);
		service.stopForegroundNotification();
		// Clears the service's reference only if it still names this thread, so that a newer
		// thread started in the meantime is kept.
		if (service.pathThread == this) {
			service.pathThread = null;
		}
		Log.d("BaiduMockGPSPathService", "Ending UpdateGPSThread");
	}

}
