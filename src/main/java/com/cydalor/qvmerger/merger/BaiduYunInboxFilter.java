/*
 * Name filter for the Baidu Netdisk root that accepts every entry except those whose name starts
 * with the fixed inbox prefix; plain files pass too.
 */
package com.cydalor.qvmerger.merger;

import java.io.File;
import java.io.FilenameFilter;

final class BaiduYunInboxFilter implements FilenameFilter {

	final BaiduYunCacheFactory factory;

	BaiduYunInboxFilter(BaiduYunCacheFactory factory) {
		this.factory = factory;
	}

	@Override
	public final boolean accept(File file, String name) {
		return !name.startsWith("\u767E\u5EA6\u4E91\u6536\u4EF6\u7BB1");
		// "百度云收件箱"
	}
}
