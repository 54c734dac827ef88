/* Stand-in for the SD server's client API (stubs/): only the members that mkoutage calls. */
package com.hp.itsm.api.interfaces;

/** The link between a workorder and one of its configuration items. */
public interface IWorkorderCI {
   boolean getOutageAffected();
   IOutageInfo getOutageInfo();
   IConfigurationItem getConfigurationItem();
}
