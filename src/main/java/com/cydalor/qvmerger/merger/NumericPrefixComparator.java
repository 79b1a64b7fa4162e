/*
 * Orders .storm segments by the integer before the first hyphen, e.g. "2-a" before "10-a".
 */
package com.cydalor.qvmerger.merger;

import java.io.File;
import java.util.Comparator;

final class NumericPrefixComparator implements Comparator<File> {
	NumericPrefixComparator(StormFileMerger merger) {
		super();
	}

	private static int compareByPrefix(File file1, File file2) {
		try {
			// If either name has no hyphen or no number before it, the pair compares as equal.
			return Integer.parseInt(file1.getName().substring(0, file1.getName().indexOf("-"))) - Integer.parseInt(file2.getName().substring(0, file2.getName().indexOf("-")));
		} catch (Exception e) {
		}
		return 0;
	}

	@Override
	public final int compare(File file1, File file2) {
		return compareByPrefix(file1, file2);
	}
}
