/*
 * File filter that keeps only directories; the factory argument is ignored.
 */
package com.cydalor.qvmerger.merger;

import java.io.File;
import java.io.FileFilter;

final class PuddingDirectoryFilter
  implements FileFilter
{
  PuddingDirectoryFilter(PuddingCacheFactory factory)
  {
  }
  
  public final boolean accept(File file)
  {
    return file.isDirectory();
  }
}
