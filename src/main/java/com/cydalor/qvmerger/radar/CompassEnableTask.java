/*
 * UI-thread step, posted by its owner thread, that turns on the compass of the activity's location
 * overlay.
 */
package com.cydalor.qvmerger.radar;

final class CompassEnableTask implements Runnable {

	final CompassEnableThread owner;

	CompassEnableTask(final CompassEnableThread owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.activity.locationOverlay.enableCompass();
	}

}
