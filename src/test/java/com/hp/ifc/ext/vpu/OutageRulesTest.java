/*
 * Builds small INI records and template files in a temporary folder and checks the outage rules
 * against them. session() writes a records file and opens an ApiSDSession on it. A
 * CIOutageInspector or WorkorderOutageInspector reads one record from that session.
 * OutageTemplateMaker.addTimeTemplate turns the record into time template conditions, and
 * section() reads them back as text. DateCalculations and WinINISupport are checked on their own,
 * without a session.
 */
package com.hp.ifc.ext.vpu;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.hp.ifc.ext.exp.WinINISupport;
import com.hp.itsm.api.ApiSDSession;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The rules that mkoutage's jobs rest on, in process: weekday intervals, time template
 * conditions, the cleanup of old entries, date conversions and the settings file.
 */
public class OutageRulesTest {
   /**
    * Each test gets a fresh folder, and every file made by newFile is removed after the test, so
    * files never carry over between tests.
    */
   @Rule
   public TemporaryFolder oTemp = new TemporaryFolder();

   /**
    * The day order here fixes the meaning of each character of an aDays entry: index 0 is Monday
    * and index 6 is Sunday.
    */
   private static final String DAYS = "MONDAY TUESDAY WEDNESDAY THURSDAY FRIDAY SATURDAY SUNDAY";

   /** A records file with one weekly item per entry of aDays (1 for an outage day), ids from 1. */
   private ApiSDSession session(String sStart, String sEnd, String... aDays) throws IOException {
      StringBuffer sRecords = new StringBuffer();
      for (int i = 0; i < aDays.length; i++) {
         // Every item gets the same start and end, so within one file the items differ only in
         // their day flags.
         sRecords.append("[CI " + (i + 1) + "]\nNAME1=host" + i + "\nWEEKLY=true\nOUTAGESTART=" + sStart + "\nOUTAGEEND=" + sEnd + "\n");
         for (int d = 0; d < 7; d++) {
            // Each day is written as true or false, for example "0000001" sets only SUNDAY=true.
            sRecords.append(DAYS.split(" ")[d] + "=" + (aDays[i].charAt(d) == '1') + "\n");
         }
      }
      // Every file also gets workorder 1, which crosses midnight; the last workorder case relies
      // on it and opens a session with no items at all.
      sRecords.append("[WORKORDER 1]\nOUTAGESTART=05/31/2035 22:00\nOUTAGEEND=06/01/2035 02:00\n");
      File oRecords = oTemp.newFile();
      Files.write(oRecords.toPath(), sRecords.toString().getBytes());
      // The records file path goes in the host argument.
      return ApiSDSession.openSession(oRecords.getPath(), "system", "");
   }

   private OutageTemplateMaker maker(String sTemplate, Integer iWO, Integer iCI) throws IOException {
      File oFile = oTemp.newFile();
      Files.write(oFile.toPath(), sTemplate.getBytes());
      // Pass a workorder number or an item number and null for the other, as the tests below do.
      return new OutageTemplateMaker(oFile.getPath(), iWO, iCI, "Name1");
   }

   private static String section(OutageTemplateMaker oOTM, String sName) {
      // The section map holds a Vector of lines for each section name. Tabs are stripped so that
      // the expected strings can ignore indentation.
      return String.join("\n", (Vector) oOTM.getSectionMap().get(sName)).replace("\t", "");
   }

