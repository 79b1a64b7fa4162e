/*
 * Accepts any name not ending in .json or .sum, so an entry's metadata files stay out of the merge
 * list.
 */
package com.cydalor.qvmerger.merger;

import java.io.File;
import java.io.FilenameFilter;

final class NonMetadataFilter implements FilenameFilter {
	NonMetadataFilter(BiliCacheFactory factory) {
		super();
	}

	@Override
	public final boolean accept(File dir, String filename) {
		return !filename.endsWith(".json") && !filename.endsWith(".sum");
	}
}
