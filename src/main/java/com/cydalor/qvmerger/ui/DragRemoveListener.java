/*
 * Deletes the entry at the given index when it is dragged out of the sort list, then sends 1284 to
 * the activity handler.
 */
package com.cydalor.qvmerger.ui;

import com.cydalor.updater.view.dslv.DragSortListView;

final class DragRemoveListener implements DragSortListView.RemoveListener {
    final CacheFilePage page;

    DragRemoveListener(CacheFilePage page) {
        this.page = page;
    }

    @Override
    public final void remove(int index) {
        page.entries.remove(index);
        page.activity.getHandler().sendEmptyMessage(1284);
    }
}
