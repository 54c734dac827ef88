/* Stand-in for the SD server's client API (stubs/): only the members that mkoutage calls. */
package com.hp.itsm.api.interfaces;

/** A message severity. */
public interface IOutageSeverity {
   String getText();
}
