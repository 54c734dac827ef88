/*
 * Runs the mkoutage main class in a separate JVM for each case, inside a fresh folder under target
 * that holds copies of the files in src/main/conf. Each test then checks the exit code, the merged
 * output, and the outage.tmpl and mkoutage.log the child leaves behind. inFolder must come first
 * in every test, because start, read and setting all resolve files against oDir. run fills sOutput
 * for later assertions, while start alone is used where the test must act while the child is still
 * running.
 */
package com.hp.ifc.ext.vpu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Vector;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

/**
 * Runs mkoutage's main in a child JVM, as its users do, in a scratch folder target/NAME that holds
 * the shipped mkoutage.conf and template, on the SD and VPO stand-ins.
 */
public class MkoutageTest {
   /**
    * The current test's scratch folder, set by inFolder; the child process runs with it as its
    * working directory.
    */
   private File oDir;
   /**
    * The merged output of the last run call; it keeps that value until the next run.
    */
   private String sOutput;

   private void inFolder(String sName) throws IOException {
      oDir = new File("target", sName);
      // Deletes files left by an earlier test run, since Files.copy below refuses to overwrite an
      // existing target and would throw.
      if (oDir.exists()) {
         for (File oFile : oDir.listFiles()) {
            oFile.delete();
         }
      }
      oDir.mkdirs();
      // Each test edits only its own copy, so a change that setting makes to mkoutage.conf cannot
      // affect other tests.
      for (File oFile : new File("src/main/conf").listFiles()) {
         Files.copy(oFile.toPath(), new File(oDir, oFile.getName()).toPath());
      }
   }

   private Process start(String... aArgs) throws IOException {
      Vector vCommand = new Vector();
      // Uses the Java installation that runs the tests, with target/classes as the only class
      // path.
      vCommand.add(System.getProperty("java.home") + "/bin/java");
      vCommand.add("-cp");
      vCommand.add(new File("target/classes").getAbsolutePath());
      vCommand.add("com.hp.ifc.ext.vpu.mkoutage");
      for (String sArg : aArgs) {
         vCommand.add(sArg);
      }
      // Merging stderr into stdout lets run drain a single stream, so the child cannot block on a
      // full error pipe that nobody reads.
      return new ProcessBuilder(vCommand).directory(oDir).redirectErrorStream(true).start();
   }

   private int run(String... aArgs) throws Exception {
      Process oProcess = start(aArgs);
      // Reads all output before waiting; readAllBytes returns only once the child closes its
      // output, so a large output cannot deadlock the wait.
      sOutput = new String(oProcess.getInputStream().readAllBytes());
      return oProcess.waitFor();
   }

   private String read(String sFile) throws IOException {
      return new String(Files.readAllBytes(new File(oDir, sFile).toPath()));
   }

   private void setting(String sKey, String sValue) throws IOException {
      // The key is a multiline regex matching its whole line, so it must hold no regex
      // metacharacters; a null value blanks the line, and a key that is absent leaves the file
      // unchanged. For example, setting("HOSTNAME", "missing.ini") turns HOSTNAME=... into
      // HOSTNAME=missing.ini.
      String sConf = read("mkoutage.conf").replaceAll("(?m)^" + sKey + "=.*$", sValue == null ? "" : sKey + "=" + sValue);
      Files.write(new File(oDir, "mkoutage.conf").toPath(), sConf.getBytes());
   }

   private static int count(String sText, String sPart) {
      // The limit -1 keeps trailing empty parts, so the count is exact: count("a,b,", ",") yields
      // "a", "b", "" and returns 3 - 1 = 2. Quoting makes tabs and quotes match literally.
      return sText.split(java.util.regex.Pattern.quote(sPart), -1).length - 1;
   }

