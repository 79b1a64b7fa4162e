/*
 * Keeps only directories and is used for the group folders; the factory argument is ignored.
 */
package com.cydalor.qvmerger.merger;

import java.io.File;
import java.io.FileFilter;

final class QQLiveDirectoryFilter
  implements FileFilter
{
  QQLiveDirectoryFilter(QQLiveCacheFactory factory)
  {
    
  }
  
  public final boolean accept(File file)
  {
    return file.isDirectory();
  }
}
