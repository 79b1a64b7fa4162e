/*
 * Installs the media utility by downloading it when it is absent, guarded by the page's installing
 * flag. It posts progress and a waiting text to the handler, and downloads and extracts only if
 * the utility is not already installed. It then checks again and posts an error or a done text
 * with code 1027.
 */
package com.cydalor.qvmerger.ui;

import android.content.Context;
import android.os.Message;
import android.util.Log;

import com.cydalor.qvmerger.R;
import com.cydalor.qvmerger.tools.MediaUtilInstaller;

final class MediaDownloadTask implements Runnable {
    final PrepareMergerPage owner;

    MediaDownloadTask(PrepareMergerPage page) {
        owner = page;
    }

    @Override
    public final void run() {
        // A run that starts while installing is true does nothing and sends no messages.
        if (!owner.installing) {
            owner.installing = true;
            // 显示进度
            owner.activity.getHandler().sendEmptyMessage(1025);
            Message msg = owner.activity.getHandler().obtainMessage();
            msg.what = 1026;
            msg.obj = owner.activity.getString(R.string.waitfordownloading);
            owner.activity.getHandler().sendMessage(msg);
            // 初始化程序
            Context context = MediaUtilInstaller.getPackageContext(owner.activity, owner.activity.getPackageName());
            // The first check skips the download when the utility is already present. The second
            // check runs after extracting, so the reported result comes from the installed state,
            // not from whether the download call returned.
            if(!MediaUtilInstaller.isInstalled(owner.activity)){
                MediaUtilInstaller.downloadAndExtract(context);
            }
            if(!MediaUtilInstaller.isInstalled(owner.activity)){
                msg = owner.activity.getHandler().obtainMessage();
                msg.what = 1027;
                msg.obj = owner.activity.getString(R.string.mediautildownloaderror);
                owner.activity.getHandler().sendMessage(msg);
            }else {
                msg = owner.activity.getHandler().obtainMessage();
                msg.what = 1027;
                msg.obj = owner.activity.getString(R.string.mediautildownloadover);
                owner.activity.getHandler().sendMessage(msg);
            }
            // Reached only if nothing above throws. An exception leaves installing set, and later
            // runs then do nothing.
            owner.installing = false;
            Log.d("", "多媒体工具初始化完毕");
        }
    }
}
