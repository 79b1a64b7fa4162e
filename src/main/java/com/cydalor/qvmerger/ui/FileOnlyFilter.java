/*
 * File filter that accepts only regular files, so directories and other entries are dropped.
 */
package com.cydalor.qvmerger.ui;

import java.io.File;
import java.io.FileFilter;

final class FileOnlyFilter implements FileFilter {
	final ScanFilesTask owner;

	FileOnlyFilter(ScanFilesTask owner) {
		this.owner = owner;
	}
	
	@Override
	public final boolean accept(File file) {
		return file.isFile();
	}
	
}
