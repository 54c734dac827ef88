package com.hp.ifc.util;

import com.hp.ifc.types.AppOID;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;

/**
 * Helpers for files, strings and ids.
 */
public final class AppUtilities {
	private AppUtilities() {}

	/**
	 * Reads back the object that was stored in a file with Java serialization.
	 * @throws IOException when the file cannot be read or holds no object of a known class
	 */
	public static Object loadObject(String file) throws IOException {
		ObjectInputStream in = new ObjectInputStream(new FileInputStream(file));

		try {
			return in.readObject();
		} catch (ClassNotFoundException e) {
			throw new IOException(e);
		} finally {
			in.close();
		}
	}

	/**
	 * Replaces every occurrence of what in text with with.
	 * @param ignoreCase if true, occurrences are matched whatever their case
	 */
	public static String replace(String text, String what, String with, boolean ignoreCase) {
		StringBuffer result = new StringBuffer();
		int i = 0;

		while (i < text.length()) {
			if (what.length() > 0 && text.regionMatches(ignoreCase, i, what, 0, what.length())) {
				result.append(with);
				i += what.length();
			} else {
				result.append(text.charAt(i++));
			}
		}
		return result.toString();
	}

	/**
	 * Returns a caption without the '&' that marks its accelerator key; "&&" stands for one '&'.
	 */
	public static String toCaptionWithoutAmpersand(String caption) {
		if (caption == null) {
			return null;
		}
		StringBuffer result = new StringBuffer();

		for (int i = 0; i < caption.length(); i++) {
			if (caption.charAt(i) == '&' && i + 1 < caption.length()) {
				i++;
			}
			result.append(caption.charAt(i));
		}
		return result.toString();
	}

	/**
	 * Compares two ids; two nulls are equal.
	 */
	public static boolean equals(AppOID one, AppOID two) {
		return one == null ? two == null : one.equals(two);
	}
}
