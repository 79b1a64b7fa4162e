/*
 * Orders files by name length first, so shorter names come first, and by case-insensitive name
 * when lengths tie. A null first file or name sorts before the other.
 */
package com.cydalor.qvmerger.ui;

import java.io.File;
import java.util.Comparator;

final class FileComparator implements Comparator<File> {
    final CacheFilePage page;

    FileComparator(CacheFilePage page){
        this.page = page;
    }
    @Override
    public final int compare(File file1, File file2) {
        if(file1==null||file1.getName()==null)
            return Integer.MIN_VALUE;
        if(file2==null||file2.getName()==null)
            return Integer.MAX_VALUE;
        // Example: "b9" sorts before "a10" because 2 - 3 is negative. "A1" and "a2" have equal
        // length, so they are compared by name.
        if(file1.getName().length()==file2.getName().length())
            return file1.getName().compareToIgnoreCase(file2.getName());
        else
            return file1.getName().length()-file2.getName().length();
    }
}
