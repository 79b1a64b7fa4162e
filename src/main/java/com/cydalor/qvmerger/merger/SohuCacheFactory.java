package com.cydalor.qvmerger.merger;

import android.util.Log;

import com.cydalor.qvmerger.MainActivity;
import com.cydalor.qvmerger.tools.StorageHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public final class SohuCacheFactory
  implements CacheFactory
{
  @Override
  public final String getCacheDirectory()
  {
    File cacheDir = StorageHelper.getCacheDir();
    return cacheDir != null ? cacheDir.getAbsolutePath() + "/com.sohu.sohuvideo/tempVideo/" : null;
  }

  @Override
  public final boolean isMergeSupported()
  {
    return false;
  }

  @Override
  public final List<SohuCacheTask> findCaches(MainActivity activity, String cacheDir, String outputName)
  {
    Log.d("SohuCacheFactory", "sohu的查找缓冲函数");
    ArrayList tasks = null;
    File sohuDir = new File(cacheDir);
    if ((sohuDir.exists()) && (sohuDir.isDirectory()))
    {
      tasks = new ArrayList();
      File[] videoDirs = sohuDir.listFiles(new NotP2pDirFilter(this));
      if ((videoDirs != null) && (videoDirs.length > 0))
      {
        int i = videoDirs.length;
        for (int j = 0; j < i; j++)
        {
          SohuCacheTask task = new SohuCacheTask(activity);
          File videoDir = videoDirs[j];
          File[] segments = videoDir.listFiles(new LinkM4u8Filter(this));
          long totalSize = 0L;
          if (segments != null)
          {
            int k = segments.length;
            for (int n = 0; n < k; n++)
              totalSize += segments[n].length();
            task.setTotalSize(totalSize);
            task.setIndex(k);
            task.setPath(videoDir.getName());
            task.setLabel(videoDir.getAbsolutePath());
            task.resetMergedCount();
            task.setState(MergeState.NOT_MERGER);
            task.setChecked(false);
            task.setOutputName(outputName);
            tasks.add(task);
          }
        }
      }
    }
    return tasks;
  }
}