   @Test
   public void workorderOutageBecomesTemplateAndManagerConfiguration() throws Exception {
      inFolder("wo");
      assertEquals(0, run("-wo:1001"));
      String sTemplate = read("outage.tmpl");

      // Checks the block as one string, so order matters: an outage from 22:00 to 02:00 is split
      // at midnight into two conditions on consecutive dates, and both status variables follow the
      // end marker.
      assertTrue(sTemplate, sTemplate.contains("TIMETEMPLATE \"timetmpl for Workorder 1001\"\n"
         + "\tDESCRIPTION \"timetmpl for Workorder 1001\"\n\tTIMEZONETYPE Fix TIMEZONEVALUE \"UTC\"\n\t\tTIMETMPLCONDS\n"
         + "\t\t\tTIMETMPLCOND\n\t\t\t\tTIMECONDTYPE Match\n\t\t\t\tTIME FROM 22:00 TO 24:00\n\t\t\t\tDATE ON 12/30/2035\n"
         + "\t\t\tTIMETMPLCOND\n\t\t\t\tTIMECONDTYPE Match\n\t\t\t\tTIME FROM 00:00 TO 02:00\n\t\t\t\tDATE ON 12/31/2035\n"
         + "#SD_TIMETEMPLATES_END\nCONDSTATUSVARS\nCONDSTATUSVAR \"web01_outage\" True\nCONDSTATUSVAR \"db01_outage\" True\n"));
      assertTrue(sTemplate.contains("\tDESCRIPTION \"responsible manager configuration for Workorder 1001\""));
      assertTrue(sTemplate.contains("\t\t\t\t\tNODE IP 192.0.2.10 \"web01\""));
      assertTrue(sTemplate.contains("\t\t\t\t\tNODE IP 192.0.2.20 \"null value\""));
      assertEquals(2, count(sTemplate, "\t\t\t\t\tTIMETEMPLATE \"timetmpl for Workorder 1001\""));
      assertFalse(sTemplate.contains("192.0.2.30"));
      assertTrue(sOutput, sOutput.contains("syntax check: outage.tmpl is correct") && sOutput.contains("reconfigure request: accepted"));
      assertTrue(read("mkoutage.log").contains("Mkoutage run completed successfully"));
   }

   @Test
   public void weeklyOutageBecomesWeekdayConditionsSplitAtMidnight() throws Exception {
      inFolder("weekly");
      assertEquals(0, run("-ci:2003"));
      String sTemplate = read("outage.tmpl");

      // A weekly outage that crosses midnight gives one condition on the starting weekdays and a
      // second one shifted a day later, so Monday to Wednesday becomes Tuesday to Thursday;
      // together with Friday and Saturday that makes four conditions.
      assertTrue(sTemplate, sTemplate.contains("\t\t\t\tTIME FROM 22:00 TO 24:00\n\t\t\t\tWEEKDAY FROM Monday TO Wednesday\n\t\t\t\tDATE FROM 01/01/2026 TO 12/31/2035\n"
         + "\t\t\tTIMETMPLCOND\n\t\t\t\tTIMECONDTYPE Match\n\t\t\t\tTIME FROM 00:00 TO 02:00\n\t\t\t\tWEEKDAY FROM Tuesday TO Thursday\n"));
      assertTrue(sTemplate.contains("\t\t\t\tWEEKDAY ON Friday\n"));
      assertTrue(sTemplate.contains("\t\t\t\tWEEKDAY ON Saturday\n"));
      assertEquals(4, count(sTemplate, "TIMETMPLCOND\n"));
      assertTrue(sTemplate.contains("\t\t\t\t\tNODE IP 192.0.2.30 \"mail01\"\n\t\t\t\t\tSERVICE_NAME \"Mail\""));
   }

   @Test
   public void yearlyOutageBecomesOneDatePerYearOrEveryYear() throws Exception {
      inFolder("yearly");
      assertEquals(0, run("-ci:2004"));
      String sTemplate = read("outage.tmpl");

      // A yearly outage gets one condition per year from 2026 to 2028 and none in 2029.
      assertEquals(3, count(sTemplate, "TIME FROM 08:00 TO 12:00\n"));
      assertTrue(sTemplate, sTemplate.contains("DATE ON 03/15/2026\n") && sTemplate.contains("DATE ON 03/15/2027\n")
         && sTemplate.contains("DATE ON 03/15/2028\n") && !sTemplate.contains("2029"));
      assertTrue(sTemplate.contains("NODE IP 0.0.0.0 \"erp01\""));

      // A second run in the same folder checks that an every-year outage uses * as its year, split
      // at midnight between 12/31 and 01/01, and that item 2004's template is kept.
      assertEquals(0, run("-ci:2005"));
      sTemplate = read("outage.tmpl");
      assertTrue(sTemplate, sTemplate.contains("TIME FROM 23:00 TO 24:00\n\t\t\t\tDATE ON 12/31/*\n"));
      assertTrue(sTemplate.contains("TIME FROM 00:00 TO 01:00\n\t\t\t\tDATE ON 01/01/*\n"));
      assertTrue(sTemplate.contains("timetmpl for Configuration Item 2004"));
   }

