package com.cydalor.updater;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads the new apk to path in the background, then asks the system to install it.
 */
final class UpdateButtonListener implements DialogInterface.OnClickListener {
	private final UpdateChecker checker;
	private final String path;

	UpdateButtonListener(UpdateChecker checker, String path) {
		this.checker = checker;
		this.path = path;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		final String url = checker.updateInfo.getDownloadUrl();
		final Context context = checker.context.getApplicationContext();
		new Thread(() -> {
			File file = new File(path);
			try {
				download(url, file);
			} catch (Exception e) {
				Log.d("com.cydalor.updater.UpdateButtonListener", "download", e);
				file.delete();
				return;
			}
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}).start();
	}

	private static void download(String url, File file) throws Exception {
		file.getParentFile().mkdirs();
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(file)) {
			byte[] buf = new byte[8192];
			int n;
			while ((n = in.read(buf)) != -1) {
				out.write(buf, 0, n);
			}
		} finally {
			conn.disconnect();
		}
	}
}
