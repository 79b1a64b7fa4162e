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
        if (new File(paths[i] + "/baidu/video/file").isDirectory())
        {
          cacheDir = new File(paths[i], "baidu").getAbsolutePath();
          break;
        }
        i++;
      }
    }
    if (cacheDir == null)
    {
      String sdCardPath = AppUtils.getSdCardPath();
      if ((sdCardPath != null) && (!"".equals(sdCardPath.trim())))
        cacheDir = sdCardPath + "/baidu";
    }
    return cacheDir;
  }

  @Override
  public final boolean isMergeSupported()
  {
    return false;
  }

  @Override
  public final List<FileListCacheFile> findCaches(MainActivity activity, String cacheDir, String outputName)
  {
    ArrayList tasks = null;
    File fileDir = new File(cacheDir + "/video/file");
    if ((fileDir.exists()) && (fileDir.isDirectory()))
    {
      tasks = new ArrayList();
      File[] videoDirs = fileDir.listFiles(new BaiduDirectoryFilter(this));
      int k = videoDirs.length;
      for (int m = 0; m < k; m++)
      {
        String name = null;
        long totalSize = 0L;
        File videoDir = videoDirs[m];
        int separatorIndex = videoDir.getName().lastIndexOf("_");
        if (separatorIndex >= 0)
          name = videoDir.getName().substring(0, separatorIndex);
        File playlist = new File(videoDirs[m], name + ".bdv");
        List<File> segments = null;
        if (playlist.isFile())
        {
          // the .bdv file is a playlist of the segment files
          BufferedReader reader = null;
          try
          {
            reader = new BufferedReader(new InputStreamReader(new FileInputStream(playlist)));
            if (String.valueOf(reader.readLine()).startsWith("#"))
            {
              segments = new ArrayList<File>();
              totalSize = 0L;
              while (true)
              {
                String line = reader.readLine();
                if (line == null)
                  break;
                if (!line.startsWith("#"))
                {
                  String segmentPath = line.replace("file://", "/");
                  File segment;
                  if (segmentPath.startsWith("/"))
                    segment = new File(segmentPath);
                  else
                    segment = new File(playlist.getParentFile(), segmentPath);
                  if (segment.isFile())
                  {
                    segments.add(segment);
                    totalSize += segment.length();
                  }
                }
              }
            }
          }
          catch (FileNotFoundException e)
          {
          }
          catch (IOException e)
          {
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
              }
            }
          }
        }
        else
        {
          File[] segmentFiles = videoDir.listFiles(new SegmentFileFilter(this));
          if ((segmentFiles == null) || (segmentFiles.length == 0))
            segmentFiles = videoDir.listFiles(new DownloadCfgExcludeFilter(this));
          if ((segmentFiles != null) && (segmentFiles.length > 0))
          {
            Arrays.sort(segmentFiles); // zero-padded segment names: name order is play order
            segments = new ArrayList<File>();
            totalSize = 0L;
            int i1 = segmentFiles.length;
            for (int i2 = 0; i2 < i1; i2++)
            {
              File segment = segmentFiles[i2];
              segments.add(segment);
              totalSize += segment.length();
            }
          }
        }
        if ((segments != null) && (segments.size() > 0) && (name != null) && (!"".equals(name)))
        {
          FileListCacheFile task = new FileListCacheFile(activity);
          task.setFiles(segments);
          task.setIndex(segments.size());
          task.setLabel(videoDir.getAbsolutePath());
          task.setPath(name);
          task.setTotalSize(totalSize);
          task.resetMergedCount();
          task.setChecked(false);
          task.setState(MergeState.NOT_MERGER);
          task.setOutputName(outputName);
          tasks.add(task);
        }
      }
    }
    return tasks;
  }
}
