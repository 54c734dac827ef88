package com.hp.ifc.rep;

import com.hp.ifc.types.AppOID;

import java.io.Serializable;

/**
 * An entity of the object model: its text, whether it is a code, and the attribute shown for it
 * by default.
 */
public class AppEntityInfo implements Serializable {
	private final String text;
	private final boolean code;
	private final AppOID defaultShowAttributeID;

	public AppEntityInfo(String text, boolean code, AppOID defaultShowAttributeID) {
		this.text = text;
		this.code = code;
		this.defaultShowAttributeID = defaultShowAttributeID;
	}

	public String getText() {
		return text;
	}

	public boolean isCode() {
		return code;
	}

	public AppOID getDefaultShowAttributeID() {
		return defaultShowAttributeID;
	}
}
