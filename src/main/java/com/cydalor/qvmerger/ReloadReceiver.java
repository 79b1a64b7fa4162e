package com.cydalor.qvmerger;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Refreshes the merging page for any intent this receiver gets.
 */
final class ReloadReceiver extends BroadcastReceiver {
	final MainActivity activity;

	ReloadReceiver(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		activity.mergingPage.refresh();
	}
}
