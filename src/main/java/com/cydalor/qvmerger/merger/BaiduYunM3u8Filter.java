/*
 * Name filter accepting entries ending in .m3u8 in any letter case, so both a.m3u8 and A.M3U8
 * match.
 */
package com.cydalor.qvmerger.merger;

import java.io.File;
import java.io.FilenameFilter;

final class BaiduYunM3u8Filter implements FilenameFilter {

	final BaiduYunCacheFile task;

	BaiduYunM3u8Filter(BaiduYunCacheFile task) {
		this.task = task;
	}

	@Override
	public final boolean accept(File file, String name) {
		return name.toLowerCase().endsWith(".m3u8");
	}
}
