package com.cydalor.qvmerger.merger;

import com.cydalor.qvmerger.MainActivity;
import com.cydalor.qvmerger.tools.AppUtils;
import com.cydalor.qvmerger.tools.StorageHelper;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class BaiduCacheFactory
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
        if (new File(arrayOfString[i] + "/baidu/video/file").isDirectory())
        {
          str1 = new File(arrayOfString[i], "baidu").getAbsolutePath();
          break;
        }
        i++;
      }
    }
    if (str1 == null)
    {
      String str2 = AppUtils.getSdCardPath();
      if ((str2 != null) && (!"".equals(str2.trim())))
        str1 = str2 + "/baidu";
    }
    return str1;
  }

  @Override
  public final boolean isMergeSupported()
  {
    return false;
  }

  @Override
  public final List<FileListCacheFile> findCaches(MainActivity paramMainActivity, String paramString1, String paramString2)
  {
    ArrayList localArrayList1 = null;
    File localFile1 = new File(paramString1 + "/video/file");
    if ((localFile1.exists()) && (localFile1.isDirectory()))
    {
      localArrayList1 = new ArrayList();
      File[] arrayOfFile1 = localFile1.listFiles(new BaiduDirectoryFilter(this));
      int k = arrayOfFile1.length;
      for (int m = 0; m < k; m++)
      {
        String str1 = null;
        long l3 = 0L;
        File localFile3 = arrayOfFile1[m];
        int n = localFile3.getName().lastIndexOf("_");
        if (n >= 0)
          str1 = localFile3.getName().substring(0, n);
        File localFile4 = new File(arrayOfFile1[m], str1 + ".bdv");
        List<File> localArrayList2 = null;
        if (localFile4.isFile())
        {
          // the .bdv file is a playlist of the segment files
          BufferedReader localBufferedReader2 = null;
          try
          {
            localBufferedReader2 = new BufferedReader(new InputStreamReader(new FileInputStream(localFile4)));
            if (String.valueOf(localBufferedReader2.readLine()).startsWith("#"))
            {
              localArrayList2 = new ArrayList<File>();
              l3 = 0L;
              while (true)
              {
                String str3 = localBufferedReader2.readLine();
                if (str3 == null)
                  break;
                if (!str3.startsWith("#"))
                {
                  String str4 = str3.replace("file://", "/");
                  File localFile5;
                  if (str4.startsWith("/"))
                    localFile5 = new File(str4);
                  else
                    localFile5 = new File(localFile4.getParentFile(), str4);
                  if (localFile5.isFile())
                  {
                    localArrayList2.add(localFile5);
                    l3 += localFile5.length();
                  }
                }
              }
            }
          }
          catch (FileNotFoundException localFileNotFoundException)
          {
          }
          catch (IOException localIOException1)
          {
          }
          finally
          {
            if (localBufferedReader2 != null)
            {
              try
              {
                localBufferedReader2.close();
              }
              catch (IOException localIOException2)
              {
              }
            }
          }
        }
        else
        {
          File[] arrayOfFile2 = localFile3.listFiles(new SegmentFileFilter(this));
          if ((arrayOfFile2 == null) || (arrayOfFile2.length == 0))
            arrayOfFile2 = localFile3.listFiles(new DownloadCfgExcludeFilter(this));
          if ((arrayOfFile2 != null) && (arrayOfFile2.length > 0))
          {
            Arrays.sort(arrayOfFile2); // zero-padded segment names: name order is play order
            localArrayList2 = new ArrayList<File>();
            l3 = 0L;
            int i1 = arrayOfFile2.length;
            for (int i2 = 0; i2 < i1; i2++)
            {
              File localFile6 = arrayOfFile2[i2];
              localArrayList2.add(localFile6);
              l3 += localFile6.length();
            }
          }
        }
        if ((localArrayList2 != null) && (localArrayList2.size() > 0) && (str1 != null) && (!"".equals(str1)))
        {
          FileListCacheFile localFileListCacheFile = new FileListCacheFile(paramMainActivity);
          localFileListCacheFile.setFiles(localArrayList2);
          localFileListCacheFile.setIndex(localArrayList2.size());
          localFileListCacheFile.setLabel(localFile3.getAbsolutePath());
          localFileListCacheFile.setPath(str1);
          localFileListCacheFile.setTotalSize(l3);
          localFileListCacheFile.resetMergedCount();
          localFileListCacheFile.setChecked(false);
          localFileListCacheFile.setState(MergeState.NOT_MERGER);
          localFileListCacheFile.setOutputName(paramString2);
          localArrayList1.add(localFileListCacheFile);
        }
      }
    }
    return localArrayList1;
  }
}
