package com.cydalor.qvmerger.merger;

import java.io.File;
import java.io.FilenameFilter;

/**
 * Accepts names ending in ".m3u8" in any letter case.
 */
final class BaiduYunM3u8Filter implements FilenameFilter {

	final BaiduYunCacheFile task;

	BaiduYunM3u8Filter(BaiduYunCacheFile bygf) {
		task = bygf;
	}

	@Override
	public final boolean accept(File file, String s) {
		return s.toLowerCase().endsWith(".m3u8");
	}
}
