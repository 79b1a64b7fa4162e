package com.cydalor.qvmerger.merger;

import java.io.File;
import java.io.FilenameFilter;

/**
 * Accepts every name except "download.cfg", compared in any letter case.
 */
final class DownloadCfgExcludeFilter implements FilenameFilter {

	final BaiduCacheFactory scanner;

	DownloadCfgExcludeFilter(BaiduCacheFactory bs) {
		scanner = bs;
	}

	@Override
	public final boolean accept(File file, String s) {
		return !s.equalsIgnoreCase("download.cfg");
	}
}
