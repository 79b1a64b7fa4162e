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

public final class SohuCacheTask extends CacheFileMerger
{
  public SohuCacheTask(MainActivity paramMainActivity)
  {
    super(paramMainActivity);
  }

  @Override
  public final boolean isMergeable()
  {
    return true;
  }

  @Override
  public final void prepare()
  {
    File localFile = new File(this.label);
    if (localFile.exists())
    {
      AppUtils.deleteRecursively(localFile);
      localFile.delete();
    }
  }

  @Override
  public final void setListener(MergeListener paramMergeListener)
  {
    this.state = MergeState.MERGERING;
    paramMergeListener.shouldContinue(this);
    if ((this.path != null) && (this.label != null) && (this.outputName != null) && (this.index > 0))
    {
      File localFile1 = new File(this.label);
      if (localFile1.exists())
      {
        // the playlist next to the segments lists them in order
        File localFile2 = new File(localFile1, localFile1.getName() + ".m4u8");
        if (localFile2.exists())
        {
          List<File> localArrayList = new ArrayList<File>();
          BufferedReader localBufferedReader = null;
          try
          {
            localBufferedReader = new BufferedReader(new InputStreamReader(new FileInputStream(localFile2)));
            while (true)
            {
              String str1 = localBufferedReader.readLine();
              if (str1 == null)
                break;
              if (!str1.startsWith("#"))
              {
                File localFile4 = new File(str1);
                if (localFile4.exists())
                  localArrayList.add(localFile4);
              }
            }
            if (localArrayList.size() > 0)
            {
              File localFile3 = localArrayList.get(0);
              this.path = FileNameUtils.toFileName(this.path).replace(" ", "") + ".mp4";
              mergeFiles(new File(this.outputName, this.path), localArrayList, paramMergeListener);
              if (this.state != MergeState.NOT_MERGER) // 合并失败或被停止时不改写为已合并
                this.state = MergeState.MERGERED;
              paramMergeListener.shouldContinue(this);
              return;
            }
          }
          catch (FileNotFoundException localFileNotFoundException)
          {
            Log.d("SohuCacheFile", localFileNotFoundException.getMessage());
          }
          catch (IOException localIOException2)
          {
            Log.d("SohuCacheFile", localIOException2.getMessage());
          }
          finally
          {
            if (localBufferedReader != null)
            {
              try
              {
                localBufferedReader.close();
              }
              catch (IOException localIOException4)
              {
                Log.d("SohuCacheFile", localIOException4.getMessage());
              }
            }
          }
        }
      }
    }
    this.state = MergeState.NOT_MERGER;
    paramMergeListener.shouldContinue(this);
  }
}
