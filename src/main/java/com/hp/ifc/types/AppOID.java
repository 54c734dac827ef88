package com.hp.ifc.types;

import java.io.Serializable;

/**
 * The id of a repository object, such as a label, a message, an attribute or an entity.
 */
public final class AppOID implements Serializable {
	private final long id;

	public AppOID(long id) {
		this.id = id;
	}

	public long longValue() {
		return id;
	}

	/**
	 * Equal to an AppOID with the same id, and to a Number with the same long value.
	 */
	public boolean equals(Object o) {
		if (o instanceof AppOID) {
			return ((AppOID) o).id == id;
		}
		return (o instanceof Number) && ((Number) o).longValue() == id;
	}

	public int hashCode() {
		return Long.hashCode(id);
	}

	public String toString() {
		return String.valueOf(id);
	}
}
