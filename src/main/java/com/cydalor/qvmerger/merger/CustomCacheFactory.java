/*
 * Factory for user-chosen merge paths. It finds no caches itself, since findCaches returns null,
 * yet reports merge support and points at the SD card path.
 */
package com.cydalor.qvmerger.merger;

import android.util.Log;

import com.cydalor.qvmerger.MainActivity;
import com.cydalor.qvmerger.tools.AppUtils;

import java.util.List;

/**
 * 自定义合并路径，不提供具体缓存规则
 * 
 */
public final class CustomCacheFactory implements CacheFactory<FileListMerger> {

	@Override
	public final List<FileListMerger> findCaches(MainActivity activity, String cacheDir, String outputName) {
		Log.d("CustomCacheFactory", "custom的查找缓冲函数");
		return null;
	}

	/**
	 * 自定义合并模式 需要支持合并功能
	 *
	 */
	@Override
	public final boolean isMergeSupported() {
		return true;
	}

	/**
	 * 只要存在自定义sdcard路径，则返回该路径
	 * 
	 */
	@Override
	public final String getCacheDirectory() {
		String sdcard = AppUtils.getSdCardPath();
		// A blank or whitespace-only path counts as missing, and a trailing slash is added, e.g.
		// "/sdcard" gives "/sdcard/".
		if (sdcard != null && !"".equals(sdcard.trim())) {
			return sdcard + "/";
		}
		return null;
	}
}
