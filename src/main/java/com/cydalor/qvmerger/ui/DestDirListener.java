/*
 * Chooser callback that puts the picked directory's absolute path into the output field and onto
 * the activity.
 */
package com.cydalor.qvmerger.ui;

import java.io.File;

final class DestDirListener implements FileCallback {

	final CacheDirPanel panel;

	DestDirListener(CacheDirPanel p) {
		panel = p;
	}
	
	@Override
	public final void onFileSelected(File f) {
		panel.destDirEdit.setText(f.getAbsolutePath());
		panel.activity.setDestDir(f.getAbsolutePath());
	}
}
