/*
 * Background body of a non-capturing run: it starts the command, keeps its stdin as the task's
 * writer, and starts two StreamLogger threads with no buffer, so both pipes are read and
 * discarded.
 */
package com.cydalor.qvmerger.tools;

import android.util.Log;

import java.io.PrintStream;

/**
 * 静默执行cmd命令使用此类。
 * */
final class SilentProcessRunner implements Runnable {

	final ProcessManager manager;

	private final ProcessTask task;

	SilentProcessRunner(ProcessManager p, ProcessTask t) {
		manager = p;
		task = t;
	}

	@Override
	public final void run() {
		//此处它已是运行态
		try {
			task.process = Runtime.getRuntime().exec(task.command);
			task.writer = new PrintStream(task.process.getOutputStream());
			
			//输出只被读取，不保存
            new StreamLogger(manager, task, null, task.process.getInputStream()).start();
            new StreamLogger(manager, task, null, task.process.getErrorStream()).start();
            
            // Unlike ProcessRunner, it does not wait for the loggers; once the task is removed,
            // isRunning turns false and they stop after their current read.
            task.process.waitFor();
		} catch (Exception e) {
			/*
			 * 可能的异常有IOException，InterruptedException
			 * */
			Log.d("ConsoleManager", "start", e);
		}  finally {
            if (task != null) {
            	manager.stopProcess(task.id);//结束并移除进程
            }
		}

	}

}
