/*
 * Base service that holds a partial wake lock for its whole life: the lock is acquired in onCreate
 * and released and cleared in onDestroy. It also exposes the application object as app. onBind
 * returns null, so binding gets no interface, and legacy onStart calls go to onStartCommand with
 * flags 0.
 */
package com.cydalor.qvmerger;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.PowerManager;

public class BaseService extends Service {
    public CydaLorApplication app = null;

    private PowerManager.WakeLock wakeLock = null;

    @Override
    public IBinder onBind(final Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The lock is created at most once per instance; onDestroy sets it back to null after
        // releasing it.
        if (wakeLock == null) {
            final PowerManager pm = (PowerManager) this.getSystemService(Context.POWER_SERVICE);
            wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, "com.cydalor.qvmerger.BaseService");
        }
        if (wakeLock != null) wakeLock.acquire();
        app = (CydaLorApplication) this.getApplication();
    }

    @Override
    public void onDestroy() {
        if (wakeLock != null) {
            wakeLock.release();
            wakeLock = null;
        }
        super.onDestroy();
    }
    
    @Override
	public void onStart(Intent intent, int startId) {
		onStartCommand(intent, 0, startId);
	}
}
