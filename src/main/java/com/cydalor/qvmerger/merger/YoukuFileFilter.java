package com.cydalor.qvmerger.merger;

import java.io.File;
import java.io.FilenameFilter;

final class YoukuFileFilter
  implements FilenameFilter
{
  YoukuFileFilter(YoukuCacheTask task)
  {
  }

  @Override
  public final boolean accept(File dir, String name)
  {
    return name.startsWith("youku.");
  }
}
