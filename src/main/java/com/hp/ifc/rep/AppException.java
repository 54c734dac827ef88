package com.hp.ifc.rep;

/**
 * A failure in the repository layer.
 */
public class AppException extends Exception {
	public AppException() {}
}
