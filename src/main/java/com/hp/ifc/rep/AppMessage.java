package com.hp.ifc.rep;

import java.io.Serializable;

/**
 * A message of the dictionary: its text, whether help is available for it, and its severity.
 */
public class AppMessage implements Serializable {
	public String text;
	public boolean showHelp;
	public int severity;

	public AppMessage(String text, boolean showHelp, int severity) {
		this.text = text;
		this.showHelp = showHelp;
		this.severity = severity;
	}
}
