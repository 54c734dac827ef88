package com.hp.ifc.io;

/**
 * An object that loads and saves itself through an IAppDataStream.
 */
public interface IAppPersistable {
	void load(IAppDataStream ads);

	void save(IAppDataStream ads);

	/**
	 * Returns the file extension for saved objects of this kind, or null when there is none.
	 */
	String getExtension();
}