   @Test
   public void runAgainReplacesOwnEntriesDropsExpiredAndKeepsOthers() throws Exception {
      inFolder("again");
      // Plants an entry for workorder 77 dated 2020 under each start marker, which the runs below
      // must drop and log as obsolete.
      String sExpired = "TIMETEMPLATE \"timetmpl for Workorder 77\"\n\tTIMETMPLCONDS\n\t\t\tTIMETMPLCOND\n\t\t\t\tDATE ON 01/02/2020\n";
      String sExpiredMgr = "\tDESCRIPTION \"responsible manager configuration for Workorder 77\"\n\tMSGTARGETRULES\n";
      String sTemplate = read("outage.tmpl").replace("#SD_TIMETEMPLATES_START\n", "#SD_TIMETEMPLATES_START\n" + sExpired)
         .replace("#SD_RESPMGRCONFIGS_START\n", "#SD_RESPMGRCONFIGS_START\n" + sExpiredMgr);
      Files.write(new File(oDir, "outage.tmpl").toPath(), sTemplate.getBytes());

      // Running 1001 twice with 2003 in between checks that a rerun replaces its own entries
      // instead of adding copies and leaves other items' entries in place.
      assertEquals(0, run("-wo:1001"));
      assertEquals(0, run("-ci:2003"));
      assertEquals(0, run("-wo:1001"));
      sTemplate = read("outage.tmpl");

      assertFalse(sTemplate.contains("Workorder 77"));
      // The leading newline limits the count to the template's own header and skips the indented
      // references to it inside manager rules.
      assertEquals(1, count(sTemplate, "\nTIMETEMPLATE \"timetmpl for Workorder 1001\""));
      assertEquals(1, count(sTemplate, "DESCRIPTION \"responsible manager configuration for Workorder 1001\""));
      assertEquals(1, count(sTemplate, "\nTIMETEMPLATE \"timetmpl for Configuration Item 2003\""));
      assertEquals(1, count(sTemplate, "DESCRIPTION \"responsible manager configuration for Configuration Item 2003\""));
      assertEquals(1, count(sTemplate, "CONDSTATUSVAR \"web01_outage\" True"));
      assertTrue(read("mkoutage.log").contains("TIMETEMPLATE for Workorder 77 is considered obsolete."));
   }

   @Test
   public void lockIsAwaitedHeldAndReleased() throws Exception {
      inFolder("lock");
      File oLock = new File(oDir, "outagelock");
      oLock.createNewFile();
      Process oProcess = start("-wo:1001", "-lock");

      // While outagelock exists the child must still be running after two seconds; once the lock
      // is deleted, the child must finish and remove the lock it took.
      assertFalse(oProcess.waitFor(2, TimeUnit.SECONDS));
      oLock.delete();
      assertTrue(oProcess.waitFor(20, TimeUnit.SECONDS));
      assertEquals(0, oProcess.exitValue());
      assertFalse(oLock.exists());
      assertTrue(read("outage.tmpl").contains("timetmpl for Workorder 1001"));

      // A failing run with the flag written in upper case must also leave no lock behind.
      assertEquals(1, run("-wo:9999", "-LOCK"));
      assertFalse(oLock.exists());
   }

   @Test
   public void failuresPrintTheirMessageAndExitOne() throws Exception {
      inFolder("fail");
      String[][] aCases = {
         { "-wo:", "Usage: mkoutage <-wo:wonr>|<-ci:cinr> [-lock]" },
         { "-xx:1001", "Usage: mkoutage" },
         { "-wo:9999", "SD has no WORKORDER 9999" },
         { "-ci:9999", "SD has no CI 9999" },
         { "-wo:1004", "Insufficient data to successfully create timetemplate" },
         { "-ci:2006", "Insufficient data to successfully create timetemplate." },
         { "-wo:1002 -extra -more", "Usage: mkoutage" },
      };
      for (String[] aCase : aCases) {
         // Each case string is split on spaces, so the last case passes three arguments.
         assertEquals(aCase[0], 1, run(aCase[0].split(" ")));
         assertTrue(sOutput, sOutput.contains(aCase[1]));
      }

      // The edits pile up in one configuration, so each later case runs with every earlier break
      // still in place; false is the standard command that always exits with failure.
      setting("RECONFIGURE_REQUEST_CMD", "false");
      assertEquals(1, run("-wo:1001"));
      assertTrue(sOutput.contains("Reconfigure request failed to complete successfully."));
      // With both commands failing, the syntax message is the one expected.
      setting("SYNTAX_CHECK_CMD", "false");
      assertEquals(1, run("-wo:1001"));
      assertTrue(sOutput.contains("Syntax of template file is incorrect, please check values in SD."));
      setting("OUTAGE_TEMPLATE_FILE", null);
      assertEquals(1, run("-wo:1001"));
      assertTrue(sOutput.contains("outage_template_file not specified in configuration."));
      setting("HOSTNAME", "missing.ini");
      assertEquals(1, run("-wo:1001"));
      assertTrue(sOutput.contains("Failed to establish connection."));
      assertTrue(read("mkoutage.log").contains("Failed to establish connection."));
   }
}
