/*
 * Caches the three child views of one cache-file row so a recycled row can be refilled without
 * lookups.
 */
package com.cydalor.qvmerger.ui;

import android.widget.CheckBox;
import android.widget.TextView;

final class CacheFileHolder {
    final CacheFileAdapter adapter;
    TextView titleView;
    TextView otherView;
    CheckBox checkBox;

    CacheFileHolder(CacheFileAdapter adapter) {
        this.adapter = adapter;
    }
}
