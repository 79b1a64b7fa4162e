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
    String[] arrayOfString = StorageHelper.listStoragePaths();
    String str1 = null;
    if (arrayOfString != null)
    {
      int i = 0;
      while (true)
      {
        int j = arrayOfString.length;
        if (i >= j)
          break;
        File localFile2 = new File(arrayOfString[i] + "/tudou/offlinedata");
        if (localFile2.isDirectory())
        {
          str1 = localFile2.getParent();
          break;
        }
        i++;
      }
    }
    if (str1 == null)
    {
      String str2 = AppUtils.getSdCardPath();
      if ((str2 != null) && (!"".equals(str2.trim())))
        str1 = str2 + "/tudou";
    }
    return str1;
  }

  @Override
  public final boolean isMergeSupported()
  {
    return false;
  }

  @Override
  public final List<YoukuCacheTask> findCaches(MainActivity paramMainActivity, String paramString1, String paramString2)
  {
    ArrayList localArrayList1 = null;
    Log.d("com.cydalor.qvmerger.merger.TudouCacheFactory", "tudou的查找缓冲函数");
    File localFile1 = new File(paramString1);
    File localFile2 = new File(localFile1, "offlinedata");
    if ((localFile2.exists()) && (localFile2.isDirectory()))
    {
      localArrayList1 = new ArrayList();
      File[] arrayOfFile1 = localFile2.listFiles();
      if ((arrayOfFile1 != null) && (arrayOfFile1.length > 0))
      {
        int i = arrayOfFile1.length;
        for (int j = 0; j < i; j++)
        {
          File localFile3 = new File(arrayOfFile1[j], "info");
          if (localFile3.exists())
          {
            YoukuCacheTask localYoukuCacheTask = new YoukuCacheTask(paramMainActivity);
            JsonReader localJsonReader = null;
            try
            {
              localJsonReader = new JsonReader(new InputStreamReader(new FileInputStream(localFile3)));
              localJsonReader.beginObject();
              boolean bool = false;
              String str1 = null;
              while (localJsonReader.hasNext())
              {
                String str2 = localJsonReader.nextName();
                if ("segcount".equalsIgnoreCase(str2))
                  localYoukuCacheTask.setIndex(localJsonReader.nextInt());
                else if ("savepath".equalsIgnoreCase(str2))
                  localYoukuCacheTask.setLabel(localJsonReader.nextString());
                else if ("showname".equalsIgnoreCase(str2))
                  localYoukuCacheTask.setPath(localJsonReader.nextString());
                else if ("size".equalsIgnoreCase(str2))
                  localYoukuCacheTask.setTotalSize(localJsonReader.nextLong());
                else if ("title".equalsIgnoreCase(str2))
                  str1 = localJsonReader.nextString();
                else if ("isEncryption".equalsIgnoreCase(str2))
                {
                  bool = localJsonReader.nextBoolean();
                  // encrypted caches cannot be merged
                  if (bool)
                    break;
                }
                else
                {
                  localJsonReader.skipValue();
                }
              }
              if (!bool)
              {
                if ((str1 != null) && (!"".equals(str1)))
                  localYoukuCacheTask.setPath(str1);
                String str3 = localYoukuCacheTask.getPath();
                localYoukuCacheTask.setPath(str3.replace(" ", ""));
                localYoukuCacheTask.resetMergedCount();
                localYoukuCacheTask.setState(MergeState.NOT_MERGER);
                localYoukuCacheTask.setChecked(false);
                localYoukuCacheTask.setOutputName(paramString2);
                localYoukuCacheTask.setLabel(arrayOfFile1[j].getAbsolutePath());
                localArrayList1.add(localYoukuCacheTask);
              }
            }
            catch (FileNotFoundException localFileNotFoundException)
            {
              Log.d("com.cydalor.qvmerger.merger.TudouCacheFactory", "FileNotFoundException", localFileNotFoundException);
            }
            catch (IOException localIOException1)
            {
              Log.d("com.cydalor.qvmerger.merger.TudouCacheFactory", "IOException", localIOException1);
            }
            finally
            {
              if (localJsonReader != null)
              {
                try
                {
                  localJsonReader.close();
                }
                catch (IOException localIOException2)
                {
                  Log.d("com.cydalor.qvmerger.merger.TudouCacheFactory", "IOException", localIOException2);
                }
              }
            }
          }
        }
      }
    }
    return localArrayList1;
  }
}
