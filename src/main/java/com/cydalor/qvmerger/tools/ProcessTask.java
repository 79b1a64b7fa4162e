/*
 * Record shared by a manager and its runner thread: id, command, live Process, stdin writer and
 * running flag.
 */
package com.cydalor.qvmerger.tools;

import java.io.PrintStream;

final class ProcessTask {
	/**
	 * id 用作输出图的键名
	 * process 提供控制权
	 * writer指向标准输入
	 * */
	long id;
	Process process;
	
	final ProcessManager manager;
	
	PrintStream writer;
	
	String command;
	
	boolean running = false;
	
	ProcessTask(ProcessManager p) {
		manager = p;
		running = false;
	}
	
	/**
	 * Sends a q line on stdin, closes it and destroys the process; failures are swallowed, and
	 * running always ends false.
	 */
	public final void stop() {
		try {
			if (writer != null) {
				try {
					writer.println("q");
				} catch (Exception e) {
					//ignore
				}
			    writer.close();
			}
			
			process.destroy();
		} catch (Exception e) {

		} finally {
			running = false;
		}
	}

}
