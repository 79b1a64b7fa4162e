package com.cydalor.qvmerger.ui;

import com.cydalor.updater.view.dslv.t;

final class DragRemoveListener implements t {
    final CacheFilePage page;

    DragRemoveListener(CacheFilePage page) {
        this.page = page;
    }

    @Override
    public final void a(int index) {
        // No range check here. index must be valid in entries.
        page.entries.remove(index);
        page.activity.getHandler().sendEmptyMessage(1284);
    }
}
