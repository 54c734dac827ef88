package com.hp.ifc.util;

import java.lang.reflect.Array;
import java.util.Vector;

/**
 * A list of items that hands them out as an array of a given class.
 */
public class AppList extends Vector {
	public void addItem(Object item) {
		addElement(item);
	}

	/**
	 * Returns the items in an array whose component type is itemClass.
	 */
	public Object[] getAllItems(Class itemClass) {
		Object[] items = (Object[]) Array.newInstance(itemClass, size());
		copyInto(items);
		return items;
	}
}
