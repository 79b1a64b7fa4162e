/*
 * On confirming the dialog, stops the merger service with an explicit intent that carries the stop
 * action. It then sends 770 to the activity handler, the same code PlayerCachePage.handleBack
 * sends.
 */
package com.cydalor.qvmerger.ui;

import android.content.DialogInterface;
import android.content.Intent;

import com.cydalor.qvmerger.merger.MergerService;

final class StopServiceListener implements DialogInterface.OnClickListener {
    final PrepareMergerPage owner;

    StopServiceListener(PrepareMergerPage page) {
        owner = page;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Intent outIntent = new Intent(owner.activity, MergerService.class);
        outIntent.setAction("action_service_stop");
        owner.activity.stopService(outIntent);
        owner.activity.getHandler().sendEmptyMessage(770);
    }
}
