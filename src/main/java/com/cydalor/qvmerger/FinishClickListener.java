/*
 * Dialog button listener that closes the given main activity when any button of its dialog is
 * pressed.
 */
package com.cydalor.qvmerger;

import android.content.DialogInterface;

final class FinishClickListener implements DialogInterface.OnClickListener {
	final MainActivity activity;
	
	FinishClickListener(MainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		activity.finish();
	}
}
