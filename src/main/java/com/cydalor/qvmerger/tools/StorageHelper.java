/*
 * Singleton that holds an application Context, which callers must assign before use; until then
 * both helpers return null. getCacheDir derives a directory from the app's external cache path,
 * and listStoragePaths asks the StorageManager for volume paths through reflection.
 */
package com.cydalor.qvmerger.tools;

import android.content.Context;
import android.os.storage.StorageManager;
import android.util.Log;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 此类用来统一外部存储器的操作
 * */
public final class StorageHelper {
	/**
	 * 需要一个实例
	 * 需要访问context
	 * 需要访问外部cache
	 * 获取一下外部存储器列表
	 * */
	
	public Context context;
	
	private static StorageHelper instance;
	
	private StorageHelper() {

	}
	
	public static synchronized StorageHelper getInstance() {
		if (instance == null) {
			instance = new StorageHelper();
		}	
		
		return instance;
	}
	
	public static File getCacheDir() {
		if (getInstance().context == null) {
			return null;
		} else {
			// 外部存储不可用时没有缓存目录，返回null
			File externalCache = getInstance().context.getExternalCacheDir();
			// Climbs two levels from the external cache, e.g. a cache at /x/Android/data/pkg/cache
			// gives /x/Android/data.
			return externalCache == null ? null : externalCache.getParentFile().getParentFile();
		}

	}

	/**
	 * 反射来获得存储器列表
	 * getVolumePaths 枚举外部存储器
	 * */
	public static String[] listStoragePaths() {
		if (getInstance().context == null) {
			return null;
		}
		
		StorageManager sm = (StorageManager) 
				getInstance().context.getSystemService(Context.STORAGE_SERVICE);
		
		String[] paths = null;
		
		try {
			// getVolumePaths is looked up by name and called with no arguments; a null parameter
			// list means a no-argument method.
			Method method = sm.getClass().getMethod("getVolumePaths", null);
			if (method != null) {
				paths = (String[]) method.invoke(sm, null);
			}
			
		} catch (NoSuchMethodException e) {
			Log.d("ResourceManager", "listSdcards", e);
		}  catch (IllegalAccessException e) {
			Log.d("ResourceManager", "listSdcards", e);
		}  catch (IllegalArgumentException e) {
			Log.d("ResourceManager", "listSdcards", e);
		}  catch (InvocationTargetException e) {
			Log.d("ResourceManager", "listSdcards", e);
		} catch (Exception e) {
			Log.d("ResourceManager", "listSdcards", e);
		}
		
		return paths;
	}


}
