/*
 * Stand-in for the SD server's client API (stubs/): one workorder or configuration item of the
 * records file. Dates are written there as MM/dd/yyyy HH:mm (UTC) and handed out as SD day numbers.
 */
package com.hp.itsm.api;

import com.hp.ifc.ext.vpu.DateCalculations;
import com.hp.itsm.api.interfaces.IConfigurationItem;
import com.hp.itsm.api.interfaces.IOccasionalOutage;
import com.hp.itsm.api.interfaces.IOutageInfo;
import com.hp.itsm.api.interfaces.IOutageMsgOperation;
import com.hp.itsm.api.interfaces.IOutageSeverity;
import com.hp.itsm.api.interfaces.IPeriodicOutage;
import com.hp.itsm.api.interfaces.IWorkorder;
import com.hp.itsm.api.interfaces.IWorkorderCI;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.TimeZone;

/**
 * A record's fields by upper case name. A workorder lists its items in ITEMS and the
 * outage-affected ones in AFFECTED; a workorder item hands on the item's own outage info.
 */
public class SDRecord implements IWorkorder, IConfigurationItem, IOccasionalOutage, IPeriodicOutage, IOutageInfo {
   private ApiSDSession oSession;
   private Long lID;
   private Hashtable mFields;

   SDRecord(ApiSDSession oSession, Long lID, Hashtable mFields) {
      this.oSession = oSession;
      this.lID = lID;
      this.mFields = mFields;
   }

   private String text(String sField) {
      return (String) mFields.get(sField);
   }

   private Boolean flag(String sField) {
      return text(sField) == null ? null : Boolean.valueOf(text(sField));
   }

   private Double date(String sField) {
      if (text(sField) == null) {
         return null;
      }
      SimpleDateFormat oFormat = new SimpleDateFormat("MM/dd/yyyy HH:mm");
      oFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
      try {
         return DateCalculations.java_date2sd_date(oFormat.parse(text(sField)));
      } catch (ParseException e) {
         throw new RuntimeException("Bad date in " + sField + " of SD record " + lID + ": " + text(sField));
      }
   }

   public Long getID() { return lID; }
   public String getName1() { return text("NAME1"); }
   public String getIPAddress() { return text("IPADDRESS"); }

   public IOccasionalOutage getOccasionalOutage() { return this; }
   public Double getOutageStart() { return date("OUTAGESTART"); }
   public Double getOutageEnd() { return date("OUTAGEEND"); }

   public IWorkorderCI[] getConfigurationItems() {
      StringTokenizer oItems = new StringTokenizer(text("ITEMS") == null ? "" : text("ITEMS"), ", ");
      String sAffected = "," + (text("AFFECTED") == null ? "" : text("AFFECTED").replace(" ", "")) + ",";
      IWorkorderCI[] aItems = new IWorkorderCI[oItems.countTokens()];

      for (int i = 0; i < aItems.length; i++) {
         String sItem = oItems.nextToken();
         final IConfigurationItem oItem = oSession.openConfigurationItem(Integer.parseInt(sItem));
         final boolean bAffected = sAffected.indexOf("," + sItem + ",") >= 0;

         aItems[i] = new IWorkorderCI() {
            public boolean getOutageAffected() { return bAffected; }
            public IOutageInfo getOutageInfo() { return oItem.getOutageInfo(); }
            public IConfigurationItem getConfigurationItem() { return oItem; }
         };
      }
      return aItems;
   }

   public IOutageInfo getOutageInfo() { return this; }
   public IPeriodicOutage getPeriodicOutage() { return (text("WEEKLY") == null && text("YEARLY") == null) ? null : this; }

   public Boolean getWeekly() { return flag("WEEKLY"); }
   public Boolean getYearly() { return flag("YEARLY"); }
   public Boolean getMonday() { return flag("MONDAY"); }
   public Boolean getTuesday() { return flag("TUESDAY"); }
   public Boolean getWednesday() { return flag("WEDNESDAY"); }
   public Boolean getThursday() { return flag("THURSDAY"); }
   public Boolean getFriday() { return flag("FRIDAY"); }
   public Boolean getSaturday() { return flag("SATURDAY"); }
   public Boolean getSunday() { return flag("SUNDAY"); }
   public Double getYearlyOutageDate() { return date("YEARLYOUTAGEDATE"); }
   public Double getRecurrenceStartDate() { return date("RECURRENCESTARTDATE"); }
   public Double getRecurrenceEndDate() { return date("RECURRENCEENDDATE"); }

   public String getStatusVariable() { return text("STATUSVARIABLE"); }
   public String getApplication() { return text("APPLICATION"); }
   public String getMsgGroup() { return text("MSGGROUP"); }
   public String getOutageObject() { return text("OUTAGEOBJECT"); }
   public String getOutageText() { return text("OUTAGETEXT"); }
   public String getOutageMsgType() { return text("OUTAGEMSGTYPE"); }
   public String getOutageServiceName() { return text("OUTAGESERVICENAME"); }

   public IOutageSeverity getSeverity() {
      final String sText = text("SEVERITY");
      return sText == null ? null : new IOutageSeverity() { public String getText() { return sText; } };
   }

   public IOutageMsgOperation getMsgOperation() {
      final String sText = text("MSGOPERATION");
      return sText == null ? null : new IOutageMsgOperation() { public String getText() { return sText; } };
   }
}
