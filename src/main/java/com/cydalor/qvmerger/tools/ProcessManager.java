/*
 * Runs shell commands as child processes, either blocking through execCommand or on background
 * threads through startProcess. startProcess files a ProcessTask under a nanoTime id in a static
 * map and hands it to a runner thread, which calls stopProcess when the command ends to destroy
 * and remove it; isRunning reads that same map. Captured output sits in the shared outputs map
 * under the same id until clearOutput removes it. Both maps are static, so every instance and
 * caller shares them.
 */
package com.cydalor.qvmerger.tools;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 用来管理进程执行
 * */
public final class ProcessManager {
	/**
	 * 提供一个实例
	 * 提供停止进程的功能
	 * 提供获取结果以及清空结果的功能
	 * */

	private static ProcessManager instance = null;
	
	//保存进程信息
	private static ConcurrentHashMap<Long,ProcessTask> processes = new ConcurrentHashMap<Long,ProcessTask>();
	
	//保存控制台输出
	static ConcurrentHashMap<Long,StringBuffer[]> outputs = new ConcurrentHashMap<Long,StringBuffer[]>();
	
	
	private ProcessManager() {}
	
	public static synchronized ProcessManager getInstance() {
		if (instance == null) {
			instance = new ProcessManager();
		}
		
		return instance;
	}
	
	/**
	 * 判断进程是否在运行
	 * @param id 有返回的id
	 * @return true 表示进程正在运行，可能是同步模式，也可能是异步模式
	 * */
	public static boolean isRunning(long id) {
		// An id missing from the map means the task was stopped, removed or never started, so it
		// counts as not running.
		ProcessTask task = processes.get(id);
		
		if (task == null) {
			return false;
		}
		
		return task.running;
	}
	
	
	/**
	 * 停止所有进程，与stopProcess互斥
	 * */
	public final synchronized void stopAll() {
		Iterator<Long> itr = processes.keySet().iterator();
		
		while (itr.hasNext()) {
			processes.get(itr.next()).stop();
		}
		
		// Stopping each task clears its running flag, and clearing the map makes isRunning false
		// for every id, which ends every StreamLogger loop.
		processes.clear();
	}

	/**
	 * 返回控制台输出
	 * @param id 由startProcess提供
	 * @return string 控制台的错误输出
	 * */
	public static String getOutput(long id) {
		StringBuffer[] line = outputs.get(id);
		// Slot 1 is the error-stream buffer that ProcessRunner stores; silent runs store nothing,
		// so for them the result is null.
		if (line == null || line.length != 2 || line[1] == null) {
			return null;
		}
		return line[1].toString();
	}
	
	/**
	 * 清除控制台输出
	 * @param id 由startProcess提供
	 * */
	public static void clearOutput(long id) {
		outputs.remove(id);
	}
	
	/**
	 * 执行命令并等待结束，输出写入日志
	 * @return 进程退出码，出错时为-1
	 * */
	public static int execCommand(String cmd, String arg) {
		Process p = null;
		int ret = -1;
		BufferedReader in[] = new BufferedReader[2];
		
		// Bit 0x02 tracks the standard output reader and bit 0x01 the error reader; each bit is
		// cleared when its reader hits end of stream, and the loop ends at 0.
		int flag = 0x3;
		
		// Command and argument are joined and split on runs of whitespace, so an argument that
		// contains spaces becomes several arguments.
		try {
			// 错误输出并入标准输出，只读一个管道，不会因另一个管道写满而互相等待
			p = new ProcessBuilder((cmd + " " + arg).split("\\s+")).redirectErrorStream(true).start();
			
			in[0] = new BufferedReader(new InputStreamReader(p.getInputStream()));
			in[1] = new BufferedReader(new InputStreamReader(p.getErrorStream()));
			
			while (flag != 0) {
				if ((flag & 0x02) != 0) {
					String line = in[0].readLine();
					if (line != null) {
						Log.d("ConsoleManager", line);
					} else {
						flag &= 0x01;
					}
				}
				
				if ((flag & 0x01) != 0) {
					String line = in[1].readLine();
					if (line != null) {
						Log.e("ConsoleManager", line);
					} else {
						flag &= 0x02;
					}
				}
			}
			
			// Waits only after both streams are drained; the exit code is returned from inside
			// try, and the finally block still closes both readers and destroys the process.
			ret = p.waitFor();
			return ret;
		} catch (Exception e) {
			Log.d("ConsoleManager", "start", e);
		} finally {
			if (in[0] != null) {
				try {
					in[0].close();
				} catch (IOException e) {
					
				}
			}
			if (in[1] != null) {
				try {
					in[1].close();
				} catch (IOException e) {
					
				}
			}
			
			if (p != null) {
				p.destroy();
			}
		}
		
		// Reached only after an exception was logged, so the result stays -1.
		return ret;
		
	}

	/**
	 * @param command 命令行，打印输出
	 * */
	public final long startProcess(String command, boolean print) {
		// Two calls in the same nanoTime tick would share a key, and the later task would replace
		// the earlier one in the map.
		long id = System.nanoTime();//这个比currentTimeMillis精确
		
		ProcessTask task = new ProcessTask(this);
		task.id = id;
		task.command = command;
		// Set before the thread starts, so isRunning is already true for the caller and for the
		// runner's StreamLoggers.
		task.running = true;
		
		// Registered before the runner thread starts, so the runner's final stopProcess and the
		// loggers' isRunning checks find it.
		processes.put(task.id, task);//保存信息
		
		// print picks between capturing output into outputs (ProcessRunner) and only draining it
		// (SilentProcessRunner).
		if (print) {
			new Thread(new ProcessRunner(this, task)).start();
		} else {
			new Thread(new SilentProcessRunner(this, task)).start();
		}

		
		return id;
	}

	/**
	 * 强制停止一个进程
	 * @param id 由startProcess提供的id
	 * */
	public final synchronized void stopProcess(long id) {
		// Removing first means a second call for the same id finds nothing and does nothing; the
		// lock shared with stopAll keeps the two from stopping a task together.
		ProcessTask task = processes.remove(id);
		if (task != null) {
			task.stop();
		}
	}
	
}
