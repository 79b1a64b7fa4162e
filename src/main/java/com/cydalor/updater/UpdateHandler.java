package com.cydalor.updater;

import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.io.File;

/**
 * Shows the update dialog on the main thread when the checker finds a newer version (262).
 */
final class UpdateHandler extends Handler {
	private final UpdateChecker checker;

	UpdateHandler(UpdateChecker checker) {
		super(Looper.getMainLooper());
		this.checker = checker;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 262) {
			// The apk goes to the public download folder so the installer can read it.
			File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
			checker.showUpdateDialog(new File(dir, checker.context.getPackageName() + ".apk").getAbsolutePath());
		}
	}
}
