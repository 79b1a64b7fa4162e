/*
 * Background job run after delete is confirmed. It posts status messages and a text to the
 * activity handler, then collects every checked task that reports itself mergeable. It calls
 * prepare on each of those tasks and has the UI thread drop them from the page's files and refresh
 * the list.
 */
package com.cydalor.qvmerger.ui;

import android.os.Message;

import com.cydalor.qvmerger.R;
import com.cydalor.qvmerger.merger.MergeTask;

import java.util.ArrayList;
import java.util.List;

final class DeleteSelectedTask implements Runnable {
    final PlayerCachePage page;

    DeleteSelectedTask(PlayerCachePage page){
        this.page = page;
    }

    @Override
    public final void run() {
        page.activity.getHandler().sendEmptyMessage(1025);
        Message msg = page.activity.getHandler().obtainMessage();
        msg.what = 1026;
        msg.obj = page.activity.getString(R.string.cachefiledelete);
        page.activity.getHandler().sendMessage(msg);
        if (page.files !=null&& page.files.size()>0){
            // 删除缓冲文件；列表在 UI 线程上移除这些条目，随即刷新
            final List<MergeTask> removed = new ArrayList<>();
            for (int j = 0; j < page.files.size(); j++) {
                if(page.files.get(j).isChecked()){
                    com.cydalor.qvmerger.merger.MergeTask bean =  page.files.get(j);
                    if(bean.isMergeable()){
                        // prepare() runs on each task before it leaves the list.
                        bean.prepare();
                        removed.add(bean);
                    }
                }
            }
            // The list changes are posted to the UI thread, where the adapter reads files. Checked
            // tasks that are not mergeable stay in the list.
            page.activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    page.files.removeAll(removed);
                    page.refreshList();
                }
            });
            page.activity.getHandler().sendEmptyMessage(1281);
        }
        page.activity.getHandler().sendEmptyMessage(1028);
    }
}
