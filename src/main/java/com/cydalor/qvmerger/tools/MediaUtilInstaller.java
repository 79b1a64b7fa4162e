/*
 * Installs the mediautil executable into the app's private files directory, from either a
 * downloaded zip or a zip bundled in assets. Both paths write the zip there, extract every entry
 * under its own name, delete the zip and mark mediautil executable. On an I/O failure they delete
 * mediautil so no incomplete binary stays. isInstalled only checks that the file exists.
 */
package com.cydalor.qvmerger.tools;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public final class MediaUtilInstaller
{
	public static String logTag = "XDFileOperator";

    public static Context getPackageContext(Context context, String packageName) {
        Context pkgContext = null;
        // 创建第三方应用的上下文环境
        try {
            // Returns null when the package is not found; the two flags let the caller load that
            // package's code without a security check.
            pkgContext = context.createPackageContext(packageName,
                    Context.CONTEXT_INCLUDE_CODE | Context.CONTEXT_IGNORE_SECURITY);
        } catch (PackageManager.NameNotFoundException e) {
        	Log.d(logTag, "", e);
        }
        return pkgContext;
    }
    
    /**
     * 下载mediautil.zip并解压到data files目录，始终返回null
     * @param context
     * @return
     */
    public static String downloadAndExtract(Context context) {
    	RemoteMediaFetcher mediaFetcher = new RemoteMediaFetcher();
    	FileOutputStream fos = null;
    	ZipFile zf = null;
    	FileOutputStream fosTmp = null;
        DataInputStream zin = null;
        byte[] buf = new byte[1024];
        try {
        	// Runs only when the fetcher is idle or last failed, so a call during an ongoing
        	// download returns at once and does nothing.
        	if(RemoteMediaFetcher.getState() == DownloadState.SLEEP || 
        			RemoteMediaFetcher.getState() == DownloadState.ERROR) {
        		// 下载
        		fos = context.openFileOutput("mediautil.zip", Context.MODE_PRIVATE);
        		mediaFetcher.downloadMediaUtil("https://downloads.example/mediautil/", fos);
        		fos.close();
        		// 解压
		        File dataDir = context.getFilesDir();
        		// Lets other users execute and read the directory while only the owner may write,
        		// so another process can reach mediautil inside it.
        		dataDir.setExecutable(true, false);
        		dataDir.setWritable(true, true);
        		dataDir.setReadable(true, false);
		        Log.d(logTag, "data files目录:" + dataDir);
		        zf = new ZipFile(new File(dataDir, "mediautil.zip"));
		        Enumeration<? extends ZipEntry> entries = zf.entries();
	            while (entries.hasMoreElements()) {
	                ZipEntry entry = entries.nextElement();
	                zin = new DataInputStream(zf.getInputStream(entry));
	                // Each entry name becomes a file name directly in the files directory, and the
	                // later steps look for an entry named mediautil.
	                fosTmp = context.openFileOutput(entry.getName(), Context.MODE_PRIVATE);
	                int numRead = 0;
	                // 写入数据到file中
	                for (;;) {
	                    if ((numRead = zin.read(buf)) == -1)
	                        break;
	                    fosTmp.write(buf, 0, numRead);
	                }
	                zin.close();
	                if(fosTmp != null)
	                	fosTmp.close();
	                Log.d(logTag, entry.getName());
	            }
	            Log.d(logTag, "解压完毕");
	            context.deleteFile("mediautil.zip");
	            File mediaUtil = new File(dataDir, "mediautil");
	            ProcessManager pm = ProcessManager.getInstance();
	            // The extracted binary gets both chmod 755 through a separate process and
	            // setExecutable for all users.
	            pm.execCommand("/system/bin/chmod", "755 " + mediaUtil.getAbsolutePath());
	            mediaUtil.setExecutable(true, false);
	            mediaUtil.setReadable(true, false);
        	}
    	} catch (FileNotFoundException ex) {
            Log.d(logTag, "文件没有找到", ex);
            // Any failure removes mediautil, so isInstalled reports false afterwards.
            context.deleteFile("mediautil");// 不留下不完整的程序
        } catch (IOException ex) {
            Log.d(logTag, "输入输出", ex);
            context.deleteFile("mediautil");
        } finally {
        	if (zf != null) {
        		try {
        			zf.close();
        		} catch (IOException e) {
        			
        		}
        	}
        	// Streams may already be closed in the try block; closing them here covers the case
        	// where an exception left one open.
        	if(fos != null) {
        		try {
        			fos.close();
        		} catch(IOException e) {
        			
        		}
        	}
	        if(zin != null) {
	        	try {
	        		zin.close();
	        	} catch(IOException e) {
	        		
	        	}
	        }
	        if(fosTmp != null) {
	        	try {
	        		fosTmp.close();
	        	} catch(IOException e) {
	        		
	        	}
	        }
        }
        return null;
    }
    
    public static boolean isInstalled(Context context) {
    	// Checks only that the file is present, not that it is executable or complete.
    	File file = new File(context.getFilesDir(), "mediautil");
    	if(file.exists()) return true;
    	return false;
    }
    
    /**
     * 从assets中复制mediautil.zip并解压到data files目录，始终返回null
     */
    public static String extractFromAssets(Context context) {
    	ZipFile zf = null;
        DataInputStream in = null;
        DataInputStream zin = null;
        FileOutputStream fos = null;
        FileOutputStream fosTmp = null;
        byte[] buf = new byte[512];
        int num = 0;
        try {
            in = new DataInputStream(context.getAssets().open(
                    "mediautil.zip"));
            fos = context.openFileOutput("mediautil.zip", Context.MODE_PRIVATE);
            // 读取数据并写入到file中
            for (;;) {
                if ((num = in.read(buf)) == -1)
                    break;
                fos.write(buf, 0, num);
            }
            in.close();
            fos.close();
            
            // 解压
	        File dataDir = context.getFilesDir();
	        dataDir.setExecutable(true, false);
	        dataDir.setWritable(true, true);
	        dataDir.setReadable(true, false);
	        Log.d(logTag, "data files目录:" + dataDir);
	        zf = new ZipFile(new File(dataDir, "mediautil.zip"));
	        Enumeration<? extends ZipEntry> entries = zf.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                zin = new DataInputStream(zf.getInputStream(entry));
                fosTmp = context.openFileOutput(entry.getName(), Context.MODE_PRIVATE);
                int numRead = 0;
                // 写入数据到file中
                for (;;) {
                    if ((numRead = zin.read(buf)) == -1)
                        break;
                    fosTmp.write(buf, 0, numRead);
                }
                zin.close();
                if(fosTmp != null)
                	fosTmp.close();
                Log.d(logTag, entry.getName());
            }
            
            Log.d(logTag, "解压完毕");
            context.deleteFile("mediautil.zip");
            File mediaUtil = new File(dataDir, "mediautil");
            // Unlike the download path, only setExecutable and setReadable are applied here, with
            // no chmod process.
            mediaUtil.setExecutable(true,false);
            mediaUtil.setReadable(true, false);
        } catch (FileNotFoundException ex) {
            Log.d(logTag, "文件没有找到", ex);
            context.deleteFile("mediautil");// 不留下不完整的程序
        } catch (IOException ex) {
            Log.d(logTag, "输入输出", ex);
            context.deleteFile("mediautil");
        } finally {
        	if (zf != null) {
        		try {
        			zf.close();
        		} catch (IOException e) {
        			
        		}
        	}
        	if (in != null) {
        		try {
					in.close();
				} catch (IOException e) {
					Log.d(logTag, "", e);
				}
        	}
        	if(fos != null) {
        		try {
					fos.close();
				} catch (IOException e) {
					Log.d(logTag, "", e);
				}
        	}
	        if(zin != null) {
	        	try {
					zin.close();
				} catch (IOException e) {
					Log.d(logTag, "", e);
				}
	        }
	        if(fosTmp != null) {
	        	try {
					fosTmp.close();
				} catch (IOException e) {
					Log.d(logTag, "", e);
				}
	        }
        }
        // Always returns null; callers learn the outcome from isInstalled.
        return null;
    }
}
