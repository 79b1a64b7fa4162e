/*
 * Handler for FileChooserDialog: message 262 shows its progress dialog, 263 refreshes the file
 * list and hides that dialog, and any other code is ignored.
 */
package com.cydalor.qvmerger.ui;

import android.os.Handler;
import android.os.Message;

final class ProgressHandler extends Handler {
	final FileChooserDialog owner;

	ProgressHandler(FileChooserDialog owner) {
		this.owner = owner;
	}
	
	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 262:
			owner.progressDialog.show();
			break;
		case 263:
			owner.adapter.notifyDataSetChanged();
			owner.progressDialog.hide();
			break;
		}
	}
}
