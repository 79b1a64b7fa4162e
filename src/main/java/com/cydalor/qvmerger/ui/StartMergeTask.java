/*
 * Turns the page's ordered entries into a single merge job, named from the output field with
 * spaces removed, and stores it as the app's only merge task. It then sends 772 and 1028. With no
 * entries, it clears mergeTasks and posts the select-first text instead. clearNextPending runs on
 * both paths.
 */
package com.cydalor.qvmerger.ui;

import android.os.Message;

import com.cydalor.qvmerger.R;

import java.util.ArrayList;
import java.util.List;

final class StartMergeTask implements Runnable {
    final CacheFilePage page;

    StartMergeTask(CacheFilePage page) {
        this.page = page;
    }

    @Override
    public final void run() {
        Message msg ;
        // 进度
        page.activity.getHandler().sendEmptyMessage(1025);
        if (page.entries != null && page.entries.size() > 0) {
            // Example: an output name of "my movie" becomes "mymovie". Only space characters are
            // removed, not tabs or other whitespace.
            String fileName = page.outputNameEdit.getText().toString().replace(" ", "");
            List<com.cydalor.qvmerger.merger.MergeTask> tasks = new ArrayList<>();
            tasks.add(page.createMergeJob(page.entries, fileName));
            // 设置全局状态列表
            page.activity.getApp().mergeTasks = tasks;
            page.activity.getHandler().sendEmptyMessage(772);
            page.activity.getHandler().sendEmptyMessage(1028);
        } else {
            // 设置全局状态
            page.activity.getApp().mergeTasks = null;
            msg = page.activity.getHandler().obtainMessage();
            msg.what = 1027;
            msg.obj = page.activity.getString(R.string.selectfirst);
            page.activity.getHandler().sendMessage(msg);
        }
        page.clearNextPending();
    }
}
