/*
 * Rebuilds the part list from the base name and count that the factory stored, merges the parts
 * into one .mp4 under outputName via mergeFiles, and reports each state change to the listener.
 * prepare deletes the cache folder.
 */
package com.cydalor.qvmerger.merger;

import com.cydalor.qvmerger.MainActivity;
import com.cydalor.qvmerger.tools.AppUtils;
import com.cydalor.updater.util.FileNameUtils;

import java.io.File;
import java.util.ArrayList;

public final class QvodMergeTask extends CacheFileMerger
{
  public QvodMergeTask(MainActivity activity)
  {
    super(activity);
  }
  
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
    ArrayList partFiles = new ArrayList();
    // Example: path "movie" with index 3 gives movie_0.!mv, movie_1.!mv and movie_2.!mv in the
    // label folder.
    for (int i = 0; i < this.index; i++)
      partFiles.add(new File(this.label, this.path + "_" + i + ".!mv"));
    // path is replaced only after the part names are built, because those names need the original
    // base name.
    this.path = (FileNameUtils.toFileName(this.path).replace(" ", "") + ".mp4");
    mergeFiles(new File(this.outputName, this.path), partFiles, listener);
    if (this.state != MergeState.NOT_MERGER) // 合并失败或被停止时不改写为已合并
      this.state = MergeState.MERGERED;
    listener.shouldContinue(this);
  }
  
  public final boolean isMergeable()
  {
    return true;
  }
  

  public final void prepare()
  {
	 File f= new File(label);
    if(f.exists()){
       AppUtils.deleteRecursively(f);
       f.delete();
    }
  }
}
