/* Stand-in for the SD server's client API (stubs/): only the members that mkoutage calls. */
package com.hp.itsm.api.interfaces;

/** A weekly or yearly outage; dates and times are SD day numbers. */
public interface IPeriodicOutage {
   Boolean getWeekly();
   Boolean getYearly();
   Boolean getMonday();
   Boolean getTuesday();
   Boolean getWednesday();
   Boolean getThursday();
   Boolean getFriday();
   Boolean getSaturday();
   Boolean getSunday();
   Double getYearlyOutageDate();
   Double getRecurrenceStartDate();
   Double getRecurrenceEndDate();
   Double getOutageStart();
   Double getOutageEnd();
}
