package com.cydalor.qvmerger.tools;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Environment;

import java.io.File;

public final class AppUtils {

	private AppUtils() {
	}

	public static String getSdCardPath() {
		return Environment.getExternalStorageDirectory().getAbsolutePath();
	}

	/**
	 * Deletes everything inside the folder; the folder itself is kept.
	 */
	public static void deleteRecursively(File dir) {
		File[] files = dir.listFiles();
		if (files == null) {
			return;
		}
		for (File f : files) {
			if (f.isDirectory()) {
				deleteRecursively(f);
			}
			f.delete();
		}
	}

	public static boolean isServiceRunning(Context context, Class<?> service) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		for (ActivityManager.RunningServiceInfo info : am.getRunningServices(Integer.MAX_VALUE)) {
			if (service.getName().equals(info.service.getClassName())) {
				return true;
			}
		}
		return false;
	}
}
