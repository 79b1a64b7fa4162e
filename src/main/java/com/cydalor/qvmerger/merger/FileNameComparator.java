package com.cydalor.qvmerger.merger;

import java.io.File;
import java.util.Comparator;

/**
 * Plain lexicographic name order, so "10" sorts before "9".
 */
final class FileNameComparator implements Comparator<File> {
	FileNameComparator(BiliCacheFactory factory) {
		super();
	}

	@Override
	public final int compare(File file1, File file2) {
		return file1.getName().compareTo(file2.getName());
	}
}
