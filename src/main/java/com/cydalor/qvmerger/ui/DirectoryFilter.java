/*
 * Listing filter that keeps only directories, and accepts nothing unless the dialog's dirsOnly is
 * set.
 */
package com.cydalor.qvmerger.ui;

import java.io.File;
import java.io.FileFilter;

final class DirectoryFilter implements FileFilter {

	final FileChooserDialog dialog;
	
	DirectoryFilter(FileChooserDialog d) {
		dialog = d;
	}
	
	@Override
	public final boolean accept(File file) {
		return (file.isDirectory() && dialog.dirsOnly);
	}

}
