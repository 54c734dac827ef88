/* Stand-in for the SD server's client API (stubs/): only the members that mkoutage calls. */
package com.hp.itsm.api.interfaces;

/** Opens workorders by id. */
public interface IWorkorderHome {
   IWorkorder openWorkorder(int id);
}
