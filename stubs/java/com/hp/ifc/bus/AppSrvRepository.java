/*
 * Stand-in for the repository server (stubs/): it serves labels and messages per locale and the
 * object model from plain INI files in the folder that the system property ifc.repository.data
 * names (default stubs/repository): <lcid>.ini with [LABELS] (id=text) and [MESSAGES]
 * (id=severity, help, text), and objectmodel.ini with [ENTITIES] and [ATTRIBUTES].
 */
package com.hp.ifc.bus;

import com.hp.ifc.ext.exp.WinINISupport;
import com.hp.ifc.rep.AppAttributeInfo;
import com.hp.ifc.rep.AppEntityInfo;
import com.hp.ifc.rep.AppMessage;
import com.hp.ifc.types.AppOID;
import com.hp.ifc.util.AppHashTable;

import java.io.File;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;

/** Answers with tables keyed by AppOID; throws when its data cannot be read. */
public class AppSrvRepository {
	private static Hashtable section(String file, String name) throws IOException {
		String path = System.getProperty("ifc.repository.data", "stubs/repository") + File.separator + file;
		Hashtable section = new WinINISupport(path).getSection(name);

		if (section == null) {
			throw new IOException("No [" + name + "] in " + path);
		}
		return section;
	}

	private static AppOID oid(String id) {
		return new AppOID(Long.parseLong(id.trim()));
	}

	/** The id, or null for id 0, which stands for none. */
	private static AppOID oidOrNone(String id) {
		return oid(id).longValue() == 0 ? null : oid(id);
	}

	/** Labels (String) by id. */
	public AppHashTable loadLabels(Integer lcid) throws IOException {
		Hashtable labels = section(lcid + ".ini", "LABELS");
		AppHashTable result = new AppHashTable();

		for (Enumeration e = labels.keys(); e.hasMoreElements();) {
			String id = (String) e.nextElement();
			result.put(oid(id), labels.get(id));
		}
		return result;
	}

	/** Messages (AppMessage) by id. */
	public AppHashTable loadMessages(Integer lcid) throws IOException {
		Hashtable messages = section(lcid + ".ini", "MESSAGES");
		AppHashTable result = new AppHashTable();

		for (Enumeration e = messages.keys(); e.hasMoreElements();) {
			String id = (String) e.nextElement();
			String[] fields = ((String) messages.get(id)).split(",", 3);
			result.put(oid(id), new AppMessage(fields[2].trim(), Boolean.parseBoolean(fields[1].trim()), Integer.parseInt(fields[0].trim())));
		}
		return result;
	}

	/**
	 * Entities (AppEntityInfo) and attributes (AppAttributeInfo) by id. An entity is
	 * id=code, default show attribute, text; an attribute is id=entity, entity it refers to,
	 * label, system type, dependent, part of an intermediate entity, name. Id 0 stands for none.
	 */
	public AppHashTable loadObjectModel() throws IOException {
		Hashtable entities = section("objectmodel.ini", "ENTITIES");
		Hashtable attributes = section("objectmodel.ini", "ATTRIBUTES");
		AppHashTable result = new AppHashTable();

		for (Enumeration e = entities.keys(); e.hasMoreElements();) {
			String id = (String) e.nextElement();
			String[] fields = ((String) entities.get(id)).split(",", 3);
			result.put(oid(id), new AppEntityInfo(fields[2].trim(), Boolean.parseBoolean(fields[0].trim()), oidOrNone(fields[1])));
		}
		for (Enumeration e = attributes.keys(); e.hasMoreElements();) {
			String id = (String) e.nextElement();
			String[] fields = ((String) attributes.get(id)).split(",", 7);
			result.put(oid(id), new AppAttributeInfo(oidOrNone(fields[2]), fields[6].trim(),
				Long.parseLong(fields[3].trim()), Boolean.parseBoolean(fields[4].trim()), Boolean.parseBoolean(fields[5].trim()),
				(AppEntityInfo) result.get(oid(fields[0])), (AppEntityInfo) result.get(oid(fields[1]))));
		}
		return result;
	}
}
