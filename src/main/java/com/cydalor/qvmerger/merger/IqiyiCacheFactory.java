/*
 * Scans a directory whose subfolders each hold one cache, and builds one unchecked
 * DirectoryMergeTask per subfolder with its title, total size and file count. It also reports a
 * fixed cache location under the storage cache directory.
 */
package com.cydalor.qvmerger.merger;

import android.util.Log;

import com.cydalor.qvmerger.MainActivity;
import com.cydalor.qvmerger.tools.StorageHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public final class IqiyiCacheFactory implements CacheFactory {

	@Override
	public final List<DirectoryMergeTask> findCaches(MainActivity activity, String path,
			String defaultOutputName) {
		Log.d("IqiyiCacheFactory", "iqiyi的查找缓冲函数");
		// Stays null when the path is missing or not a directory; an existing directory with no
		// subfolders gives an empty list.
		List<DirectoryMergeTask> tasks = null;
		File file = new File(path);
		if(file.exists() && file.isDirectory()) {
			tasks = new ArrayList<DirectoryMergeTask>();
			File[] folders = file.listFiles(new DirectoryFilter(this));
			DirectoryMergeTask task;
			long totalSize = 0;
			if(folders != null && folders.length > 0) {
				for(int l = 0; l < folders.length; l++) {
					task = new DirectoryMergeTask(activity);
					totalSize = 0;
					File[] files = folders[l].listFiles(new HeaderSectionFilter(this));
					if(files != null) {
						// For a folder named abc the title is read from abc/abc000.section, and
						// the folder name is used when readTitle returns null.
						String title = DirectoryMergeTask.
								readTitle(new File(folders[l].getAbsolutePath(), 
										folders[l].getName() + "000.section"));
						if(title != null)
							task.setPath(title);
						else
							task.setPath(folders[l].getName());
						// index gets the number of matched files and totalSize their summed
						// lengths.
						int i = files.length;
						for(int j = 0; j < i; j++) {
							totalSize += files[j].length();
						}
						task.setTotalSize(totalSize);
						task.setIndex(i);
						task.setLabel(folders[l].getAbsolutePath());
						task.resetMergedCount();
						task.setState(MergeState.NOT_MERGER);
						task.setChecked(false);
						task.setOutputName(defaultOutputName);
						tasks.add(task);
					}
				}
			}
		}
		return tasks;
	}
	
	@Override
	public final boolean isMergeSupported() {
		return false;
	}
	
	@Override
	public final String getCacheDirectory() {
		File cacheDir = StorageHelper.getCacheDir();
		String cacheDirPath = null;
		// Returns null when StorageHelper has no cache directory.
		if(cacheDir != null)
			cacheDirPath = cacheDir.getAbsolutePath() 
				+ "/com.qiyi.video/files/";
		return cacheDirPath;
	}

}
