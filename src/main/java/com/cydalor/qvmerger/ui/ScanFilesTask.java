/*
 * Worker task that loads the regular files of the destination directory into the page's files
 * array, holding loading true meanwhile; a missing directory leaves files null.
 */
package com.cydalor.qvmerger.ui;

import java.io.File;

final class ScanFilesTask implements Runnable {
	final MergedFilesPage owner;

	ScanFilesTask(MergedFilesPage owner) {
		this.owner = owner;
	}
	
	@Override
	public final void run() {
		owner.loading = true;
		owner.activity.getHandler().sendEmptyMessage(1025);
		owner.files = new File(owner.activity.getDestDir()).listFiles(new FileOnlyFilter(this));
		owner.activity.getHandler().sendEmptyMessage(1282);
		owner.activity.getHandler().sendEmptyMessage(1028);
		owner.loading = false;
	}
}
