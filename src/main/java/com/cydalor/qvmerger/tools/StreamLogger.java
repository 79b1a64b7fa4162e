/*
 * Thread that reads one process stream line by line until end of stream or until the task no
 * longer counts as running. Each line is appended to the given buffer with CRLF; with a null
 * buffer, lines are read and dropped. The reader, and with it the stream, is closed when the loop
 * ends.
 */
package com.cydalor.qvmerger.tools;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

final class StreamLogger extends Thread {

	final ProcessManager manager;
	
	private InputStream stream = null;
	private BufferedReader reader = null;
	private StringBuffer buffer = null;
	private String line = null;
	private ProcessTask task;
	
	public StreamLogger(ProcessManager m, ProcessTask t, StringBuffer sb, InputStream is) {
		super();
		manager = m;
		task = t;
		
		buffer = sb;
		stream = is;
	}
	
	@Override
	public final void run() {
        try {
            reader = new BufferedReader(new InputStreamReader(stream));
            //进程运行期间持续读取输出，读到结尾为止
            while (ProcessManager.isRunning(task.id) && (line = reader.readLine()) != null) {
                if (buffer != null) {
                    buffer.append(line).append("\r\n");
                }
            }
        } catch (Exception e) {
        	Log.d("ConsoleManager", "ProcessLog", e);
        } finally {
            if (reader != null) {
                try {
					reader.close();
				} catch (IOException e) {
					//ignore
				}
            }
        }
    }

}
