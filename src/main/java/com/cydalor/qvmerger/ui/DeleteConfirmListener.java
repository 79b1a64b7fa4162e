/*
 * Handles the delete dialog's confirm button by running the page's delete task on a new background
 * thread, which keeps that work off the UI thread.
 */
package com.cydalor.qvmerger.ui;

import android.content.DialogInterface;

final class DeleteConfirmListener implements DialogInterface.OnClickListener {
    final PlayerCachePage page;      // 界面

    DeleteConfirmListener(PlayerCachePage page) {
        this.page = page;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        new Thread(page.deleteTask).start();
    }
}
