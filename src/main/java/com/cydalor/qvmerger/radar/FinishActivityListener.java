/*
 * Dialog button handler that finishes the given activity whichever button is pressed.
 */
package com.cydalor.qvmerger.radar;

import android.app.Activity;
import android.content.DialogInterface;

final class FinishActivityListener implements
		DialogInterface.OnClickListener {
	private final Activity activity;

	FinishActivityListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int i) {
		activity.finish();
	}

}
