/* Stand-in for the SD server's client API (stubs/): only the members that mkoutage calls. */
package com.hp.itsm.api.interfaces;

/** Opens configuration items by id. */
public interface IConfigurationItemHome {
   IConfigurationItem openConfigurationItem(int id);
}
