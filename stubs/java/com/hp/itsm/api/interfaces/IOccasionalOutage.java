/* Stand-in for the SD server's client API (stubs/): only the members that mkoutage calls. */
package com.hp.itsm.api.interfaces;

/** A workorder's outage period; dates are SD day numbers. */
public interface IOccasionalOutage {
   Double getOutageStart();
   Double getOutageEnd();
}
