/*
 * Keeps only subdirectories when BiliCacheFactory lists the download folder, so loose files there
 * are ignored.
 */
package com.cydalor.qvmerger.merger;

import java.io.File;
import java.io.FileFilter;

final class DownloadDirectoryFilter implements FileFilter {
	DownloadDirectoryFilter(BiliCacheFactory factory) {
		super();
	}

	@Override
	public final boolean accept(File file) {
		return file.isDirectory();
	}
}
