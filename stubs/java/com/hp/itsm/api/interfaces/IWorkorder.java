/* Stand-in for the SD server's client API (stubs/): only the members that mkoutage calls. */
package com.hp.itsm.api.interfaces;

/** A workorder with its occasional outage and its configuration items. */
public interface IWorkorder {
   Long getID();
   IOccasionalOutage getOccasionalOutage();
   IWorkorderCI[] getConfigurationItems();
}
