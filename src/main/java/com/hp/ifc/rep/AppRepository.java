package com.hp.ifc.rep;

import com.hp.ifc.types.AppOID;
import com.hp.ifc.util.AppHashTable;
import com.hp.ifc.util.AppLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.lang.reflect.InvocationTargetException;

/**
 * Asks the repository server for repository objects and keeps a copy of each answer in the
 * cache, where AppUtilities.loadObject reads it back when the server cannot answer.
 */
public final class AppRepository {
	/** The repository server's class. */
	static final String SERVER = "com.hp.ifc.bus.AppSrvRepository";

	private AppRepository() {}

	/**
	 * Asks the server for a repository object and stores the answer in the cache file.
	 * @param id the repository object's id, named in the log
	 * @param cacheFile the file that keeps the answer
	 * @param serverClass the server's class
	 * @param method the server's method
	 * @param args its arguments
	 * @return the answer
	 * @throws Exception when the server cannot answer
	 */
	public static Object refresh(long id, String cacheFile, String serverClass, String method, Object[] args) throws Exception {
		Object answer = askServer(serverClass, method, args);

		try {
			new File(cacheFile).getAbsoluteFile().getParentFile().mkdirs();
			ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(cacheFile));
			out.writeObject(answer);
			out.close();
		} catch (IOException e) {
			AppLog.log("System", "Cannot cache repository object " + id + " in " + cacheFile + ": " + e);
		}
		return answer;
	}

	/**
	 * Asks the server for the text of one label.
	 * @return the text, or null when the server has no such label
	 * @throws Exception when the server cannot answer
	 */
	public static String getLabelTextFromServer(AppOID id, int lcid) throws Exception {
		return (String) ((AppHashTable) askServer(SERVER, "loadLabels", new Object[] { new Integer(lcid) })).get(id);
	}

	/**
	 * Calls the server's method with these arguments, whose classes select the method.
	 */
	static Object askServer(String serverClass, String method, Object[] args) throws Exception {
		Class[] types = new Class[args.length];

		for (int i = 0; i < args.length; i++) {
			types[i] = args[i].getClass();
		}
		Class server = Class.forName(serverClass);
		try {
			return server.getMethod(method, types).invoke(server.getDeclaredConstructor().newInstance(), args);
		} catch (InvocationTargetException e) {
			throw e.getCause() instanceof Exception ? (Exception) e.getCause() : e;
		}
	}
}
