package com.cydalor.qvmerger.merger;

import android.util.Log;

import com.cydalor.qvmerger.MainActivity;
import com.cydalor.qvmerger.tools.AppUtils;
import com.cydalor.updater.util.FileNameUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public final class YoukuCacheTask extends CacheFileMerger
{
  public YoukuCacheTask(MainActivity activity)
  {
    super(activity);
  }

  @Override
  public final boolean isMergeable()
  {
    return true;
  }

  @Override
  public final void prepare()
  {
    File dir = new File(this.label);
    if (dir.exists())
    {
      AppUtils.deleteRecursively(dir);
      dir.delete();
    }
  }

  @Override
  public final void setListener(MergeListener listener)
  {
    this.state = MergeState.MERGERING;
    listener.shouldContinue(this);
    if ((this.path != null) && (this.label != null) && (this.outputName != null) && (this.index > 0))
    {
      File dir = new File(this.label);
      if (dir.exists())
      {
        File playlist = new File(dir, "youku.m3u8");
        // fall back to any other "youku." playlist in the folder
        if (!playlist.isFile())
        {
          File[] playlists = dir.listFiles(new YoukuFileFilter(this));
          if ((playlists != null) && (playlists.length > 0))
            playlist = playlists[0];
        }
        if ((playlist != null) && (playlist.isFile()))
        {
          List<File> segments = new ArrayList<File>();
          BufferedReader reader = null;
          try
          {
            reader = new BufferedReader(new InputStreamReader(new FileInputStream(playlist)));
            while (true)
            {
              String line = reader.readLine();
              if (line == null)
                break;
              if (!line.startsWith("#"))
              {
                File segment = new File(line);
                if (segment.exists())
                  segments.add(segment);
              }
            }
            if (segments.size() > 0)
            {
              this.path = FileNameUtils.toFileName(this.path).replace(" ", "") + ".mp4";
              mergeFiles(new File(this.outputName, this.path), segments, listener);
              if (this.state != MergeState.NOT_MERGER) // 合并失败或被停止时不改写为已合并
                this.state = MergeState.MERGERED;
              listener.shouldContinue(this);
              return;
            }
          }
          catch (FileNotFoundException e)
          {
            Log.d("com.cydalor.qvmerger.merger.TudouCacheFile", e.getMessage());
          }
          catch (IOException e)
          {
            Log.d("com.cydalor.qvmerger.merger.TudouCacheFile", e.getMessage());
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
                Log.d("com.cydalor.qvmerger.merger.TudouCacheFile", e.getMessage());
              }
            }
          }
        }
      }
    }
    this.state = MergeState.NOT_MERGER;
    listener.shouldContinue(this);
  }
}
