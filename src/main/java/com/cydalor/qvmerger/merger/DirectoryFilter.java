/*
 * A file filter that accepts only directories, so listFiles returns just subfolders.
 */
package com.cydalor.qvmerger.merger;

import java.io.File;
import java.io.FileFilter;

final class DirectoryFilter implements FileFilter {
	
	final IqiyiCacheFactory factory;
	
	DirectoryFilter(IqiyiCacheFactory factory) {
		this.factory = factory;
	}

	@Override
	public final boolean accept(File pathname) {
		if(pathname.isDirectory()) {
			return true;
		}
		return false;
	}
}
