package com.cydalor.qvmerger.merger;

/**
 * 合并状态变更事件监听器
 *
 */
public interface MergeListener {
	/**
	 * 任务状态发生变更时调用
	 * @return false 表示希望停止任务
	 */
	public boolean shouldContinue(MergeTask task);
}
