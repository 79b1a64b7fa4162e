/*
 * Background load of the page's files. It sets running so that startRefresh starts no second load.
 * It then asks the merger for cache tasks found between the source and destination directories,
 * sends 1281 and 1028, and clears running.
 */
package com.cydalor.qvmerger.ui;

final class LoadCacheFilesTask implements Runnable {
    final PlayerCachePage page;      // 界面

    LoadCacheFilesTask(PlayerCachePage page) {
        this.page = page;
    }

    @Override
    public final void run() {
        page.running = true;
        page.activity.getHandler().sendEmptyMessage(1025);
        page.files = page.activity.getMerger().findCaches(page.activity,
                page.activity.getCacheSrcDir(), page.activity.getDestDir());       // 获取缓冲文件
        page.activity.getHandler().sendEmptyMessage(1281);        // 更新列表
        page.activity.getHandler().sendEmptyMessage(1028);       // 进度
        page.running = false;
    }
}
