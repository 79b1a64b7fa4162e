/*
 * Runs merges inside a service. A start action creates one worker over the application's merge
 * task list. A stop action cancels the worker and every task, and onDestroy also stops all
 * external processes. The running and finished notifications reuse one builder and id 262, so the
 * finished one replaces the running one.
 */
package com.cydalor.qvmerger.merger;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.BitmapFactory;

import com.cydalor.qvmerger.BaseService;
import com.cydalor.qvmerger.MainActivity;
import com.cydalor.qvmerger.R;
import com.cydalor.qvmerger.tools.ProcessManager;

public class MergerService extends BaseService {
    
	NotificationManager notificationManager = null;
    Notification.Builder notificationBuilder = null;
    /**
     * Marked volatile so that writes made here are visible to other threads that read it.
     */
    volatile boolean running = false;
    MergeAsyncTask worker = null;
    
    final void initNotifications() {
    	if(notificationManager == null) {
	    	notificationManager = 
	    			(NotificationManager) getSystemService(NOTIFICATION_SERVICE);
    	}
    	// The builder is made once and reused, so its when time stays at first creation and each
    	// show method overwrites the fields it needs.
    	if(notificationBuilder == null) {
    		Notification.Builder builder = 
    				new Notification.Builder(this).setSmallIcon(getApplicationInfo().icon);
    		builder.setLargeIcon(
    				BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher));
    		notificationBuilder = builder.setWhen(System.currentTimeMillis());
    	}
    }
    
    // 合并进行中：显示通知并转为前台服务
    void showRunningNotification() {
    	initNotifications();
    	Intent intent = new Intent(this, MainActivity.class);
    	// The launch intent carries 257 while running and 258 when finished, under the same extra
    	// key.
    	intent.putExtra("intent_key_list_merger", 257);
    	PendingIntent pendingIntent = 
    			PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    	Notification.Builder builder = 
    			notificationBuilder.setAutoCancel(false).setTicker(getString(R.string.mergerservicestart));
    	builder.setContentTitle(getString(R.string.mergerservice));
    	builder.setContentText(getString(R.string.mergerservicerunning));
    	builder.setContentIntent(pendingIntent);
    	Notification notification = notificationBuilder.build();
    	notificationManager.notify(262, notification);
    	// Foreground status uses the notification's id, so that notification stays while the merge
    	// runs.
    	startForeground(262, notification);
    }
    
    // 合并结束后的复位
    void cleanUp() {
    	worker = null;
    	running = false;
    }
    
    void sendUpdateBroadcast() {
    	sendBroadcast(new Intent("com.cydalor.qvmerger.action_service_update"));
    }
    
    // 合并结束：显示带提示音的通知并退出前台
    void showFinishedNotification() {
    	initNotifications();
    	Intent intent = new Intent(this, MainActivity.class);
    	intent.putExtra("intent_key_list_merger", 258);
    	PendingIntent pendingIntent = 
    			PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    	Notification.Builder builder = 
    			notificationBuilder.setAutoCancel(true).setTicker(getString(R.string.mergerservicesend));
    	builder.setContentTitle(getString(R.string.mergerservice));
    	builder.setContentText(getString(R.string.mergerservicesend));
    	builder.setContentIntent(pendingIntent);
    	Notification notification = notificationBuilder.build();
    	notification.defaults = Notification.DEFAULT_SOUND;
    	notificationManager.notify(262, notification);
    	// The service leaves foreground while keeping the finished notification visible;
    	// autoCancel lets a tap dismiss it.
    	stopForeground(false);
    }
    
	@Override
	public void onDestroy() {
		if(worker != null) {
			ProcessManager pm = ProcessManager.getInstance();
			pm.stopAll();
			worker.cancel(true);
			running = false;
			worker = null;
		}
		super.onDestroy();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A null intent, as on a sticky restart, starts nothing.
		if(intent == null) return START_STICKY;
		if("action_service_stop".equals(intent.getAction())) {
			if(worker != null) {
				worker.cancel(true);
				running = false;
				if(app.mergeTasks != null) {
					for(int i=0;i<app.mergeTasks.size();i++) {
						// Each task is also cancelled, so it clears its active flag and stops its
						// own process.
						app.mergeTasks.get(i).cancel();
					}
				}
			}
		} else if("action_service_start".equals(intent.getAction())) {
			// A start while a worker exists is ignored, and nothing starts when there are no
			// tasks.
			if(worker == null) {
				if(app.mergeTasks != null && app.mergeTasks.size() > 0) {
					worker = new MergeAsyncTask(this);
					running = true;
					worker.execute(new MergeTask[0]);
				}
			}
		}
		return START_STICKY;
	}
    
}
