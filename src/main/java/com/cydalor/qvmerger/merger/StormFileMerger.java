/*
 * Merges the .storm segments found in the folder named by label into an .mp4 named from path under
 * outputName. setListener lists the segments, orders them by numeric prefix, sums their lengths
 * into totalSize, then calls mergeFiles. It reports MERGERING and then a final state through the
 * listener, and prepare deletes the segment folder.
 */
package com.cydalor.qvmerger.merger;

import com.cydalor.qvmerger.MainActivity;
import com.cydalor.qvmerger.tools.AppUtils;
import com.cydalor.updater.util.FileNameUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class StormFileMerger extends CacheFileMerger {

	public StormFileMerger(MainActivity activity) {
		super(activity);
	}

	@Override
	public final boolean isMergeable() {
		return true;
	}

	@Override
	public final void setListener(MergeListener listener) {
		state = MergeState.MERGERING;
		listener.shouldContinue(this);
		// The index must be positive; zero or below counts as nothing to merge.
		if (path == null || label == null || outputName == null || index <= 0) {
			state = MergeState.NOT_MERGER;
			listener.shouldContinue(this);
			return;
		}
		File parent = new File(label);
		if (parent.isDirectory()) {
			File[] files = parent.listFiles(new StormFileFilter(this));
			// 没有.storm分段时无可合并
			if (files == null || files.length <= 0) {
				state = MergeState.NOT_MERGER;
				listener.shouldContinue(this);
				return;
			}

			// Sorting by prefix keeps, e.g., 10-x.storm after 9-x.storm, where plain name order
			// would reverse them.
			Arrays.sort(files, new NumericPrefixComparator(this));

			List<File> sourceFiles = new ArrayList<File>();
			long totalLength = 0;
			for (int i = 0; i < files.length; i++) {
				sourceFiles.add(files[i]);
				totalLength += files[i].length();
			}
			// The total never drops below 1, e.g. three empty segments give a total of 1.
			if (totalLength <= 0l)
				totalLength = 1l;
			totalSize = totalLength;

			path = FileNameUtils.toFileName(path).replace(" ", "") + ".mp4";
			mergeFiles(new File(outputName, path), sourceFiles, listener);
			if (state != MergeState.NOT_MERGER) // 合并失败或被停止时不改写为已合并
				state = MergeState.MERGERED;
			listener.shouldContinue(this);
		} else {
			state = MergeState.NOT_MERGER;
			listener.shouldContinue(this);
		}
	}

	@Override
	public final void prepare() {
		File parent = new File(label);
		// A folder that is already missing is left alone.
		if (parent.exists()) {
			AppUtils.deleteRecursively(parent);
			parent.delete();
		}
	}

}
