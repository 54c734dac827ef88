package com.hp.ifc.net.tcp;

/**
 * A thread that serves a presentation layer; it carries that client's locale id.
 */
public class AppTcpThread extends Thread {
	private final Integer locale;

	public AppTcpThread(Runnable target, Integer locale) {
		super(target);
		this.locale = locale;
	}

	/** Returns the client's locale id, or null when it has none. */
	public Integer getLocale() {
		return locale;
	}
}
