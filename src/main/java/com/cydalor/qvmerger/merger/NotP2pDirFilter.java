package com.cydalor.qvmerger.merger;

import java.io.File;
import java.io.FileFilter;

final class NotP2pDirFilter
  implements FileFilter
{
  NotP2pDirFilter(SohuCacheFactory factory)
  {
  }

  @Override
  public final boolean accept(File file)
  {
    return (file.isDirectory()) && (!"forp2p".equals(file.getName()));
  }
}
