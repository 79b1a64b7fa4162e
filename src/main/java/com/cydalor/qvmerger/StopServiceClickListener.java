/*
 * Dialog button listener that asks the HTTP server service to stop by sending it an intent with
 * action action_service_stop through startService, so the service gets the request as a start
 * command.
 */
package com.cydalor.qvmerger;

import android.content.DialogInterface;
import android.content.Intent;

import com.cydalor.qvmerger.net.HttpServerService;

final class StopServiceClickListener implements DialogInterface.OnClickListener {
	final SimpleServerActivity activity;

	StopServiceClickListener(SimpleServerActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		Intent service = new Intent(activity, HttpServerService.class);
		service.setAction("action_service_stop");
		activity.startService(service);
	}
}
