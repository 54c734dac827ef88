package com.hp.ifc.rep;

import com.hp.ifc.sys.AppSystem;
import com.hp.ifc.types.AppOID;
import com.hp.ifc.util.AppHashTable;
import com.hp.ifc.util.AppLog;
import com.hp.ifc.util.AppUtilities;

import java.io.IOException;

/**
 * The entities and attributes of the object model, by id, as the repository server hands them
 * out; when it cannot, as cached by the last answer.
 */
public final class AppObjectModel {
	private static AppHashTable model = null;

	private AppObjectModel() {}

	/** Returns the attribute with this id, or null when it is unknown. */
	public static AppAttributeInfo getAttributeInfo(AppOID id) {
		Object info = getModel().get(id);
		return info instanceof AppAttributeInfo ? (AppAttributeInfo) info : null;
	}

	/** Returns the entity with this id, or null when it is unknown. */
	public static AppEntityInfo getEntityInfo(AppOID id) {
		Object info = getModel().get(id);
		return info instanceof AppEntityInfo ? (AppEntityInfo) info : null;
	}

	private static synchronized AppHashTable getModel() {
		if (model == null) {
			String cacheFile = AppSystem.getCacheFolder() + "objectmodel.rep";
			try {
				// the object model has no repository id of its own here
				model = (AppHashTable) AppRepository.refresh(0L, cacheFile, AppRepository.SERVER, "loadObjectModel", new Object[0]);
			} catch (Exception e) {
				try {
					model = (AppHashTable) AppUtilities.loadObject(cacheFile);
				} catch (IOException ioex) {
					AppLog.log("System", "No object model: " + e);
					return new AppHashTable();
				}
			}
		}
		return model;
	}
}
