package com.cydalor.qvmerger.merger;

import java.io.File;
import java.io.FilenameFilter;

final class LinkM4u8Filter
  implements FilenameFilter
{
  LinkM4u8Filter(SohuCacheFactory paramSohuCacheFactory)
  {
  }

  @Override
  public final boolean accept(File paramFile, String paramString)
  {
    return (!paramString.endsWith(".link")) && (!paramString.endsWith(".m4u8"));
  }
}
