/*
 * A File with a changeable selected flag and a page reference. Building one from another File uses
 * that file's absolute path.
 */
package com.cydalor.qvmerger.ui;

import java.io.File;

final class SelectableFile extends File {
    final CacheFilePage page;

    private boolean selected = false;

    public SelectableFile(CacheFilePage page, File file) {
        this(page, file.getAbsolutePath());
    }

    public SelectableFile(CacheFilePage page, String s) {
        super(s);
        this.page = page;
    }

    public final void setSelected(boolean flag) {
        selected = flag;
    }

    public final boolean isSelected() {
        return selected;
    }

}
