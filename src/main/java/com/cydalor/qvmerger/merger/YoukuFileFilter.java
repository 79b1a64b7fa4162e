package com.cydalor.qvmerger.merger;

import java.io.File;
import java.io.FilenameFilter;

final class YoukuFileFilter
  implements FilenameFilter
{
  YoukuFileFilter(YoukuCacheTask paramYoukuCacheTask)
  {
  }

  @Override
  public final boolean accept(File paramFile, String paramString)
  {
    return paramString.startsWith("youku.");
  }
}
