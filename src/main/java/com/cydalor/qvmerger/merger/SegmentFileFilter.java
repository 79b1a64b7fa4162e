/*
 * File filter accepting regular files whose name contains some text, an underscore and four
 * digits.
 */
package com.cydalor.qvmerger.merger;

import java.io.File;
import java.io.FileFilter;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class SegmentFileFilter implements FileFilter {

	final BaiduCacheFactory scanner;
	Pattern namePattern;

	SegmentFileFilter(BaiduCacheFactory factory) {
		scanner = factory;
		// find() searches anywhere in the name, so "clip_0001.ts" and "clip_12345" match, but
		// "_0001" does not, as at least one character must precede the underscore.
		namePattern = Pattern.compile("(.+)_[\\d]{4}");
	}

	@Override
	public final boolean accept(File file) {
		if (!file.isFile())
			return false;
		Matcher matcher = namePattern.matcher(file.getName());
		if (matcher.find())
			return true;
		else
			return false;
	}
}
