/*
 * Scans a cache root for subfolders holding .!mv part files and makes one QvodMergeTask for each
 * such folder. The part count becomes the task's index, the part sizes are summed into totalSize,
 * and the base name before the last underscore becomes the task's path. QvodMergeTask uses that
 * path to rebuild the part names. getCacheDirectory picks the first storage root that has a
 * p2pcache folder and falls back to the SD card path.
 */
package com.cydalor.qvmerger.merger;

import android.util.Log;

import com.cydalor.qvmerger.MainActivity;
import com.cydalor.qvmerger.tools.AppUtils;
import com.cydalor.qvmerger.tools.StorageHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public final class QvodCacheFactory implements CacheFactory
{
	public final List<QvodMergeTask> findCaches(MainActivity activity, String path, String pathSave)
	{

		Log.d("QvodCacheFactory", "qvod的查找缓冲函数");
		List tasks = null;
		File qvodDir = new File(path);
		if ((!qvodDir.exists()) || (!qvodDir.isDirectory()))
			return tasks;

		tasks = new ArrayList();

		File[] cacheDirs = qvodDir.listFiles();
		if ((cacheDirs == null) || (cacheDirs.length <= 0))
			return tasks;

		for (int i = 0; i < cacheDirs.length; i++)
		{
			long totalSize = 0L;
			String name = null;
			// listFiles returns null for a plain file, so entries that are not directories are
			// skipped here.
			File[] fileList = cacheDirs[i].listFiles(new QvodPartFilter(this));
			if ((fileList == null) || (fileList.length <= 0))
				continue;
			// index is the number of parts; QvodMergeTask expects them to be numbered from 0 to
			// index-1.
			int index = fileList.length;
			String partName = fileList[0].getName();
			// Example: "movie_0.!mv" gives the name "movie". Only the first listed file is read,
			// so all parts are taken to share this base name.
			int separatorIndex = partName.lastIndexOf("_");

			// parts are named <name>_<number>.!mv
			if (separatorIndex >= 0)
				name = partName.substring(0, separatorIndex);

			for (int x = 0; x < fileList.length; x++)
				totalSize = totalSize + fileList[x].length();

			QvodMergeTask task = new QvodMergeTask(activity);
			task.setPath(name);
			task.setLabel(cacheDirs[i].getAbsolutePath());

			task.setTotalSize(totalSize);
			task.setChecked(false);
			
			task.setIndex(index);
			task.resetMergedCount();
			
			task.setState(MergeState.NOT_MERGER);
			task.setOutputName(pathSave);
			
			// When there is no underscore or the base name is empty, the folder's name is used
			// instead.
			if(name==null||"".equals(name)){
				name=cacheDirs[i].getName();
			}
			task.setPath(name);

			tasks.add(task);
		
		}
		return tasks;
	}


	@Override
	public boolean isMergeSupported() {
		return false;
	}

	@Override
	public String getCacheDirectory() {
		String[] paths = StorageHelper.listStoragePaths();
		if (paths != null)
			for (int i = 0; i < paths.length; i++)
			{
				File dir = new File(paths[i] + "/p2pcache");
				if (dir.isDirectory())
					return dir.getAbsolutePath();
			}
		String sdCardPath = AppUtils.getSdCardPath();
		// The fallback path is returned without checking that the p2pcache folder exists.
		if ((sdCardPath != null) && (!"".equals(sdCardPath.trim())))
			return sdCardPath + "/p2pcache";
		return null;
	}
}
