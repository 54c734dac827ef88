package com.hp.ifc.util;

import com.hp.ifc.io.IAppDataStream;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * A Hashtable that loads and saves its entries through an IAppDataStream: the number of entries,
 * then each key and its value.
 */
public class AppHashTable extends Hashtable {
	public void load(IAppDataStream ads) {
		clear();
		for (int i = ads.readInt(); i > 0; i--) {
			put(ads.readObject(), ads.readObject());
		}
	}

	public synchronized void save(IAppDataStream ads) {
		ads.writeInt(size());
		for (Enumeration e = keys(); e.hasMoreElements();) {
			Object key = e.nextElement();
			ads.writeObject(key);
			ads.writeObject(get(key));
		}
	}
}
