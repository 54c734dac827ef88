/* Stand-in for the SD server's client API (stubs/): only the members that mkoutage calls. */
package com.hp.itsm.api.interfaces;

/** The operation applied to matching messages. */
public interface IOutageMsgOperation {
   String getText();
}
