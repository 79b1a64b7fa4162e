package com.cydalor.updater;

import android.content.DialogInterface;

/**
 * Closes the update dialog.
 */
final class LaterButtonListener implements DialogInterface.OnClickListener {

	LaterButtonListener(UpdateChecker checker) {
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
