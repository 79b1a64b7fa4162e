/*
 * Keeps only the subdirectories of a download group, each treated as one entry folder.
 */
package com.cydalor.qvmerger.merger;

import java.io.File;
import java.io.FileFilter;

final class EntryDirectoryFilter implements FileFilter {
	EntryDirectoryFilter(BiliCacheFactory factory) {
		super();
	}

	@Override
	public final boolean accept(File file) {
		return file.isDirectory();
	}
}
