/*
 * Scans a cache folder laid out as download/<group>/<entry>/ and reads each entry's entry.json
 * with Gson. Every entry whose page data has a "part" key becomes a BiliCacheMerger over the
 * segment files in the entry subfolder named by its type_tag. getCacheDirectory chooses the folder
 * to scan, checking the storage paths first, then StorageHelper's cache dir, then the SD card
 * path. The factory itself reports that merging is not supported.
 */
package com.cydalor.qvmerger.merger;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.cydalor.qvmerger.MainActivity;
import com.cydalor.qvmerger.merger.data.BilibiliConfig;
import com.cydalor.qvmerger.tools.AppUtils;
import com.cydalor.qvmerger.tools.StorageHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 哔哩哔哩缓存
 *
 */
public final class BiliCacheFactory implements CacheFactory<BiliCacheMerger> {

	@Override
	public final List<BiliCacheMerger> findCaches(MainActivity activity, String cacheDir, String outputName) {
		File file = new File(cacheDir + "/download/");
		// A missing download folder yields null rather than an empty list, so callers must check
		// for null.
		if (!file.exists() || !file.isDirectory()) {
			return null;
		}

		File[] parentDirs = file.listFiles(new DownloadDirectoryFilter(this));
		if (parentDirs == null || parentDirs.length <= 0) {
			return null;
		}

		List<BiliCacheMerger> currList = new ArrayList<BiliCacheMerger>();

		for (int i = 0; i < parentDirs.length; i++) {
			File[] subFiles = parentDirs[i].listFiles(new EntryDirectoryFilter(this));
			if (subFiles == null || subFiles.length <= 0) {
				continue;
			}

			for (int j = 0; j < subFiles.length; j++) {
				File entryFile = new File(subFiles[j], "entry.json");
				// Entry folders without an entry.json file are skipped without logging.
				if (entryFile.isFile()) {
					Gson gson = new Gson();
					InputStreamReader reader = null;

					try {
						reader = new InputStreamReader(new FileInputStream(entryFile));
						BilibiliConfig biliConfig = gson.fromJson(reader, new BiliConfigTypeToken(this).getType());

						// Only entries with a "part" value become tasks, because that value forms
						// the output name, e.g. title "A" and part "B" give path "A-B".
						if (biliConfig != null && biliConfig.page_data != null && biliConfig.page_data.containsKey("part")) {
							File videoDir = new File(subFiles[j], biliConfig.type_tag);
							if (!videoDir.isDirectory()) {
								// This continue still runs the finally block, so the reader is
								// closed.
								continue;
							}
							// Leaves out .json and .sum files, keeping only the segments.
							File[] videoFiles = videoDir.listFiles(new NonMetadataFilter(this));

							if (videoFiles == null) {
								continue;
							}

							// Arrays.asList gives a fixed-size list that can still be sorted in
							// place. Segments are sorted by number (shorter name first, then by name).
							List<File> fileList = Arrays.asList(videoFiles);

							Collections.sort(fileList, fileComparator);

							BiliCacheMerger cacheFile = new BiliCacheMerger(activity);
							// The label is the segment folder, which BiliCacheMerger.prepare
							// deletes.
							cacheFile.setIndex(1);

							cacheFile.resetMergedCount();
							cacheFile.setOutputName(outputName);
							cacheFile.setPath(biliConfig.title + "-" + biliConfig.page_data.get("part"));
							cacheFile.setFiles(fileList);
							cacheFile.setLabel(videoDir.getAbsolutePath());
							// The total comes from total_bytes in entry.json, not from summing the
							// segment lengths.
							cacheFile.setTotalSize(biliConfig.total_bytes);

							currList.add(cacheFile);
						}
					} catch (FileNotFoundException | JsonParseException e) {
						// 读不到或解析不了的条目跳过
						Log.d("BiliCacheFactory", null, e);
					} finally {
						if (reader != null) {
							try {
								reader.close();
							} catch (IOException e) {
							}
						}
					}
				}

			}
		}
		// This can be an empty list when the download folder exists but no entry qualifies.
		return currList;
	}

	/**
	 * 哔哩哔哩暂不支持合并
	 * 
	 */
	@Override
	public final boolean isMergeSupported() {
		return false;
	}

	@Override
	public final String getCacheDirectory() {
		// The first storage path holding the cache directory wins, and later paths are not
		// checked.
		String[] paths = StorageHelper.listStoragePaths();
		if (paths != null) {
			for (int i = 0; i < paths.length; i++) {
				String dir = paths[i] + "/tv.danmaku.bili";
				File file = new File(dir);
				if (file.isDirectory()) {
					return file.getAbsolutePath();
				}
			}
		}

		String sdcardPath = AppUtils.getSdCardPath();
		if (sdcardPath != null) {
			// This fallback is tried only when an SD card path exists, and StorageHelper's cache
			// dir is checked before the SD card root.
			File file = new File(StorageHelper.getCacheDir(), "tv.danmaku.bili");
			if (file.exists()) {
				return file.getAbsolutePath();
			}

			String biliDir = sdcardPath + "/tv.danmaku.bili";
			file = new File(biliDir);
			if (file.exists()) {
				return file.getAbsolutePath();
			}
		}
		return null;
	}

	private Comparator<File> fileComparator = new FileNameComparator(this);
}
