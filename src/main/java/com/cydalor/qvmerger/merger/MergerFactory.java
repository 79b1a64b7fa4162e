/*
 * Hands out one CacheFactory per merger type number. It creates the factory on first request and
 * holds it only weakly, so it can be collected when unused and rebuilt on a later request.
 */
package com.cydalor.qvmerger.merger;

import android.util.SparseArray;

import java.lang.ref.WeakReference;

public final class MergerFactory {
	private static final SparseArray<WeakReference<CacheFactory>> factoryCache = new SparseArray<WeakReference<CacheFactory>>();

	public static CacheFactory getFactory(int mergerType) {
		// Locking the cache means two threads asking for the same type at once get the same live
		// instance.
		synchronized (factoryCache) {
			WeakReference<CacheFactory> ref = factoryCache.get(mergerType);
			CacheFactory factory = null;
			if (ref != null) {
				// A cleared reference falls through to the switch, which builds a new factory.
				factory = ref.get();
				if (factory != null) {
					return factory;
				}
			}
			switch (mergerType) {
			case 513:
				factory = new QvodCacheFactory();
				break;
			case 514:
				factory = new YoukuCacheFactory();
				break;
			case 517:
				factory = new TudouCacheFactory();
				break;
			case 518:
				factory = new BaiduCacheFactory();
				break;
			case 521:
				factory = new BaiduYunCacheFactory();
				break;
			case 528:
				factory = new SohuCacheFactory();
				break;
			case 529:
				factory = new IqiyiCacheFactory();
				break;
			case 520:
				factory = new BiliCacheFactory();
				break;
			case 530:
				factory = new BaofengCacheFactory();
				break;
			case 531:
				factory = new QQLiveCacheFactory();
				break;
			case 532:
				factory = new PuddingCacheFactory();
				break;
			case 519:
				factory = new CustomCacheFactory();
				break;
			// An unknown type number returns null and caches nothing, so callers must handle null.
			default:
				break;
			}
			if (factory != null) {
				factoryCache.put(mergerType, new WeakReference<CacheFactory>(factory));
			}
			return factory;
		}
	}
}
