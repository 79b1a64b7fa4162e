/*
 * Scans a Baidu Netdisk cache root, turns each entry found there into an unmerged
 * BaiduYunCacheFile task, and reports where that root lives on the device. findCaches passes root
 * entries through BaiduYunInboxFilter, then uses BaiduYunDirectoryFilter to take the first
 * subdirectory of each as its segment folder. getCacheDirectory supplies the root that findCaches
 * is normally given.
 */
package com.cydalor.qvmerger.merger;

import android.util.Log;

import com.cydalor.qvmerger.MainActivity;
import com.cydalor.qvmerger.tools.AppUtils;
import com.cydalor.qvmerger.tools.StorageHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 百度云
 * 
 */
public final class BaiduYunCacheFactory implements CacheFactory {

	@Override
	public final List<BaiduYunCacheFile> findCaches(MainActivity mainActivity, String path, String outputPath) {
		Log.d("com.cydalor.qvmerger.merger.BaiduYunCacheFactory", "baiduyun的查找缓冲函数");
		// Stays null when path is not a directory, so callers get null there but a possibly empty
		// list otherwise.
		List<BaiduYunCacheFile> files = null;

		File pathFile = new File(path);
		if (pathFile.isDirectory()) {
			files = new ArrayList<BaiduYunCacheFile>();
			File[] subDirs = pathFile.listFiles(new BaiduYunInboxFilter(this));
			if (subDirs != null && subDirs.length > 0) {
				for (int i = 0; i < subDirs.length; i++) {
					// Entries that are plain files give a null listing and are skipped; only the
					// first child directory in listing order becomes the task label.
					File[] childDirs = subDirs[i].listFiles(new BaiduYunDirectoryFilter(this));
					if (childDirs == null || childDirs.length <= 0)
						continue;
					File videoDir = childDirs[0];
					BaiduYunCacheFile task = new BaiduYunCacheFile(mainActivity);
					task.setPath(subDirs[i].getName());
					task.resetMergedCount();
					task.setState(MergeState.NOT_MERGER);
					task.setChecked(false);
					task.setOutputName(outputPath);
					task.setLabel(videoDir.getAbsolutePath());
					task.setIndex(1);
					files.add(task);
				}
			}
		}

		return files;
	}

	@Override
	public final boolean isMergeSupported() {
		return false;
	}

	@Override
	public final String getCacheDirectory() {
		// The first storage volume holding a BaiduNetdisk directory wins; otherwise the SD card
		// path plus that suffix is returned without checking it exists, or null if the SD card
		// path is blank.
		String cacheDir = null;
		String[] paths = StorageHelper.listStoragePaths();
		if (paths != null) {
			for (int i = 0; i < paths.length; i++) {
				cacheDir = paths[i];
				// baidu netdisk
				File file = new File(cacheDir + "/BaiduNetdisk");
				if (file.isDirectory())
					return file.getAbsolutePath();
			}
		}

		String rootPath = AppUtils.getSdCardPath();
		if (rootPath == null || "".equals(rootPath.trim()))
			return null;
		else
			return rootPath + "/BaiduNetdisk";
	}

}
