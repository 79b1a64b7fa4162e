/*
 * File filter used by BaiduYunCacheFactory to pick segment folders; it accepts directories only,
 * whatever the factory reference holds.
 */
package com.cydalor.qvmerger.merger;

import java.io.File;
import java.io.FileFilter;

final class BaiduYunDirectoryFilter implements FileFilter {

	final BaiduYunCacheFactory factory;

	BaiduYunDirectoryFilter(BaiduYunCacheFactory factory) {
		this.factory = factory;
	}

	@Override
	public final boolean accept(File file) {
		return file.isDirectory();
	}
}
