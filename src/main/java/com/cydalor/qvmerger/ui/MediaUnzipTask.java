/*
 * Installs the media utility from the app's bundled assets instead of downloading it. It shares
 * the page's installing flag with MediaDownloadTask, so a run that starts while either one has the
 * flag set does nothing. Like the download task, it posts progress, a notice text and a final 1027
 * result text.
 */
package com.cydalor.qvmerger.ui;

import android.content.Context;
import android.os.Message;

import com.cydalor.qvmerger.R;
import com.cydalor.qvmerger.tools.MediaUtilInstaller;

final class MediaUnzipTask implements Runnable {
    final PrepareMergerPage owner;

    MediaUnzipTask(PrepareMergerPage page) {
        owner = page;
    }

    @Override
    public final void run() {
        Message msg;
        if (!owner.installing) {
            owner.installing = true;
            owner.activity.getHandler().sendEmptyMessage(1025);

            msg = owner.activity.getHandler().obtainMessage();
            msg.what = 1026;     // sendmessage传递的参数（可在handler中获得）
            msg.obj = owner.activity.getString(R.string.mediautilwillunzip);
            owner.activity.getHandler().sendMessage(msg);
            // 检查初始化
            Context context = MediaUtilInstaller.getPackageContext(owner.activity, owner.activity.getPackageName());
            // Extraction is skipped when the utility is already installed. In that case the
            // success text is still posted, because only the second check picks the message.
            if(!MediaUtilInstaller.isInstalled(owner.activity)){
                MediaUtilInstaller.extractFromAssets(context);
            }


            if(!MediaUtilInstaller.isInstalled(owner.activity)){
                msg = owner.activity.getHandler().obtainMessage();
                msg.what = 1027;
                msg.obj = owner.activity.getString(R.string.mediautilunziperror);
                owner.activity.getHandler().sendMessage(msg);
            }else {
                msg = owner.activity.getHandler().obtainMessage();
                msg.what = 1027;
                msg.obj = owner.activity.getString(R.string.mediautilunzipsuccess);
                owner.activity.getHandler().sendMessage(msg);
            }
            // Only reached if nothing above throws. Otherwise installing stays set and later runs do
            // nothing.
            owner.installing = false;
        }
    }
}
