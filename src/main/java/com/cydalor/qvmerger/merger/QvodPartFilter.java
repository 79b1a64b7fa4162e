/*
 * Accepts only names ending in .!mv, the part files of a cache folder; the factory argument is
 * ignored.
 */
package com.cydalor.qvmerger.merger;

import java.io.File;
import java.io.FilenameFilter;

final class QvodPartFilter
  implements FilenameFilter
{
  QvodPartFilter(QvodCacheFactory factory)
  {
    
  }
  
  public final boolean accept(File dir, String name)
  {
    return name.endsWith(".!mv");
  }
}
