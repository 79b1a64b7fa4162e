package com.cydalor.qvmerger.merger;

import java.io.File;
import java.util.Comparator;

/**
 * Shorter name first, then by name, so numbered segments join in number order ("9" before "10").
 */
final class FileNameComparator implements Comparator<File> {
	FileNameComparator(BiliCacheFactory factory) {
		super();
	}

	@Override
	public final int compare(File file1, File file2) {
		if (file1.getName().length() != file2.getName().length())
			return file1.getName().length() - file2.getName().length();
		return file1.getName().compareTo(file2.getName());
	}
}
