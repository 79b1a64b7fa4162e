/*
 * Runnable that makes the activity's private files directory readable by every user, not only its
 * owner.
 */
package com.cydalor.qvmerger;

final class MakeFilesReadableTask implements Runnable {
	final MainActivity activity;
	
	MakeFilesReadableTask(MainActivity activity) {
		this.activity = activity; 
	}
	
	@Override
	public final void run() {
		activity.getFilesDir().setReadable(true, false);
	}
}
