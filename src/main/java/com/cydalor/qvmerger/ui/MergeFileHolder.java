/*
 * Holds the title, size, status and progress views of one merge-task row so a recycled row is
 * refilled without lookups.
 */
package com.cydalor.qvmerger.ui;

import android.widget.ProgressBar;
import android.widget.TextView;

final class MergeFileHolder {
    final MergeFileAdapter adapter;
    TextView titleView;
    TextView otherView;
    TextView statusView;
    ProgressBar progressBar;

    MergeFileHolder(MergeFileAdapter adapter) {
        this.adapter = adapter;
    }
}
