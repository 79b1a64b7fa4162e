/*
 * Holds process-wide state that activities and services share through getApplication(): merge
 * tasks, the HTTP server, the destination directory and the transcoding flag.
 */
package com.cydalor.qvmerger;

import android.app.Application;

import com.cydalor.qvmerger.merger.MergeTask;
import com.cydalor.qvmerger.net.HttpServer;

import java.util.List;

public class CydaLorApplication extends Application {

    public List<MergeTask> mergeTasks = null;

    public HttpServer server = null;

    public String destDir;

    public boolean transcodingMerger = false;
}
