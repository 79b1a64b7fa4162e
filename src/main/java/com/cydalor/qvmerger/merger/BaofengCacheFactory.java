/*
 * Scans a Baofeng download folder and builds one unmerged StormFileMerger task for each item two
 * levels down, and locates that folder on the device. Each first-level directory supplies a name
 * prefix, and each of its children becomes a task labelled with the child's absolute path.
 */
package com.cydalor.qvmerger.merger;

import android.text.TextUtils;
import android.util.Log;

import com.cydalor.qvmerger.MainActivity;
import com.cydalor.qvmerger.tools.AppUtils;
import com.cydalor.qvmerger.tools.StorageHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 暴风影音
 * 
 */
public final class BaofengCacheFactory implements CacheFactory {

	@Override
	public final List<StormFileMerger> findCaches(MainActivity mainActivity, String path, String outputPath) {
		Log.d("com.cydalor.qvmerger.merger.BaofengCacheFactory", "baofeng的查找缓冲函数");
		List<StormFileMerger> taskList = null;

		File baofengDir = new File(path);
		// A missing or non-directory root yields null, while an empty root yields an empty list,
		// so callers must handle both.
		if (!baofengDir.exists() || !baofengDir.isDirectory())
			return null;

		taskList = new ArrayList<StormFileMerger>();
		File[] children = baofengDir.listFiles();
		if (children == null || children.length <= 0)
			return taskList;

		for (int i = 0; i < children.length; i++) {
			String cname = children[i].getName();
			// Keeps the text after the last hyphen, e.g. "movie-12345" becomes "12345"; names
			// without a hyphen stay whole.
			if (!TextUtils.isEmpty(cname) && cname.lastIndexOf("-") != -1)
				cname = cname.substring(cname.lastIndexOf("-") + 1);
			String label = cname;
			File[] subChildren = children[i].listFiles();
			if (subChildren == null || subChildren.length <= 0)
				continue;
			// Children are not filtered by type, so files and folders alike become tasks; the name
			// is prefix plus child name, e.g. "12345" and "part1" give "12345part1".
			for (int j = 0; j < subChildren.length; j++) {
				StormFileMerger task = new StormFileMerger(mainActivity);
				task.setPath(label + subChildren[j].getName()); // 先临时设定path为输出文件的文件名
				task.resetMergedCount();
				task.setState(MergeState.NOT_MERGER);
				task.setChecked(false);
				task.setOutputName(outputPath);
				task.setLabel(subChildren[j].getAbsolutePath());
				task.setIndex(1);
				taskList.add(task);
			}
		}

		return taskList;
	}

	@Override
	public final boolean isMergeSupported() {
		return false;
	}

	@Override
	public final String getCacheDirectory() {
		// The first volume with baofeng/.download wins; otherwise the SD card path plus that
		// suffix is returned unchecked, or null if blank.
		String cacheDir = null;
		String[] paths = StorageHelper.listStoragePaths();
		if (paths != null) {
			for (int i = 0; i < paths.length; i++) {
				cacheDir = paths[i];
				// baofeng/11F7-38FE/baofeng/.download
				File file = new File(cacheDir + "/baofeng/.download");
				if (file.isDirectory())
					return file.getAbsolutePath();
			}
		}

		String rootPath = AppUtils.getSdCardPath();
		if (rootPath == null || "".equals(rootPath.trim()))
			return null;
		else
			return rootPath + "/baofeng/.download";
	}

}
