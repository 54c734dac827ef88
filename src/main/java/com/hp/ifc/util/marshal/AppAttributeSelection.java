package com.hp.ifc.util.marshal;

import com.hp.ifc.types.AppOID;

import java.util.Vector;

/**
 * A selection of attributes reached through a parent attribute: each value is an attribute id
 * (AppOID) or a nested AppAttributeSelection. The top selection has no parent.
 */
public class AppAttributeSelection {
	private final AppOID parentId;
	private final Vector values = new Vector();

	public AppAttributeSelection(AppOID parentId) {
		this.parentId = parentId;
	}

	public void addValue(Object value) {
		values.addElement(value);
	}

	public int getSize() {
		return values.size();
	}

	public Object getValue(int i) {
		return values.elementAt(i);
	}

	public AppOID getParentId() {
		return parentId;
	}
}
