/*
 * Name filter that accepts every entry except a file named download.cfg, compared without case, so
 * DOWNLOAD.CFG is rejected too.
 */
package com.cydalor.qvmerger.merger;

import java.io.File;
import java.io.FilenameFilter;

final class DownloadCfgExcludeFilter implements FilenameFilter {

	final BaiduCacheFactory scanner;

	DownloadCfgExcludeFilter(BaiduCacheFactory factory) {
		scanner = factory;
	}

	@Override
	public final boolean accept(File file, String name) {
		return !name.equalsIgnoreCase("download.cfg");
	}
}
