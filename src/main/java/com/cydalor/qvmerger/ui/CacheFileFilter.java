/*
 * File filter that accepts only regular files, so directories are left out of any listing it
 * filters.
 */
package com.cydalor.qvmerger.ui;

import java.io.File;
import java.io.FileFilter;

final class CacheFileFilter implements FileFilter {
    final CacheFilePage page;

    CacheFileFilter(CacheFilePage page){
        this.page = page;
    }

    @Override
    public final boolean accept(File file) {
        if (file.isFile()) {
            return true;
        } else {
            return false;
        }
    }
}