   @Test
   public void weekDayIntervalsAndTheirShifts() throws Exception {
      ApiSDSession oSession = session("01/01/1970 08:00", "01/01/1970 10:00",
         "0000001", "1111100", "1110100", "1111111", "1000011");
      // Each row belongs to item i+1 and holds four arrays: its own intervals, then shifted one
      // day later, one day earlier and two days later. Runs of consecutive days become FROM..TO
      // and single days become ON. A run that ends on Sunday is not joined to a Monday, so
      // "1000011" gives ON Monday plus FROM Saturday TO Sunday.
      String[][][] aExpected = {
         { { "ON Sunday" }, { "ON Monday" }, { "ON Saturday" }, { "ON Tuesday" } },
         { { "FROM Monday TO Friday" }, { "FROM Tuesday TO Saturday" }, { "FROM Sunday TO Thursday" }, { "FROM Wednesday TO Sunday" } },
         { { "FROM Monday TO Wednesday", "ON Friday" }, { "FROM Tuesday TO Thursday", "ON Saturday" },
           { "FROM Sunday TO Tuesday", "ON Thursday" }, { "FROM Wednesday TO Friday", "ON Sunday" } },
         { { "FROM Monday TO Sunday" }, { "FROM Tuesday TO Monday" }, { "FROM Sunday TO Saturday" }, { "FROM Wednesday TO Tuesday" } },
         { { "ON Monday", "FROM Saturday TO Sunday" }, { "ON Tuesday", "FROM Sunday TO Monday" },
           { "ON Sunday", "FROM Friday TO Saturday" }, { "ON Wednesday", "FROM Monday TO Tuesday" } },
      };
      for (int i = 0; i < aExpected.length; i++) {
         CIOutageInspector oCI = new CIOutageInspector(oSession, i + 1);
         assertArrayEquals(aExpected[i][0], oCI.getWeekDayIntervalStrings());
         assertArrayEquals(aExpected[i][1], oCI.getNextWeekDayInterval());
         assertArrayEquals(aExpected[i][2], oCI.getPreviousWeekDayInterval());
         assertArrayEquals(aExpected[i][3], oCI.getNextNextWeekDayInterval());
      }
   }

   @Test
   public void weeklyConditionsFollowTheStartsDatePart() throws Exception {
      // The path is relative, so this test must run from the project root, where the shipped
      // template lives.
      String sEmpty = new String(Files.readAllBytes(new File("src/main/conf/outage.tmpl").toPath()));
      // All three items are flagged for Monday only. A start on 12/31/1969 that runs to 02:00 the
      // next day splits at midnight: 22:00-24:00 on Sunday, then 00:00-02:00 on Monday. A start on
      // 01/02/1970 gives Tuesday. An end of 00:00 on the start's own date is written as 24:00.
      String[][] aCases = {
         { "12/31/1969 22:00", "01/01/1970 02:00", "TIME FROM 22:00 TO 24:00\nWEEKDAY ON Sunday\nTIMETMPLCOND\nTIMECONDTYPE Match\nTIME FROM 00:00 TO 02:00\nWEEKDAY ON Monday\n#" },
         { "01/02/1970 08:00", "01/02/1970 10:00", "TIME FROM 08:00 TO 10:00\nWEEKDAY ON Tuesday\n#" },
         { "01/01/1970 22:00", "01/01/1970 00:00", "TIME FROM 22:00 TO 24:00\nWEEKDAY ON Monday\n#" },
      };
      for (String[] aCase : aCases) {
         OutageTemplateMaker oOTM = maker(sEmpty, null, Integer.valueOf(1));
         assertTrue(oOTM.addTimeTemplate(new CIOutageInspector(session(aCase[0], aCase[1], "1000000"), 1)));
         // Adding "\n#" after the section ties each expected text, which ends in "#", to the
         // section's last lines; the assertion message shows the section itself.
         assertTrue(section(oOTM, OutageTemplateMaker.SD_TIMETEMPLATES) + "#", (section(oOTM, OutageTemplateMaker.SD_TIMETEMPLATES) + "\n#").endsWith(aCase[2]));
      }
   }

