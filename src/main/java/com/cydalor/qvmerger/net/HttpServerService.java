package com.cydalor.qvmerger.net;

import android.content.Intent;
import android.util.Log;

import com.cydalor.qvmerger.BaseService;

import java.io.IOException;

/**
 * Runs the HttpServer: "action_service_start" serves the "www_root" extra on port 8080,
 * "action_service_stop" stops it and ends the service. The server is kept in app.server.
 */
public class HttpServerService extends BaseService {

	private void stopServer() {
		if (app.server != null) {
			app.server.stop();
			app.server = null;
		}
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent == null) return START_STICKY;
		if ("action_service_start".equals(intent.getAction())) {
			// A running server is replaced so that the given root is served.
			stopServer();
			HttpServer server = new HttpServer(intent.getStringExtra("www_root"));
			try {
				server.start();
				app.server = server;
			} catch (IOException e) {
				Log.d("HttpServerService", "start", e);
			}
		} else if ("action_service_stop".equals(intent.getAction())) {
			stopServer();
			stopSelf();
		}
		return START_STICKY;
	}
}
