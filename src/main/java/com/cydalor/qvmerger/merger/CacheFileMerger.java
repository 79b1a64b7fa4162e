/*
 * Merges a list of cached segment files into one output file, either by running the external
 * mediautil program on a generated concat list or by plain byte concatenation.
 * MainActivity.isTranscodingMerger() picks which. Both paths move state from NOT_MERGER to
 * MERGERING and end at MERGERED or back at NOT_MERGER. They call the listener after every change
 * so callers can read state and mergedCount. cancel() clears the shared active flag and stops the
 * running process, which ends either loop at its next check.
 */
package com.cydalor.qvmerger.merger;

import android.util.Log;

import com.cydalor.qvmerger.MainActivity;
import com.cydalor.qvmerger.tools.ProcessManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public abstract class CacheFileMerger implements MergeTask {
	
	String path = null;
	String label = null;
	long totalSize = 0;
	String outputName = null;
	private MainActivity activity;
	private boolean checked = false;
	int index = 0;
	/**
	 * The progress unit depends on the path: megabytes written so far while mediautil runs, or
	 * completed input files during byte concatenation.
	 */
	private int mergedCount = 0;
	MergeState state = MergeState.NOT_MERGER;
	/**
	 * Only cancel() changes this, and nothing here sets it back to true, so a cancelled merger
	 * will not merge again.
	 */
	private boolean active = true;
	/**
	 * Id of the current mediautil process in ProcessManager; it stays -1 until one is started.
	 */
	private long taskId = -1;
	
	public CacheFileMerger(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final String getPath() {
		return path;
	}

	@Override
	public final long getTotalSize() {
		return totalSize;
	}
	
	@Override
	public final boolean isChecked() {
		return checked;
	}
	
	@Override
	public final int getIndex() {
		return index;
	}

	/**
	 * Call before a new merge, because catFiles adds to the count instead of starting from zero.
	 */
	public final void resetMergedCount() {
		mergedCount = 0;
	}

	@Override
	public final int getMergedCount() {
		return mergedCount;
	}

	@Override
	public final MergeState getState() {
		return state;
	}

	@Override
	public final void setChecked(boolean checked) {
		this.checked = checked;
	}

	public final void setIndex(int index) {
		this.index = index;
	}
	
	public final void setTotalSize(long totalSize) {
		this.totalSize = totalSize;
	}
	
	public final void setState(MergeState state) {
		this.state = state;
	}
	
	public final void setOutputName(String outputName) {
		this.outputName = outputName;
	}
	
	protected final void mergeFiles(File outputFile, List<File> files, MergeListener listener) {
		// Null or empty input returns without changing state or calling the listener.
		if(outputFile == null || files == null || files.size() <= 0) {
			return;
		}
		
		if(activity.isTranscodingMerger()) {
			state = MergeState.MERGERING;
			listener.shouldContinue(this);
			
			// 使用mediautils合并
			if(files != null && files.size() > 0) {
				File f = null;
				String mediaUtils = activity.getFilesDir() + 
    					"/mediautil";
				String filelist = activity.getFilesDir() + "/filelist";
				// The millisecond suffix gives each run its own list file, and the finally block
				// deletes it however the run ends.
				filelist += System.currentTimeMillis();
				f = new File(filelist);
				
				String cmd = mediaUtils + " -f concat -i " + filelist + 
						" -c copy -y " + outputFile.getAbsolutePath();
				try {
					if(active) {
	//					创建一个文件列表给mediautils这个程序看,列出待合并的文件
						if(!f.exists())
							f.createNewFile();
						f.setReadable(true, false);
						f.setWritable(true, false);
						ProcessManager pm = ProcessManager.getInstance();
						// Only the first input's directory gets its permissions opened, so the
						// other process can read segments that live there.
						pm.execCommand("/system/bin/chmod", "777 -Rf " + files.get(0).getParent());
						PrintWriter pw = new PrintWriter(f, "utf-8");
						
						for(int i = 0; i < files.size(); i++) {
							// Each line has the form file '<absolute path>', and the list order is
							// the order in which the segments are joined.
							pw.println("file '" + files.get(i).getAbsolutePath() + "'");
						}
						pw.close();
						taskId = pm.startProcess(cmd, true);
						
						// 检查进度
						while(pm.isRunning(taskId) && active) {
							if(outputFile.exists()) {
								mergedCount = (int) (outputFile.length() / 1048576);
								listener.shouldContinue(this);
							}
							Thread.sleep(2000);
						}
	                    
						// 检测输出内容是否包含不支持bsf标志
						String content = pm.getOutput(taskId);
	                    pm.clearOutput(taskId);
						// Captures a -bsf: option from process output shaped like to fix it
						// ('-bsf:...'); when found, the first output is deleted and the merge is
						// rerun into an .mkv file named from the old output name.
						Pattern p = Pattern.compile("to fix it \\(\\'(\\-bsf\\:[^\\']+?)\\'");
						Matcher m = p.matcher(content);
						if(m.find() && m.group(1) != null) {
							pm.stopProcess(taskId);
							outputFile.delete();
							outputFile = new File(outputFile.getParentFile(), com.cydalor.updater.util.FileNameUtils.toFileName(outputFile.getName()) + ".mkv");
							String mkvcmd = mediaUtils + " -f concat -i " + filelist + 
									" -c copy  -y " + outputFile.getAbsolutePath();
							taskId = pm.startProcess(mkvcmd, false);
							while(pm.isRunning(taskId) && active) {
								if(outputFile.exists()) {
									mergedCount = (int) (outputFile.length() / 1048576);
									listener.shouldContinue(this);
								}
								Thread.sleep(2000);
							}
						} 
	                    
						// Success is judged only by the output existing as a regular file;
						// anything else falls through to NOT_MERGER.
						if(outputFile.isFile()) {
							state = MergeState.MERGERED;
							listener.shouldContinue(this);
							return;
						}
					}
				} catch(Exception e) {
					Log.d("com.cydalor.qvmerger.merger.AbstractCacheFile", "startMergerWork", e);
				} finally {
					// This runs even after the successful return, so the process is always stopped
					// and the list file removed.
					ProcessManager pm = ProcessManager.getInstance();
					pm.stopProcess(taskId);
					if(f.exists()) {
						f.delete();
					}
				}
			}
			
			state = MergeState.NOT_MERGER;
			listener.shouldContinue(this);
		} else {
			catFiles(outputFile, files, listener);
		}
	}

	@Override
	public final void cancel() {
		// Can be called while a merge runs on another thread; both merge loops see active turn
		// false at their next check, and errors from stopping are ignored.
		active = false;
		try {
			ProcessManager.getInstance().stopProcess(taskId);
		} catch(Exception e) {
		}
	}
	
	@Override
	public void prepare() {
	}
	
	@Override
	public boolean isMergeable() {
		return false;
	}
	
	/**
	 * Copies each input's bytes back to back in list order, 1 KB at a time, after replacing any
	 * existing output file.
	 */
	private void catFiles(File outputFile, List<File> files, MergeListener listener) {
		
		state = MergeState.MERGERING;
		listener.shouldContinue(this);
		
		FileInputStream in = null;
		FileOutputStream out = null;
		byte[] buf = new byte[1024];
		int i = 0, len = 0;
		try {
			if(files == null || files.size() <= 0) {
				state = MergeState.NOT_MERGER;
				listener.shouldContinue(this);
				return;
			}
			i = files.size();
			Log.d("com.cydalor.qvmerger.merger.AbstractCacheFile", "待合并文件数目：" + i);
			
			if(outputFile.exists() && outputFile.isFile())
				outputFile.delete();
			outputFile.createNewFile();
			out = new FileOutputStream(outputFile);
			for(int j = 0; j < i; j++) {
				File file = files.get(j);
				in = new FileInputStream(file);
				while(true) {
					len = in.read(buf);
					if(len != -1) {
						out.write(buf, 0, len);
					} else {
						break;
					}
				}
				in.close();
				// With three inputs the count goes 1, 2, 3, and the listener is asked after each
				// file; a false answer or a cancel stops with NOT_MERGER and leaves the partial
				// output.
				mergedCount ++ ;
				if(!active || !listener.shouldContinue(this)) {
					state = MergeState.NOT_MERGER;
					listener.shouldContinue(this);
					return;
				}
			}
			state = MergeState.MERGERED;
			listener.shouldContinue(this);
			return;
		} catch(IOException e) {
			Log.d("com.cydalor.qvmerger.merger.AbstractCacheFile", "catFiles", e);
		} finally {
			if(in != null) {
				try {
					in.close();
				} catch(IOException e) {
				}
			}
			if(out != null) {
				try {
					out.close();
				} catch(IOException e) {
				}
			}
		}
		// Reached only after an IOException; the partial output stays and the state returns to
		// NOT_MERGER.
		state = MergeState.NOT_MERGER;
		listener.shouldContinue(this);
	}
	
	public final void setPath(String path) {
		this.path = path;
	}
	
	public final void setLabel(String label) {
		this.label = label;
	}

}
