package com.cydalor.qvmerger.merger;

import java.io.File;
import java.io.FileFilter;

/**
 * Accepts directories only. Regular files are rejected.
 */
final class DirectoryFilter2 implements FileFilter {

	final BaiduCacheFactory scanner;

	DirectoryFilter2(BaiduCacheFactory bs) {
		scanner = bs;
	}

	@Override
	public final boolean accept(File file) {
		return file.isDirectory();
	}
}