   @Test
   public void workorderSpansGiveOneTwoOrThreeConditions() throws Exception {
      String sEmpty = new String(Files.readAllBytes(new File("src/main/conf/outage.tmpl").toPath()));
      // Workorders 1002 and 1003 come from the records file shipped under stubs/sd rather than
      // from one built here.
      ApiSDSession oShipped = ApiSDSession.openSession("stubs/sd/records.ini", "system", "");
      // One day gives a single condition. A span over several days, such as 1003 from the 5th to
      // the 9th, gives three: the evening of the first day, a DATE FROM..TO for the whole middle
      // days, and the morning of the last day. Workorder 1 crosses one midnight and so gives two.
      Object[][] aCases = {
         { oShipped, 1002, "TIME FROM 08:00 TO 17:30\nDATE ON 06/02/2035" },
         { oShipped, 1003, "TIME FROM 20:00 TO 24:00\nDATE ON 06/05/2035\nTIMETMPLCOND\nTIMECONDTYPE Match\nDATE FROM 06/06/2035 TO 06/08/2035\n"
            + "TIMETMPLCOND\nTIMECONDTYPE Match\nTIME FROM 00:00 TO 06:00\nDATE ON 06/09/2035" },
         { session("01/01/1970 08:00", "01/01/1970 10:00"), 1, "TIME FROM 22:00 TO 24:00\nDATE ON 05/31/2035\nTIMETMPLCOND\nTIMECONDTYPE Match\n"
            + "TIME FROM 00:00 TO 02:00\nDATE ON 06/01/2035" },
      };
      for (Object[] aCase : aCases) {
         OutageTemplateMaker oOTM = maker(sEmpty, (Integer) aCase[1], null);
         assertTrue(oOTM.addTimeTemplate(new WorkorderOutageInspector((ApiSDSession) aCase[0], (Integer) aCase[1])));
         String sSection = section(oOTM, OutageTemplateMaker.SD_TIMETEMPLATES);
         // The expected text is prefixed with the last "TIMECONDTYPE Match" so that the whole
         // final condition block is checked.
         assertTrue(sSection, sSection.endsWith("TIMECONDTYPE Match\n" + aCase[2]));
      }
   }

   @Test
   public void cleanupDropsExpiredTemplatesAndTheirManagerConfigurations() throws Exception {
      // Today's date in the default time zone, so that the workorder 5 template is still current.
      String sToday = new SimpleDateFormat("MM/dd/yyyy").format(new Date());
      // Only the constructor runs before the assertions, so it already does the cleanup. The item
      // 88 template ended in January 2020 and goes, together with the manager configuration that
      // names the same item. Workorder 5 (today) and item 89, whose yearly date has a * year, are
      // kept.
      OutageTemplateMaker oOTM = maker("#SD_TIMETEMPLATES_START\n"
         + "TIMETEMPLATE \"timetmpl for Configuration Item 88\"\nTIMETMPLCOND\nDATE FROM 01/01/2020 TO 01/31/2020\n"
         + "TIMETEMPLATE \"timetmpl for Workorder 5\"\nTIMETMPLCOND\nDATE ON " + sToday + "\n"
         + "TIMETEMPLATE \"timetmpl for Configuration Item 89\"\nTIMETMPLCOND\nDATE ON 03/15/*\n"
         + "#SD_TIMETEMPLATES_END\n#SD_RESPMGRCONFIGS_START\n"
         + "\tDESCRIPTION \"responsible manager configuration for Configuration Item 88\"\n\tMSGTARGETRULES\n"
         + "\tDESCRIPTION \"responsible manager configuration for Workorder 5\"\n\tMSGTARGETRULES\n"
         + "\tDESCRIPTION \"responsible manager configuration for Configuration Item 89\"\n\tMSGTARGETRULES\n", null, Integer.valueOf(1));
      String sTemplates = section(oOTM, OutageTemplateMaker.SD_TIMETEMPLATES);
      String sConfigs = section(oOTM, OutageTemplateMaker.SD_MANAGERCONFIGS);

      assertFalse(sTemplates.contains("Item 88"));
      assertTrue(sTemplates.contains("Workorder 5") && sTemplates.contains("Item 89"));
      assertFalse(sConfigs.contains("Item 88"));
      assertTrue(sConfigs.contains("Workorder 5") && sConfigs.contains("Item 89"));

      // A number is only read from the quoted "timetmpl for Workorder n" form. A bare "Workorder
      // 1284", or a number such as "12x4", gives null.
      assertEquals(Integer.valueOf(1284), OutageTemplateMaker.getWorkorderNrFromLine("TIMETEMPLATE \"timetmpl for Workorder 1284\""));
      assertNull(OutageTemplateMaker.getWorkorderNrFromLine("Workorder 1284"));
      assertNull(OutageTemplateMaker.getCInrFromLine("DESCRIPTION \"Configuration Item 12x4\""));
      // For a FROM..TO line the end date is the TO date.
      assertEquals(new SimpleDateFormat("MM/dd/yyyy").parse("12/31/2035"), OutageTemplateMaker.getEndDateFromLine("DATE FROM 01/01/2026 TO 12/31/2035"));
   }

