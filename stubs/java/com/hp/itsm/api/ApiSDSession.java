/*
 * Stand-in for the SD server's client API (stubs/). A session serves the workorders and
 * configuration items of a plain records file on this machine, named by the host argument;
 * there is no network. The file is an INI file with one section a record:
 * [WORKORDER n] and [CI n]; see stubs/sd/records.ini.
 */
package com.hp.itsm.api;

import com.hp.ifc.ext.exp.WinINISupport;
import com.hp.itsm.api.interfaces.IConfigurationItem;
import com.hp.itsm.api.interfaces.IConfigurationItemHome;
import com.hp.itsm.api.interfaces.IWorkorder;
import com.hp.itsm.api.interfaces.IWorkorderHome;

import java.io.IOException;
import java.util.Hashtable;

/** A session on the records file; it is its own workorder and configuration item home. */
public class ApiSDSession implements IWorkorderHome, IConfigurationItemHome {
   private WinINISupport oRecords;

   private ApiSDSession(WinINISupport oRecords) {
      this.oRecords = oRecords;
   }

   /**
    * Opens a session on the records file.
    * @param sHost the records file
    * @param sUser not checked by the stand-in
    * @param sPassword not checked by the stand-in
    * @throws IOException when the records file cannot be read
    */
   public static ApiSDSession openSession(String sHost, String sUser, String sPassword) throws IOException {
      if (sHost == null) {
         throw new IOException("No SD host given");
      }
      return new ApiSDSession(new WinINISupport(sHost));
   }

   public IWorkorderHome getWorkorderHome() {
      return this;
   }

   public IConfigurationItemHome getConfigurationItemHome() {
      return this;
   }

   /** @throws RuntimeException when there is no such workorder */
   public IWorkorder openWorkorder(int id) {
      return open("WORKORDER", id);
   }

   /** @throws RuntimeException when there is no such configuration item */
   public IConfigurationItem openConfigurationItem(int id) {
      return open("CI", id);
   }

   private SDRecord open(String sType, int id) {
      Hashtable mFields = oRecords.getSection(sType + " " + id);

      if (mFields == null) {
         throw new RuntimeException("SD has no " + sType + " " + id);
      }
      return new SDRecord(this, new Long(id), mFields);
   }
}
