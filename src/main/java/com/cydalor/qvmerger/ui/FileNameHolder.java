/*
 * Caches the name TextView of one file row so a reused row skips findViewById.
 */
package com.cydalor.qvmerger.ui;

import android.widget.TextView;

final class FileNameHolder {
	TextView nameView;
	final FileListAdapter owner;

	FileNameHolder(FileListAdapter owner) {
		this.owner = owner;
	}
}
