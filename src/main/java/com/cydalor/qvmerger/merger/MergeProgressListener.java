/*
 * Connects merge tasks to the async task: each state change is published as progress, and the
 * service's running flag decides whether merging goes on.
 */
package com.cydalor.qvmerger.merger;

final class MergeProgressListener
  implements MergeListener
{
  final MergeAsyncTask task;

  MergeProgressListener(MergeAsyncTask task)
  {
    this.task = task;
  }
  
  public final boolean shouldContinue(MergeTask mergeTask)
  {
    this.task.reportProgress(mergeTask);
    return this.task.service.running;
  }
}
