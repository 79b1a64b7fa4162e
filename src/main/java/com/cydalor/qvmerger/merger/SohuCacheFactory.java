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
    File localFile = StorageHelper.getCacheDir();
    return localFile != null ? localFile.getAbsolutePath() + "/com.sohu.sohuvideo/tempVideo/" : null;
  }

  @Override
  public final boolean isMergeSupported()
  {
    return false;
  }

  @Override
  public final List<SohuCacheTask> findCaches(MainActivity paramMainActivity, String paramString1, String paramString2)
  {
    Log.d("SohuCacheFactory", "sohu的查找缓冲函数");
    ArrayList localArrayList = null;
    File localFile1 = new File(paramString1);
    if ((localFile1.exists()) && (localFile1.isDirectory()))
    {
      localArrayList = new ArrayList();
      File[] arrayOfFile = localFile1.listFiles(new NotP2pDirFilter(this));
      if ((arrayOfFile != null) && (arrayOfFile.length > 0))
      {
        int i = arrayOfFile.length;
        for (int j = 0; j < i; j++)
        {
          SohuCacheTask localSohuCacheTask = new SohuCacheTask(paramMainActivity);
          File localFile2 = arrayOfFile[j];
          File[] arrayOfFile1 = localFile2.listFiles(new LinkM4u8Filter(this));
          long l = 0L;
          if (arrayOfFile1 != null)
          {
            int k = arrayOfFile1.length;
            for (int n = 0; n < k; n++)
              l += arrayOfFile1[n].length();
            localSohuCacheTask.setTotalSize(l);
            localSohuCacheTask.setIndex(k);
            localSohuCacheTask.setPath(localFile2.getName());
            localSohuCacheTask.setLabel(localFile2.getAbsolutePath());
            localSohuCacheTask.resetMergedCount();
            localSohuCacheTask.setState(MergeState.NOT_MERGER);
            localSohuCacheTask.setChecked(false);
            localSohuCacheTask.setOutputName(paramString2);
            localArrayList.add(localSohuCacheTask);
          }
        }
      }
    }
    return localArrayList;
  }
}
