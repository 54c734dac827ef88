package com.hp.ifc.rep;

import com.hp.ifc.types.AppOID;

/**
 * Is told by AppCacheManager when a cached repository object is updated.
 */
public interface IAppCacheUpdateListener {
	/**
	 * @param key the id of the updated repository object
	 * @param data the update, or null
	 */
	void cacheUpdate(AppOID key, Object data);
}
