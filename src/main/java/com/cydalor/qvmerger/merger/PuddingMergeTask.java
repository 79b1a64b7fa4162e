/*
 * Merges one cached video whose part list is stored in the video_info.json of its folder.
 * setListener checks the fields the factory set, reads filePathList from the JSON, merges the
 * listed files into an .mp4 under outputName via the inherited mergeFiles, and reports each state
 * change to the listener. A missing file, a read error or an empty list leaves the state at
 * NOT_MERGER. prepare deletes the cached folder.
 */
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
  public PuddingMergeTask(MainActivity activity)
  {
    super(activity);
  }
  
  /**
   * Runs the merge synchronously. index (the section count) is checked, but the part list comes
   * from the JSON and not from index.
   */
  public final void setListener(MergeListener listener)
  {
    this.state = MergeState.MERGERING;
    listener.shouldContinue(this);
    if ((this.path == null) || (this.label == null) || (this.outputName == null) || (this.index <= 0))
    {
      this.state = MergeState.NOT_MERGER;
      listener.shouldContinue(this);
      return;
    }
    File file = new File(this.label);
    if (!file.exists())
    {
      this.state = MergeState.NOT_MERGER;
      listener.shouldContinue(this);
      return;
    }
    file = new File(file, "video_info.json");
    if (file.exists())
    {
      JsonReader reader = null;
      ArrayList partFiles = new ArrayList();
      try
      {
        reader = new JsonReader(new InputStreamReader(new FileInputStream(file)));
        reader.beginObject();
        while (reader.hasNext())
          if ("filePathList".equals(reader.nextName()))
          {
            reader.beginArray();
            while (reader.hasNext())
            {
              // each entry carries a 6-character prefix before the file path
              String entry = reader.nextString();
              // substring(6) drops the prefix; an entry shorter than six characters throws
              // StringIndexOutOfBoundsException, a subclass of IndexOutOfBoundsException, which
              // the catch below handles.
              partFiles.add(new File(entry.substring(6)).getAbsoluteFile());
            }
            reader.endArray();
            // Stops at the first filePathList and leaves any later keys unread.
            break;
          }
          else
          {
            reader.skipValue();
          }
        reader.close();
        // Throws IndexOutOfBoundsException when the list is empty, so the catch turns that case
        // into NOT_MERGER instead of merging nothing.
        partFiles.get(0);
        // path is replaced by the sanitized file name, spaces removed, plus .mp4.
        this.path = (FileNameUtils.toFileName(this.path).replace(" ", "") + ".mp4");
        mergeFiles(new File(this.outputName, this.path), partFiles, listener);
        if (this.state != MergeState.NOT_MERGER) // 合并失败或被停止时不改写为已合并
          this.state = MergeState.MERGERED;
        listener.shouldContinue(this);
        return;
      }
      catch (FileNotFoundException e)
      {
        Log.d("PuddingCacheFile", String.format("%s", e.getMessage()));
        if (reader != null)
          try
          {
            reader.close();
          }
          catch (IOException closeError)
          {
          }
      }
      catch (IOException | IndexOutOfBoundsException e)
      {
        Log.d("PuddingCacheFile", String.format("%s", e.getMessage()));
        if (reader != null)
          try
          {
            reader.close();
          }
          catch (IOException closeError)
          {
          }
      }
      
    }
    // Reached only after a caught exception or when video_info.json does not exist; the successful
    // path returns earlier.
    this.state = MergeState.NOT_MERGER;
    listener.shouldContinue(this);
  }
  
  public final boolean isMergeable()
  {
    return true;
  }
  

  /**
   * Deletes the cache folder named by label and its contents, then the folder itself if it is
   * still there.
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
