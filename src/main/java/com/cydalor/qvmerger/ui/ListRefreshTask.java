package com.cydalor.qvmerger.ui;

// 加载缓冲文件列表
final class ListRefreshTask implements Runnable {
    final CacheFilePage page;

    ListRefreshTask(CacheFilePage page) {
        this.page = page;
    }

    @Override
    public final void run() {
        // A call while busy is set does nothing. The flag is cleared after the messages are
        // sent.
        if (!page.busy) {
            page.busy = true;
            page.activity.getHandler().sendEmptyMessage(1025);
            // entries is replaced as a whole, not edited in place. Adapters pick up the new list
            // on 1284.
            page.entries = page.listDirectory(page.activity.getCacheSrcDir());
            page.activity.getHandler().sendEmptyMessage(1284);
            page.activity.getHandler().sendEmptyMessage(1028);
            page.busy = false;
        }
    }
}
