/*
 * UI-thread step that hides the activity's controls and status views through its hideView method.
 */
package com.cydalor.qvmerger.radar;

final class HideViewsTask implements Runnable {

	final HideViewsThread owner;

	HideViewsTask(final HideViewsThread owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.activity.hideView(owner.activity.controlsView);
		owner.activity.hideView(owner.activity.statusView);
	}

}
