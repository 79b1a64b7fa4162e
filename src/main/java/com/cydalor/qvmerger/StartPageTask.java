/*
 * Chooses MainActivity's first page on a background thread and reaches the UI only through the
 * activity's handler. It posts 1025, then one page code, then 1028, so the dialog is hidden after
 * the switch. Extra 257 picks the merging page and 258 picks the merged-files page. Otherwise a
 * running MergerService picks the merging page, and anything else picks the player selector.
 */
package com.cydalor.qvmerger;

import com.cydalor.qvmerger.merger.MergerService;
import com.cydalor.qvmerger.tools.AppUtils;

final class StartPageTask implements Runnable {
	final MainActivity activity;

	StartPageTask(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		// show loading dialog
		activity.handler.sendEmptyMessage(1025);
		while (true) {
			if (activity.intent != null) {
				// A missing extra defaults to 0 and falls through to the service check.
				final int intExtra = activity.intent.getIntExtra(
						"intent_key_list_merger", 0);
				if (intExtra == 257) {
					activity.handler.sendEmptyMessage(772);
                    activity.handler.sendEmptyMessage(1028);
					return;
				} else {
					if (intExtra == 258) {
						activity.handler
								.sendEmptyMessage(773);
                        activity.handler.sendEmptyMessage(1028);
						return;
					}
				}
			}
			if (AppUtils.isServiceRunning(activity,
					MergerService.class)) {
				activity.handler.sendEmptyMessage(772);
                activity.handler.sendEmptyMessage(1028);
				return;
			}
			activity.handler.sendEmptyMessage(769);
			activity.handler.sendEmptyMessage(1028);
			return;
		}
	}
}
