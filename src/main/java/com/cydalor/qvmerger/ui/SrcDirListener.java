/*
 * Chooser callback that puts the picked directory's absolute path into the source field and onto
 * the activity.
 */
package com.cydalor.qvmerger.ui;

import java.io.File;

final class SrcDirListener implements FileCallback {

	final CacheDirPanel panel;

	SrcDirListener(CacheDirPanel p) {
		panel = p;
	}
	
	@Override
	public final void onFileSelected(File f) {
		panel.srcDirEdit.setText(f.getAbsolutePath());
		panel.activity.setCacheSrcDir(f.getAbsolutePath());
	}

}
