package com.hp.ifc.rep;

import com.hp.ifc.types.AppOID;

import java.util.Vector;

/**
 * Tells its listeners of updates to cached repository objects.
 */
public final class AppCacheManager {
	private static final Vector listeners = new Vector();

	private AppCacheManager() {}

	public static void addListener(IAppCacheUpdateListener listener) {
		listeners.addElement(listener);
	}

	/**
	 * Tells every listener that the repository object with this id was updated.
	 */
	public static void update(AppOID key, Object data) {
		Object[] all = listeners.toArray();

		for (int i = 0; i < all.length; i++) {
			((IAppCacheUpdateListener) all[i]).cacheUpdate(key, data);
		}
	}
}
