/*
 * Orders files by name with String.compareTo, so the order is case-sensitive and ASCII uppercase
 * sorts before lowercase.
 */
package com.cydalor.qvmerger.ui;

import java.io.File;
import java.util.Comparator;

final class FileNameComparator implements Comparator<File> {

	final FileChooserDialog dialog;
	
	FileNameComparator(FileChooserDialog d) {
		dialog = d;
	}
	
	@Override
	public final int compare(File f1, File f2) {
		
		return f1.getName().compareTo(f2.getName());
		
	}

}
