/*
 * Selects segment files ending in .storm in any letter case, e.g. both a.storm and A.STORM.
 */
package com.cydalor.qvmerger.merger;

import java.io.File;
import java.io.FilenameFilter;

final class StormFileFilter implements FilenameFilter {
	StormFileFilter(StormFileMerger merger) {
		super();
	}

	@Override
	public final boolean accept(File dir, String filename) {
		return filename.toLowerCase().endsWith(".storm");
	}
}
