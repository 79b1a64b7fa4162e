/*
 * After 12 seconds, hides the controls and status views on the UI thread unless hideViewsThread
 * was cleared meanwhile, then clears that field.
 */
package com.cydalor.qvmerger.radar;

final class HideViewsThread extends Thread {

	final BaiduMockGPSPathActivity activity;

	HideViewsThread(final BaiduMockGPSPathActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		try {
			Thread.sleep(12000);
			if (activity.hideViewsThread != null) {
				activity.runOnUiThread(new HideViewsTask(this));
			}
		} catch (Exception e1) {
		}
		activity.hideViewsThread = null;
	}

}
