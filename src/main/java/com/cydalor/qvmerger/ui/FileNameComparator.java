package com.cydalor.qvmerger.ui;

import java.io.File;
import java.util.Comparator;

final class FileNameComparator implements Comparator {

	final FileChooserDialog dialog;
	
	FileNameComparator(FileChooserDialog d) {
		dialog = d;
	}
	
	@Override
	public final int compare(Object lhs, Object rhs) {
		File f1 = (File) lhs;
		File f2 = (File) rhs;
		
		return f1.getName().compareTo(f2.getName());
		
	}

}
