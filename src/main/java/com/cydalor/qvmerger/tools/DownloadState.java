/*
 * Stages a download moves through, from idle to closed.
 */
package com.cydalor.qvmerger.tools;

//下载状态
public enum DownloadState {
	SLEEP,//未开始下载
	START,//远程查找文件中
	RUNNING,//正在下载
	DOWNLOADOVER,//下载完成，等待关闭
	ERROR,//不存在
	CLOSED;//结束状态
}
