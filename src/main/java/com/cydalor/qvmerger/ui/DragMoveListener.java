/*
 * Moves a dragged entry from one index to another, then sends 1284 to the handler.
 */
package com.cydalor.qvmerger.ui;

import com.cydalor.updater.view.dslv.DragSortListView;

// 拖动监听
final class DragMoveListener implements DragSortListView.DropListener {
    final CacheFilePage page;

    DragMoveListener(CacheFilePage page) {
        this.page = page;
    }

    @Override
    public final void drop(int from, int to) {
        if (from != to) {
            SelectableFile file = page.entries.get(from);
            // The to index applies after the removal: moving 0 to 2 in [a,b,c] gives [b,c] and
            // then [b,c,a].
            page.entries.remove(from);
            page.entries.add(to, file);
            page.activity.getHandler().sendEmptyMessage(1284);
        }
    }
}
