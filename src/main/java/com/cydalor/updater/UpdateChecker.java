/*
 * Runs a throttled update check. On run it fetches remote info through JsonUpdateFetcher, compares
 * the version code with the installed one and, if the remote one is newer, sends a message to its
 * UpdateHandler. showUpdateDialog offers update and later buttons that are wired back to this
 * instance. The static fields are shared by all instances, so a new checker replaces the activity
 * class and icon and inherits the last check time.
 */
package com.cydalor.updater;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.Log;

import com.cydalor.qvmerger.R;

public final class UpdateChecker implements Runnable {
	public static Class updateActivity=null;
	public static int iconResId = android.R.drawable.stat_sys_download_done;
	
	
	/**
	 * Zero makes the first run in the process always check. After a check at time T, runs before T
	 * plus one hour skip the fetch.
	 */
	private static long lastCheckTime = 0;// 最后一次检测更新的时间
	private static long checkIntervalMs = DateUtils.HOUR_IN_MILLIS;// 每小时一次
	private boolean checking = false;
	private String packageName = null;
	private String updateUrl = null;
	private SharedPreferences prefs = null;
	Context context = null;
	UpdateInfo updateInfo = null;
	
	

	private UpdateChecker() {

	}

	public UpdateChecker(Context context,String packageName, String updateUrl,Class updateActivity) {
		this.context = context;
		this.packageName = packageName;
		this.updateUrl = updateUrl;
		UpdateChecker.updateActivity=updateActivity;
		iconResId=R.drawable.ic_launcher;
	}

	

	/**
	 * Returns 0 when the package is not installed, so any remote version code above 0 counts as
	 * newer.
	 */
	private int getInstalledVersionCode() {
		PackageInfo pi;
		try {
			pi = this.context.getPackageManager().getPackageInfo(packageName, 0);
			return pi.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			Log.d("com.cydalor.updater.CheckVersion", e.toString());
		}
		return 0;
	}

	public void showUpdateDialog(String downloadFilePath){
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		 builder.setTitle(StringResources.soft_update_title);
		// Falls back to the fixed default message when nothing was fetched or the server sent an
		// empty message.
		if (updateInfo!=null&&!TextUtils.isEmpty(updateInfo.getUpdateMessage())) {
			 builder.setMessage(updateInfo.getUpdateMessage());	
		} else {
			 builder.setMessage(StringResources.soft_update_info);
		}
		 builder.setPositiveButton(StringResources.soft_update_updatebtn,new UpdateButtonListener(this,downloadFilePath))
		 .setNegativeButton(StringResources.soft_update_later,new LaterButtonListener(this)).show();
	}

	/**
	 * Created during construction, so the Handler binds to the Looper of the constructing thread,
	 * which must have one. run can then execute on another thread and still post there.
	 */
	private Handler handler = new UpdateHandler(this);
	
	@Override
	public void run() {
		if (checking) {
			return;
		}
		checking = true;
		if (lastCheckTime+ checkIntervalMs < System.currentTimeMillis()) {
			prefs = PreferenceManager.getDefaultSharedPreferences(this.context);
			if (prefs.getBoolean("autoupdate", true)) {//自动升级是否打开
				UpdateFetcher updateFetcher = new JsonUpdateFetcher();
				updateInfo = updateFetcher.fetchUpdateInfo(updateUrl);
				if (updateInfo != null&& updateInfo.getVersionCode()> getInstalledVersionCode()) {
					handler.sendEmptyMessage(262);
				}
			}
			// 只有真正检查过才记时间，跳过的调用不推后下一次检查
			lastCheckTime = System.currentTimeMillis();
		}
		checking = false;
	}

}
