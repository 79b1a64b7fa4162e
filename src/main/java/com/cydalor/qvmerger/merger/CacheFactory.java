package com.cydalor.qvmerger.merger;

import com.cydalor.qvmerger.MainActivity;

import java.util.List;

/**
 * One source of caches: finds them, says whether merging is supported and locates the cache root.
 */
public interface CacheFactory<T extends MergeTask> {
	/**
	 * 查找缓冲函数，在缓冲文件目录中查找可合并的缓存
	 * @param activity
	 * @param cacheDir 缓冲文件目录
	 * @param outputName 输出路径
	 * @return 可合并的缓存列表
	 */
	public abstract List<T> findCaches(MainActivity activity, String cacheDir, String outputName);

	/**
	 * BiliCacheFactory answers false here and CustomCacheFactory answers true.
	 */
	public abstract boolean isMergeSupported();
	/**
	 * @return 缓存目录，找不到时返回null
	 */
	public abstract String getCacheDirectory();
}
