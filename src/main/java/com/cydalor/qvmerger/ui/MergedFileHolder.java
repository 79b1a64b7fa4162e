/*
 * Caches the name, size and date TextViews of one merged-file row for reuse.
 */
package com.cydalor.qvmerger.ui;

import android.widget.TextView;

final class MergedFileHolder {
	TextView nameView;
	TextView sizeView;
	TextView dateView;
	final MergedFileAdapter owner;

	MergedFileHolder(MergedFileAdapter owner) {
		this.owner = owner;
	}
}
