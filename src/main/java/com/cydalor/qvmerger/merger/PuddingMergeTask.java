package com.cydalor.qvmerger.merger;

import android.util.Log;

import com.google.gson.stream.JsonReader;
import com.cydalor.qvmerger.MainActivity;
import com.cydalor.qvmerger.tools.AppUtils;
import com.cydalor.updater.util.FileNameUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

public final class PuddingMergeTask extends CacheFileMerger
{
  public PuddingMergeTask(MainActivity paramMainActivity)
  {
    super(paramMainActivity);
  }
  
  /**
   * Merges the files listed under filePathList in video_info.json into outputName, keeping the
   * array's order.
   */
  public final void setListener(MergeListener paramMediaMergeListener)
  {
    this.state = MergeState.MERGERING;
    paramMediaMergeListener.shouldContinue(this);
    // index comes from sectionCount, so a value of zero or less ends the task as NOT_MERGER.
    if ((this.path == null) || (this.label == null) || (this.outputName == null) || (this.index <= 0))
    {
      this.state = MergeState.NOT_MERGER;
      paramMediaMergeListener.shouldContinue(this);
      return;
    }
    File localFile = new File(this.label);
    // If the cache folder has gone, the task ends as NOT_MERGER.
    if (!localFile.exists())
    {
      this.state = MergeState.NOT_MERGER;
      paramMediaMergeListener.shouldContinue(this);
      return;
    }
    localFile = new File(localFile, "video_info.json");
    if (localFile.exists())
    {
      JsonReader localJsonReader = null;
      ArrayList localArrayList = new ArrayList();
      try
      {
        localJsonReader = new JsonReader(new InputStreamReader(new FileInputStream(localFile)));
        localJsonReader.beginObject();
        // Reads only the first filePathList and skips every other key.
        while (localJsonReader.hasNext())
          if ("filePathList".equals(localJsonReader.nextName()))
          {
            localJsonReader.beginArray();
            while (localJsonReader.hasNext())
            {
              // each entry carries a 6-character prefix before the file path
              String str = localJsonReader.nextString();
              localArrayList.add(new File(str.substring(6)).getAbsoluteFile());
            }
            localJsonReader.endArray();
            break;
          }
          else
          {
            localJsonReader.skipValue();
          }
        localJsonReader.close();
        localArrayList.get(0);
        String origin =  this.path;
        // path is replaced by the output file name: the sanitized path with spaces removed, plus
        // .mp4.
        this.path = (FileNameUtils.toFileName(this.path).replace(" ", "") + ".mp4");
        mergeFiles(new File(this.outputName, this.path), localArrayList, paramMediaMergeListener);
        if (this.state != MergeState.NOT_MERGER) // 合并失败或被停止时不改写为已合并
          this.state = MergeState.MERGERED;
        paramMediaMergeListener.shouldContinue(this);
        return;
      }
      catch (FileNotFoundException e)
      {
        Log.d("PuddingCacheFile", String.format("%s", new Object[] { e.getMessage() }));
        if (localJsonReader != null)
          try
          {
            localJsonReader.close();
          }
          catch (IOException closeError)
          {
          }
      }
      catch (IOException | IndexOutOfBoundsException localIOException)
      {
        Log.d("PuddingCacheFile", String.format("%s", new Object[] { localIOException.getMessage() }));
        if (localJsonReader != null)
          try
          {
            localJsonReader.close();
          }
          catch (IOException closeError)
          {
          }
      }
      
    }
    // Reached when video_info.json is missing or reading it fails.
    this.state = MergeState.NOT_MERGER;
    paramMediaMergeListener.shouldContinue(this);
  }
  
  public final boolean isMergeable()
  {
    return true;
  }
  

  /**
   * Deletes the cache folder and everything inside it.
   */
  public final void prepare()
  {
	 File f= new File(label);
    if(f.exists()){
       AppUtils.deleteRecursively(f);
       f.delete();
    }
  }
}
