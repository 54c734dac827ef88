package com.hp.ifc.rep;

import com.hp.ifc.types.AppOID;

import java.io.Serializable;

/**
 * An attribute of the object model: its label, name and system type, the entity it belongs to and
 * the entity it refers to (null when it refers to none).
 */
public class AppAttributeInfo implements Serializable {
	private final AppOID labelID;
	private final String name;
	private final long systemType;
	private final boolean dependent;
	private final boolean partOfIntermediateEntity;
	private final AppEntityInfo entityInfo;
	private final AppEntityInfo entityToInfo;

	public AppAttributeInfo(AppOID labelID, String name, long systemType, boolean dependent,
			boolean partOfIntermediateEntity, AppEntityInfo entityInfo, AppEntityInfo entityToInfo) {
		this.labelID = labelID;
		this.name = name;
		this.systemType = systemType;
		this.dependent = dependent;
		this.partOfIntermediateEntity = partOfIntermediateEntity;
		this.entityInfo = entityInfo;
		this.entityToInfo = entityToInfo;
	}

	public AppOID getLabelID() {
		return labelID;
	}

	public String getName() {
		return name;
	}

	public long getSystemType() {
		return systemType;
	}

	public boolean isDependent() {
		return dependent;
	}

	public boolean isPartOfIntermediateEntity() {
		return partOfIntermediateEntity;
	}

	public AppEntityInfo getEntityInfo() {
		return entityInfo;
	}

	public AppEntityInfo getEntityToInfo() {
		return entityToInfo;
	}
}
