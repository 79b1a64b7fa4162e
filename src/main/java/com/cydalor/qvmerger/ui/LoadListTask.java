package com.cydalor.qvmerger.ui;

// 从选定的文件中加载文件
final class LoadListTask implements Runnable {
    final CacheFilePage page;       // 界面

    LoadListTask(CacheFilePage page) {
        this.page = page;
    }

    @Override
    public final void run() {
        // Replaces entries with what loadEntries returns. It clears busy at the end without
        // checking it first.
        page.entries = page.loadEntries(page.listFile);
        page.activity.getHandler().sendEmptyMessage(1284);
        page.activity.getHandler().sendEmptyMessage(1028);
        page.busy = false;
    }
}
