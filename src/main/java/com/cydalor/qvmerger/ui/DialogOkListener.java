package com.cydalor.qvmerger.ui;

import android.content.DialogInterface;

final class DialogOkListener implements DialogInterface.OnClickListener {
    final PrepareMergerPage owner;

    DialogOkListener(PrepareMergerPage page) {
        owner = page;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Ignores which, so any button this is attached to starts the media util unzip.
        owner.startUnzip();
    }
}
