/*
 * Waits 250 ms off the UI thread, then posts the compass-enable task; an interrupt only cuts the
 * wait short.
 */
package com.cydalor.qvmerger.radar;

final class CompassEnableThread extends Thread {

	final BaiduMockGPSPathActivity activity;

	CompassEnableThread(final BaiduMockGPSPathActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		try {
			Thread.sleep(250);
		} catch (InterruptedException e) {}
		activity.runOnUiThread(new CompassEnableTask(this));
	}

}
