/*
 * Runs off the UI thread to list the dialog's current directory through its filter, sort it by
 * name and publish the list, with a handler message before and after.
 */
package com.cydalor.qvmerger.ui;

import java.io.File;
import java.util.Arrays;

final class FileListLoader implements Runnable {

	final FileChooserDialog dialog;
	
	FileListLoader(FileChooserDialog d) {
		dialog = d;
	}
	
	@Override
	public final void run() {
		dialog.handler.sendEmptyMessage(262);//显示进度条
		
		File[] list = dialog.currentDir.listFiles(dialog.dirFilter);
		// listFiles gives null when the directory cannot be read, which leaves files null.
		if (list == null) {
			dialog.files = null;
		} else {
			// 排好序再交给列表
			Arrays.sort(list, dialog.nameComparator);
			dialog.files = Arrays.asList(list);
		}
		
		dialog.handler.sendEmptyMessage(263);//隐藏进度条

	}

}
