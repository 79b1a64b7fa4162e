/*
 * Background body of a capturing run: it starts the task's command, keeps its stdin as the task's
 * writer, and has two StreamLogger threads copy stdout and stderr into buffers. After the process
 * exits and both loggers finish, the manager always stops and removes the task.
 */
package com.cydalor.qvmerger.tools;

import android.util.Log;

import java.io.PrintStream;

final class ProcessRunner implements Runnable {

	final ProcessManager manager;
	
	private final ProcessTask task;

	ProcessRunner(ProcessManager p, ProcessTask t) {
		manager = p;
		task = t;
	}
	
	@Override
	public final void run() {
		//此处它已是运行态
		StringBuffer normal = new StringBuffer();
		StringBuffer error = new StringBuffer();
		
		// Buffers are published before exec, so getOutput sees partial output while the process
		// runs; slot 0 is stdout and slot 1 stderr.
		ProcessManager.outputs.put(task.id, new StringBuffer[]{normal, error});
		
		try {
			task.process = Runtime.getRuntime().exec(task.command);
			task.writer = new PrintStream(task.process.getOutputStream());
			
            StreamLogger out = new StreamLogger(manager, task, normal, task.process.getInputStream());
            out.start();
            StreamLogger err = new StreamLogger(manager, task, error, task.process.getErrorStream());
            err.start();
            
            task.process.waitFor();
            // 等输出读完再结束并移除进程，最后几行输出不会丢失
            out.join();
            err.join();
		} catch (Exception e) {
			Log.d("ConsoleManager", "start", e);
		}  finally {
            if (task != null) {
            	manager.stopProcess(task.id);//结束并移除进程
            }
        } 

	}

}
