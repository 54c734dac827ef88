/* Stand-in for the SD server's client API (stubs/): only the members that mkoutage calls. */
package com.hp.itsm.api.interfaces;

/** A configuration item; its host name getter is called by reflection. */
public interface IConfigurationItem {
   Long getID();
   IOutageInfo getOutageInfo();
   IPeriodicOutage getPeriodicOutage();
   String getIPAddress();
}
