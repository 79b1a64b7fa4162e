/*
 * Holds the name view of one entry row so the adapter can reuse it.
 */
package com.cydalor.qvmerger.ui;

import android.widget.TextView;

final class CacheListHolder {
    final CacheListAdapter adapter;

    TextView titleView;


    CacheListHolder(CacheListAdapter adapter) {
        this.adapter = adapter;
    }

}
