package com.hp.ifc.sys;

import java.io.File;

/**
 * The settings of this installation, from system properties: ifc.cache (the cache folder,
 * default "cache"), ifc.repo (the repository folder that holds locales, default "repo"),
 * ifc.server (true on a server) and ifc.tiers (3 on a 3-tier server).
 */
public final class AppSystem {
	private AppSystem() {}

	private static String folder(String property, String defaultFolder) {
		String folder = System.getProperty(property, defaultFolder);
		return folder.endsWith(File.separator) ? folder : folder + File.separator;
	}

	/** Returns the cache folder, ending in a separator. */
	public static String getCacheFolder() {
		return folder("ifc.cache", "cache");
	}

	/** Returns the folder of a locale's repository files, such as repo/locales/1033/. */
	public static String getLocaleFolder(int lcid) {
		return folder("ifc.repo", "repo") + "locales" + File.separator + lcid + File.separator;
	}

	public static boolean isServer() {
		return Boolean.getBoolean("ifc.server");
	}

	public static boolean is3TierServer() {
		return isServer() && "3".equals(System.getProperty("ifc.tiers"));
	}
}
