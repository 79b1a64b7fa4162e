/*
 * Merges one Youku offline video: finds the playlist in the label folder, collects the listed
 * segment files that exist and passes them to mergeFiles to write one .mp4 into outputName. State
 * moves to MERGERING, then to MERGERED or NOT_MERGER, each step reported through shouldContinue.
 * It does not recompute totalSize, relying on the value set from the info file.
 */
package com.cydalor.qvmerger.merger;

import android.util.Log;

import com.cydalor.qvmerger.MainActivity;
import com.cydalor.qvmerger.tools.AppUtils;
import com.cydalor.updater.util.FileNameUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public final class YoukuCacheFile extends CacheFileMerger {

	public YoukuCacheFile(MainActivity ctx) {
		super(ctx);
	}

	@Override
	public final boolean isMergeable() {
		return true;
	}

	@Override
	public final void prepare() {
		File segDir = new File(label);
		if (segDir.exists()) {
			AppUtils.deleteRecursively(segDir);
			segDir.delete();
		}
	}

	@Override
	public final void setListener(MergeListener callback) {
		// path, label and outputName must be set and index, the segcount from the info file, must
		// be above zero, or the task ends NOT_MERGER.
		state = MergeState.MERGERING;
		callback.shouldContinue(this);
		// 1. 查看m3u8文件，如果没有返回
		if (path == null || label == null || outputName == null || index <= 0) {
			state = MergeState.NOT_MERGER;
			callback.shouldContinue(this);
			return;
		}

		File segDir = new File(label);
		if (!segDir.exists()) {
			state = MergeState.NOT_MERGER;
			callback.shouldContinue(this);
			return;
		}

		// youku.m3u8 is preferred; only when it is absent is the first .m3u8 in listing order
		// used.
		File m3u8File = new File(segDir, "youku.m3u8");
		if (!m3u8File.exists()) {
			// 使用过滤器来找
			File[] files = segDir.listFiles(new YoukuM3u8Filter(this));
			if (files != null && files.length > 0)
				m3u8File = files[0];
		}
		if (m3u8File == null || !m3u8File.exists()) {
			state = MergeState.NOT_MERGER;
			callback.shouldContinue(this);
			return;
		}
		BufferedReader bufReader = null;
		List<File> mergedFiles = new ArrayList<File>();
		try {
			bufReader = new BufferedReader(new InputStreamReader(new FileInputStream(m3u8File)));
			String line = null;
			while ((line = bufReader.readLine()) != null) {
				// Comment lines are skipped, and segment paths that do not exist, blank lines
				// included, are dropped.
				if (line.startsWith("#"))
					continue;
				File segFile = new File(line);
				if (segFile.exists()) {
					mergedFiles.add(segFile);

					continue;
				}
			}
			// Throws IndexOutOfBoundsException when no segment exists, which the catch below turns
			// into NOT_MERGER.
			File firstFile = mergedFiles.get(0);
			path = FileNameUtils.toFileName(path).replace(" ", "");
			path = path + ".mp4";
			File saveFile = new File(outputName, path);
			mergeFiles(saveFile, mergedFiles, callback);
			if (state != MergeState.NOT_MERGER) // 合并失败或被停止时不改写为已合并
				state = MergeState.MERGERED;
			callback.shouldContinue(this);
		} catch (FileNotFoundException e) {
			Log.d("com.cydalor.qvmerger.merger.YoukuCacheFile", e.getMessage());
			state = MergeState.NOT_MERGER;
			callback.shouldContinue(this);
		} catch (IOException | IndexOutOfBoundsException e) {
			Log.d("com.cydalor.qvmerger.merger.YoukuCacheFile", e.getMessage());
			state = MergeState.NOT_MERGER;
			callback.shouldContinue(this);
		} finally {
			if (bufReader != null) {
				try {
					bufReader.close();
				} catch (IOException e) {
					Log.d("com.cydalor.qvmerger.merger.YoukuCacheFile", e.getMessage());
				}
			}
		}
	}
}