   @Test
   public void sdDaysAndJavaDatesConvertBothWays() {
      // An SD day number counts days with the fraction as the time of day; 25569 is 01/01/1970, so
      // 25569.5 is 0.5 x 86400000 = 43200000 ms, noon UTC.
      assertEquals(43200000L, DateCalculations.sd_date2java_date(Double.valueOf(25569.5)).getTime());
      assertEquals(25569.5, DateCalculations.java_date2sd_date(new Date(43200000L)).doubleValue(), 1e-9);
      assertNull(DateCalculations.sd_date2java_utc_date(null));

      // 10:14:30 and 10:14:29 as day fractions, which the utc conversion rounds to the nearest
      // minute: 10:15 and 10:14, read in the default time zone.
      Date oUp = DateCalculations.sd_date2java_utc_date(Double.valueOf(25569 + (10 * 3600 + 14 * 60 + 30) / 86400.0));
      Date oDown = DateCalculations.sd_date2java_utc_date(Double.valueOf(25569 + (10 * 3600 + 14 * 60 + 29) / 86400.0));
      assertEquals("10:15:00 10:14:00", new SimpleDateFormat("HH:mm:ss").format(oUp) + " " + new SimpleDateFormat("HH:mm:ss").format(oDown));
      assertTrue(DateCalculations.onSameDay(oUp, oDown));
      // 14/1440 of a day is not exact in floating point, yet the result still falls on a whole
      // minute.
      assertEquals(0L, DateCalculations.sd_date2java_utc_date(Double.valueOf(25569 + 14 / 1440.0)).getTime() % 60000);
      // 25570.4 is 09:36 on the next day, so the dates differ.
      assertFalse(DateCalculations.onSameDay(oUp, DateCalculations.sd_date2java_utc_date(Double.valueOf(25570.4))));

      Date oLocal = DateCalculations.sd_date2java_local_date(Double.valueOf(36600.0));
      // getTimezoneOffset is in minutes, so adding it times 60000 undoes the local shift and must
      // give back the plain conversion.
      assertEquals(DateCalculations.sd_date2java_date(Double.valueOf(36600.0)).getTime(), oLocal.getTime() + oLocal.getTimezoneOffset() * 60000L);
   }

   @Test
   public void settingsFileSectionsAndKeysInAnyCase() throws Exception {
      File oFile = oTemp.newFile();
      // A key before any section belongs to none. Keys and values are trimmed, the ";" line counts
      // as a comment, and only the first "=" splits, so the value "check a=b" is kept whole.
      Files.write(oFile.toPath(), "top=ignored\n[Sd]\n hostName = sd.local \n; PASSWORD=secret\n[VPO]\nSYNTAX_CHECK_CMD=check a=b\n".getBytes());
      WinINISupport oIni = new WinINISupport(oFile.getPath());
      Hashtable mSD = oIni.getSection("SD");

      // Section names match in any case, and keys are read back in upper case, so hostName is
      // found as HOSTNAME.
      assertEquals("sd.local", mSD.get("HOSTNAME"));
      assertEquals(1, mSD.size());
      assertEquals("check a=b", oIni.getSection("vpo").get("SYNTAX_CHECK_CMD"));
      assertNull(oIni.getSection("MISSING"));
      try {
         new WinINISupport(new File(oTemp.getRoot(), "missing.conf").getPath());
         // Reached only if the constructor returns, which fails the test.
         assertTrue("no exception for a missing file", false);
      } catch (IOException e) {
         // expected
      }
   }
}
