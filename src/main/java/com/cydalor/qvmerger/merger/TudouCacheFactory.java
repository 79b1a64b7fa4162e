package com.cydalor.qvmerger.merger;

import android.util.Log;

import com.google.gson.stream.JsonReader;
import com.cydalor.qvmerger.MainActivity;
import com.cydalor.qvmerger.tools.AppUtils;
import com.cydalor.qvmerger.tools.StorageHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public final class TudouCacheFactory
  implements CacheFactory
{
  @Override
  public final String getCacheDirectory()
  {
    String[] paths = StorageHelper.listStoragePaths();
    String cacheDir = null;
    if (paths != null)
    {
      int i = 0;
      while (true)
      {
        int j = paths.length;
        if (i >= j)
          break;
        File offlineDir = new File(paths[i] + "/tudou/offlinedata");
        if (offlineDir.isDirectory())
        {
          cacheDir = offlineDir.getParent();
          break;
        }
        i++;
      }
    }
    if (cacheDir == null)
    {
      String sdCardPath = AppUtils.getSdCardPath();
      if ((sdCardPath != null) && (!"".equals(sdCardPath.trim())))
        cacheDir = sdCardPath + "/tudou";
    }
    return cacheDir;
  }

  @Override
  public final boolean isMergeSupported()
  {
    return false;
  }

  @Override
  public final List<YoukuCacheTask> findCaches(MainActivity activity, String cacheDir, String outputName)
  {
    ArrayList tasks = null;
    Log.d("com.cydalor.qvmerger.merger.TudouCacheFactory", "tudou的查找缓冲函数");
    File tudouDir = new File(cacheDir);
    File offlineDir = new File(tudouDir, "offlinedata");
    if ((offlineDir.exists()) && (offlineDir.isDirectory()))
    {
      tasks = new ArrayList();
      File[] videoDirs = offlineDir.listFiles();
      if ((videoDirs != null) && (videoDirs.length > 0))
      {
        int i = videoDirs.length;
        for (int j = 0; j < i; j++)
        {
          File infoFile = new File(videoDirs[j], "info");
          if (infoFile.exists())
          {
            YoukuCacheTask task = new YoukuCacheTask(activity);
            JsonReader reader = null;
            try
            {
              reader = new JsonReader(new InputStreamReader(new FileInputStream(infoFile)));
              reader.beginObject();
              boolean encrypted = false;
              String title = null;
              while (reader.hasNext())
              {
                String key = reader.nextName();
                if ("segcount".equalsIgnoreCase(key))
                  task.setIndex(reader.nextInt());
                else if ("savepath".equalsIgnoreCase(key))
                  task.setLabel(reader.nextString());
                else if ("showname".equalsIgnoreCase(key))
                  task.setPath(reader.nextString());
                else if ("size".equalsIgnoreCase(key))
                  task.setTotalSize(reader.nextLong());
                else if ("title".equalsIgnoreCase(key))
                  title = reader.nextString();
                else if ("isEncryption".equalsIgnoreCase(key))
                {
                  encrypted = reader.nextBoolean();
                  // encrypted caches cannot be merged
                  if (encrypted)
                    break;
                }
                else
                {
                  reader.skipValue();
                }
              }
              if (!encrypted)
              {
                if ((title != null) && (!"".equals(title)))
                  task.setPath(title);
                task.setPath(task.getPath().replace(" ", ""));
                task.resetMergedCount();
                task.setState(MergeState.NOT_MERGER);
                task.setChecked(false);
                task.setOutputName(outputName);
                task.setLabel(videoDirs[j].getAbsolutePath());
                tasks.add(task);
              }
            }
            catch (FileNotFoundException e)
            {
              Log.d("com.cydalor.qvmerger.merger.TudouCacheFactory", "FileNotFoundException", e);
            }
            catch (IOException e)
            {
              Log.d("com.cydalor.qvmerger.merger.TudouCacheFactory", "IOException", e);
            }
            finally
            {
              if (reader != null)
              {
                try
                {
                  reader.close();
                }
                catch (IOException e)
                {
                  Log.d("com.cydalor.qvmerger.merger.TudouCacheFactory", "IOException", e);
                }
              }
            }
          }
        }
      }
    }
    return tasks;
  }
}
