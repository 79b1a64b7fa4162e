package com.cydalor.qvmerger.merger;

import java.io.File;
import java.io.FilenameFilter;

final class LinkM4u8Filter
  implements FilenameFilter
{
  LinkM4u8Filter(SohuCacheFactory factory)
  {
  }

  @Override
  public final boolean accept(File dir, String name)
  {
    return (!name.endsWith(".link")) && (!name.endsWith(".m4u8"));
  }
}
