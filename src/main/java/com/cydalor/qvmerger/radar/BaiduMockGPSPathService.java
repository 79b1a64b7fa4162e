/*
 * Foreground-capable service that turns a list of "lat:lon" strings from a start intent into a
 * GpsUpdateThread loaded with GeoPoints, leg flags, speed and a randomize option, then starts that
 * thread. A stop intent ends the thread and the service. onCreate publishes the running service in
 * the static instance field and onDestroy clears it. The notification helpers are public so other
 * code can promote or demote the service.
 */
package com.cydalor.qvmerger.radar;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;
import android.widget.Toast;

import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.cydalor.qvmerger.R;
import com.cydalor.qvmerger.radar.history.GeoHistoryDbHelper;

import java.util.ArrayList;

public class BaiduMockGPSPathService extends Service {
	/**
	 * Fallback speed when the start intent has no "MperSec" extra.
	 */
	static long defaultSpeed = 500; //m/s
	GpsUpdateThread pathThread;
	/**
	 * Set in onCreate and cleared in onDestroy only if it still points at this object, so a newer
	 * instance is not wiped by an older one.
	 */
	public static BaiduMockGPSPathService instance = null;
	
	public BaiduMockGPSPathService() {
		pathThread = null;
	}
	
	@SuppressWarnings("deprecation")
	public final void startForegroundNotification() {
		// The same string serves as ticker, title and text; tapping the notification opens
		// BaiduMockGPSPathActivity.
		Notification notification = new Notification.Builder(this).setSmallIcon(R.drawable.ic_launcher).setTicker(getString(R.string.mockgpspath_running_)).setWhen(System.currentTimeMillis()).setContentTitle(getString(R.string.mockgpspath_running_)).setContentText(getString(R.string.mockgpspath_running_)).build();
        notification.flags = Notification.FLAG_ONGOING_EVENT | Notification.FLAG_NO_CLEAR;
        PendingIntent intent = PendingIntent.getActivity(this, 0, new Intent(this, BaiduMockGPSPathActivity.class), 0);
        notification.contentIntent = intent;
        final int SERVICE_ID = 1314;
        startForeground(SERVICE_ID, notification);
	}
	
	public final void stopForegroundNotification() {
		stopForeground(true);
	}
	
	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}
	
	@Override
	public void onCreate() {
		Log.d("BaiduMockGPSPathService", "onCreate");
		super.onCreate();
		
		instance = this;
	}
	
	@Override
	public void onDestroy() {
		Log.d("BaiduMockGPSPathService", "onDestroy");
	
		if (instance == this)
			instance = null;
		
		super.onDestroy();	
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Log.d("BaiduMockGPSPathService", "onStartCommand");
		
		// A sticky service restarted by the system after its process was killed receives a null
		// intent; with no path to replay, the service shuts itself down.
		if (intent == null) {
			Toast.makeText(this, R.string.leck_memory_auto_shutdown, Toast.LENGTH_SHORT).show();
			this.stopSelf();
			instance = null;
			
			return START_NOT_STICKY;
		}
		
		String action = intent.getStringExtra("action");
		if ("com.cydalor.mockgpspath.start".equalsIgnoreCase(action)) {
			Log.d("BaiduMockGPSPathService", "onStartCommand:start");
			
			ArrayList<String> locs = intent.getStringArrayListExtra("locations");
			if (locs != null) {
				// An earlier path thread is only signalled through its running flag before being
				// replaced, so two threads may briefly overlap.
				if (pathThread != null) {
					pathThread.running = false;
				}
				pathThread = new GpsUpdateThread(this);
				for (int i = 0, sz = locs.size(); i < sz; ++i) {
					String loc = locs.get(i);
					// each location is "lat:lon"
					String[] separated = loc.split(":");

					Log.d("Loc",loc);

					double lat = Double.parseDouble(separated[0]);

					// Degrees become integer microdegrees, truncated toward zero: 31.2345678 gives
					// 31234567. An entry without a colon makes separated[1] throw.
					int latInt = (int)(lat * 1000000);
					double lon = Double.parseDouble(separated[1]);
					int lonInt = (int)(lon * 1000000);

					GeoPoint pt = new GeoPoint(latInt, lonInt);
					pathThread.points.add(pt);
					
					// Only the first point of each path goes into the history database, and a
					// failed save is logged without stopping the path.
					if (i == 0) {
						try {
							new GeoHistoryDbHelper(getApplicationContext()).saveRecord(loc, getString(R.string.geohistory_remarktips));
						}
						catch (Exception e) {
							Log.d("BaiduMockGPSPathService", "", e);
						}
					}
				}
				// The boolean-array extra is null when the intent does not carry it.
				pathThread.legFlags = intent.getBooleanArrayExtra("realpoints");
				pathThread.speed = intent.getDoubleExtra("MperSec", defaultSpeed);
				pathThread.randomized = intent.getBooleanExtra("randomizespeed", false);
				
				pathThread.start();
			}
			
			
		}
		else if ("com.cydalor.mockgpspath.stop".equalsIgnoreCase(action)) {
			Log.d("BaiduMockGPSPathService", "onStartCommand:stop");
			
			if (pathThread != null) {
				pathThread.running = false;
				pathThread.interrupt();
				pathThread = null;
				this.stopSelf();
			}
		}
		
		// Sticky, so the system recreates the service after a kill, which leads to the null-intent
		// branch above.
		return START_STICKY;
	}
}
