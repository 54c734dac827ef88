/* Stand-in for the SD server's client API (stubs/): only the members that mkoutage calls. */
package com.hp.itsm.api.interfaces;

/** What identifies the messages to handle during an outage. */
public interface IOutageInfo {
   String getStatusVariable();
   String getApplication();
   String getMsgGroup();
   String getOutageObject();
   String getOutageText();
   String getOutageMsgType();
   String getOutageServiceName();
   IOutageSeverity getSeverity();
   IOutageMsgOperation getMsgOperation();
}
