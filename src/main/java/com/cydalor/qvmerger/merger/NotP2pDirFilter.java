package com.cydalor.qvmerger.merger;

import java.io.File;
import java.io.FileFilter;

final class NotP2pDirFilter
  implements FileFilter
{
  NotP2pDirFilter(SohuCacheFactory paramSohuCacheFactory)
  {
  }

  @Override
  public final boolean accept(File paramFile)
  {
    return (paramFile.isDirectory()) && (!"forp2p".equals(paramFile.getName()));
  }
}
