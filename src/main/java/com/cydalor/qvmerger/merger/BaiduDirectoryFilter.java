/*
 * File filter that keeps only directories; the stored factory reference plays no part in the
 * decision.
 */
package com.cydalor.qvmerger.merger;

import java.io.File;
import java.io.FileFilter;

final class BaiduDirectoryFilter implements FileFilter {

	final BaiduCacheFactory scanner;

	BaiduDirectoryFilter(BaiduCacheFactory factory) {
		scanner = factory;
	}

	@Override
	public final boolean accept(File file) {
		return file.isDirectory();
	}
}
