package com.hp.ifc.ext.vpu;

import com.hp.ifc.ext.exp.WinINISupport;
import com.hp.ifc.util.ApiLog;
import com.hp.itsm.api.ApiSDSession;

import java.io.File;
import java.io.IOException;
import java.util.Hashtable;

/**
 * Command-line tool that builds the outage template for one workorder or configuration item from
 * the SD and VPO sections of mkoutage.conf, runs the syntax check on it and then requests a VPO
 * reconfigure. It exits with 0 on success and with 1 through die on any failure.
 */
public class mkoutage {
   private WinINISupport oConfig = null;
   private ApiSDSession oSession = null;
   private Hashtable mSDsettings = null; // field mapping for SD stuff
   private Hashtable mVPOsettings = null; // field mapping for VPO stuff
   private Integer iWOnr = null; // workorder to process
   private Integer iCInr = null; // configuration item to process
   public boolean bLock = false;

   public static final String REVISION = "$Revision: 1 $";

   /**
    * The log file is opened first so that later failures can be logged. Arguments are checked
    * before the configuration is read. If there is no SD section, hostname, username and password
    * stay null and are passed to openSession as null.
    */
   public mkoutage(String cConfigFile, String[] a) {
      String hostname = null;
      String username = null;
      String password = null;
      
      try {
         ApiLog.setLogFile("mkoutage.log");
      } catch (Exception e) {
         throw new RuntimeException("Cannot write to logfile 'mkoutage.log'.\n" + e.toString());
      }

      ApiLog.log("System", "STARTING NEW RUN");

      // process commandline argmuents
      if (!processArgs(a)) {
         throw new RuntimeException("Usage: mkoutage <-wo:wonr>|<-ci:cinr> [-lock]");
      }

      // now read in configuration data from conf file
      try {
         this.oConfig = new WinINISupport(cConfigFile);
      } catch (Exception e) {
         throw new RuntimeException("Could not process configuration file '" + cConfigFile + "'. \n" + e.toString());
      }

      this.setSDsettings(this.oConfig.getSection("SD"));
      this.setVPOsettings(this.oConfig.getSection("VPO"));

      if (this.getSDsettings() != null) {
         hostname = (String) this.getSDsettings().get("HOSTNAME");
         username = (String) this.getSDsettings().get("USERNAME");
         password = (String) this.getSDsettings().get("PASSWORD");
      }
      
      try {
         this.setSession(ApiSDSession.openSession(hostname, username, password));
      } catch (Exception e) {
         throw new RuntimeException("Failed to establish connection.\n" + e.toString());
      }

      ApiLog.log("System", "Connection established with " + hostname + "'.");
   }
   
   /**
    * Never returns, because it calls System.exit(1). Callers rely on this, so code placed after a
    * die call is not reached.
    */
   public static void die(String message) {
      ApiLog.log("System", message);
      ApiLog.log("System", "Mkoutage run aborted on fatal error\n\n");
      System.out.println(message);
      System.exit(1);
   }
   
   /**
    * Deletes the file before exiting so that a lock file does not block the next run. A null file
    * is allowed and deletes nothing.
    */
   public static void die(String message, File toDelete) {
      if (toDelete != null) {
         toDelete.delete();
      }
      die(message);
   }
   
   public static void dieIfNull(Object o, String message) {
      if (o == null) {
         die(message);
      }
   }
   
   /**
    * A null exception is ignored. Any other exception ends the run with its text as the message.
    */
   public static void dieOnException(Exception e) {
      if (e != null) {
         ApiLog.log("System", e.toString());
         die(e.toString());
      }
   }
   
   public static void dieOnException(Exception e, File toDelete) {
      if (e != null) {
         ApiLog.log("System", e.toString());
         die(e.toString(), toDelete);
      }
   }

   /**
    * Returns the oSession.
    * @return ApiSDSession
    */
   public ApiSDSession getSession() {
      return oSession;
   }

   /**
    * Sets the oSession.
    * @param oSession The oSession to set
    */
   private void setSession(ApiSDSession oSession) {
      this.oSession = oSession;
   }

   /**
    * Returns the iWOnr.
    * @return Integer
    */
   public Integer getWOnr() {
      return iWOnr;
   }

   /**
    * Sets the iWOnr.
    * @param iWOnr The iWOnr to set
    */
   private void setWOnr(Integer iWOnr) {
      this.iWOnr = iWOnr;

      if (iWOnr != null) {
         ApiLog.log("System", "About to examine workorder " + iWOnr);
      }
   }

   /**
    * Returns the iCInr.
    * @return Integer
    */
   protected Integer getCInr() {
      return iCInr;
   }

   /**
    * Sets the iCInr.
    * @param iCInr The iCInr to set
    */
   private void setCInr(Integer iCInr) {
      this.iCInr = iCInr;

      if (iCInr != null) {
         ApiLog.log("System", "About to examine configuration item " + iCInr);
      }
   }
   
   public Hashtable getSDsettings() {
      return mSDsettings;
   }
   
   protected void setSDsettings(Hashtable mSDsettings) {
      this.mSDsettings = mSDsettings;
   }

   public Hashtable getVPOsettings() {
      return mVPOsettings;
   }
   
   protected void setVPOsettings(Hashtable mVPOsettings) {
      this.mVPOsettings = mVPOsettings;
   }
   
   /**
    * Accepts exactly one or two arguments. Only characters 1 and 2 of the first argument are
    * compared, and the number starts at index 4. For example, "-wo:1234" selects workorder 1234.
    * The characters at index 0 and 3 are not checked.
    */
   protected boolean processArgs(String[] a) {
      if (a.length != 1 && a.length != 2) {
         return false;
      }
      
      // Guarantees that substring(1, 3) is in range. "-wo:" passes this check but then fails to
      // parse an empty number and returns false.
      if (a[0].length() < 4) {
         return false;
      }

      // The lock flag is set before the first argument is validated. Any second argument other
      // than "-lock" (in any case) is ignored.
      if (a.length == 2 && a[1].toLowerCase().equals("-lock")) {
         bLock = true;
      }
      
      if (a[0].substring(1, 3).equals("wo")) {
         try {
            setWOnr(new Integer(a[0].substring(4)));
            return true;
         } catch (Exception e) {
            return false;
         }
      }
      
      if (a[0].substring(1, 3).equals("ci")) {
         try {
            setCInr(new Integer(a[0].substring(4)));
            return true;
         } catch (Exception e) {
            return false;
         }
      }
      
      return false;
   }
   
   /**
    * Calls the public no-argument method "get" + fieldname by reflection. If fieldname is null,
    * has no such getter or the getter throws, the failure is logged and null is returned. A getter
    * that returns null gives the same result as a missing getter.
    */
   public static Object getFieldValue(Object o, String fieldname) {
      Class oClass = o.getClass();
      String getterName = null;
      Object result = null;

      if (fieldname != null) {
         getterName = "get" + fieldname;
      }

      try {
         result = oClass.getMethod(getterName, null).invoke(o);
      } catch (Exception e) {
         ApiLog.log("System", o + " does not appear to have a field called '" + fieldname + "'");
         result = null;
      }

      return result;
   }   

/**
 * Builds the outage template for the given workorder or configuration item,
 * checks its syntax and requests a VPO reconfigure.
 * @param args java.lang.String[]
 */
public static void main(java.lang.String[] args) {
   mkoutage oMKoutage = null;   
   int iExitCode;
   OutageTemplateMaker oOTM = null;
   File lockFile = null;

   // instantiate and initialise the mkoutage
   try {
      oMKoutage = new mkoutage("mkoutage.conf", args);
   } catch (Exception e) {
      dieOnException(e);
   } 

   // Without a [VPO] section each setting below is missing and dieIfNull names the first.
   if (oMKoutage.getVPOsettings() == null) { oMKoutage.setVPOsettings(new Hashtable()); }
   String filename = (String) oMKoutage.getVPOsettings().get("OUTAGE_TEMPLATE_FILE");
   String syntaxcheck = (String) oMKoutage.getVPOsettings().get("SYNTAX_CHECK_CMD");
   String vpurequest = (String) oMKoutage.getVPOsettings().get("RECONFIGURE_REQUEST_CMD");
   String hostname = (String) oMKoutage.getVPOsettings().get("CI_HOSTNAME_FIELD");
   
   // "Name1" is the field used when CI_HOSTNAME_FIELD is not configured.
   if (hostname == null) { hostname = "Name1"; }
   
   dieIfNull(filename, "outage_template_file not specified in configuration.");
   dieIfNull(syntaxcheck, "syntax_check_cmd not specified in configuration.");
   dieIfNull(vpurequest, "reconfigure_request_cmd not specified in configuration.");
   
   // The template file name is appended as the only argument of the syntax check command.
   String syntaxcheckcommand = syntaxcheck + " " + filename;
   
   // Spin-lock if required
   if (oMKoutage.bLock == true) {
      // createNewFile either creates the file or reports that it exists, so only one run can hold
      // ./outagelock at a time. The loop retries every 3 seconds with no limit. From here on,
      // every die passes lockFile so that a failed run releases the lock. Without -lock, lockFile
      // is null.
      boolean bCreated = true;
      lockFile = new File("./outagelock");
      
      do {
         try {
            bCreated = lockFile.createNewFile();
         } catch (IOException e) {
            dieOnException(e);
         }
         
         if (bCreated == false) { // You didn't get it, time-out
            try { Thread.sleep(3000); } catch (InterruptedException ie) { }
         }
      } while (bCreated == false);
   }
   
   // first create the OutageTemplateMaker
   try {
      oOTM = new OutageTemplateMaker(filename, oMKoutage.getWOnr(), oMKoutage.getCInr(), hostname);
   } catch (IOException e) {
      dieOnException(e, lockFile);
   }

   // processArgs sets only one of the two numbers, so a workorder always takes precedence over a
   // configuration item.
   if (oMKoutage.getWOnr() != null) {
      //outage enabled on a per workorder basis   
      WorkorderOutageInspector woo = null;
      try {
         woo = new WorkorderOutageInspector(oMKoutage.getSession(), oMKoutage.getWOnr());
      } catch (Exception e) {
         dieOnException(e, lockFile);
      }

      // inspect workorder and add a timetemplate to the OTM
      try {
         if (oOTM.addTimeTemplate(woo) == false) {
            die("Insufficient data to successfully create timetemplate", lockFile);
         }
      } catch (Exception e) {
         dieOnException(e, lockFile);
      }

      // inspect workorder and add a respmgrconfigqueue to the OTM
      try {
         if (oOTM.addRespMgrCfgTemplate(woo) == false) {
            die("Insufficient data to successfully create respmgrconfig", lockFile);
         }
      } catch (Exception e) {
         dieOnException(e, lockFile);
      }
   } else {
   
      if (oMKoutage.getCInr() != null) {
         //outage enabled on a per configuration basis only
         CIOutageInspector cioo = null;
         try {
            cioo = new CIOutageInspector(oMKoutage.getSession(), oMKoutage.getCInr());
         } catch (Exception e) {
            dieOnException(e, lockFile);
         }
   
         // inspect configuration item and add a timetemplate to the OTM
         try {
            if (oOTM.addTimeTemplate(cioo) == false) {
               die("Insufficient data to successfully create timetemplate.", lockFile);
            }
         } catch (Exception e) {
            dieOnException(e, lockFile);
         }
   
         // inspect configuration item and add a respmgrconfigqueue to the OTM
         try {
            if (oOTM.addRespMgrCfgTemplate(cioo) == false) {
               die("Insufficient data to successfully create respmgrconfig.", lockFile);
            }
         } catch (Exception e) {
            dieOnException(e, lockFile);
         }
      } else {
         // something is fishy, neither nor parameters are set?               
         die("Neither workorder ID nor configuration ID specified.", lockFile);
      }
   }  
   
   // at this point the OutageTemplateMaker should have something to write and write it must
   try {
      oOTM.write();
   } catch (IOException e) {
      dieOnException(e, lockFile);
   }
      
   // test the template file using the syntax check tool
   try {
      // An exit code of 0 means the template passed the check. Setting iExitCode in the catch only
      // satisfies definite assignment, because die never returns.
      iExitCode = (new RunCommand(syntaxcheckcommand)).waitFor();
   } catch (Exception e) {
      iExitCode = 1;
      die("Failed to run syntax check command.", lockFile);
   }
   
   if (iExitCode != 0) {
      // the syntax check reported an error, we will clean-up and exit.
      die("Syntax of template file is incorrect, please check values in SD.", lockFile);
   }
      
   // attempt to make VPO recognise the newly made changes by having a reconfigure done
   try {
     // The reconfigure is requested only after the template has passed the syntax check.
     iExitCode = (new RunCommand(vpurequest)).waitFor();
   } catch (Exception e) {
      iExitCode = 1;
      die("Reconfigure request failed to complete successfully.", lockFile);
   }

   if (iExitCode != 0) {
      // something went wrong, VPO cannot satisfy this request at the moment
      // we will clean-up and exit.
      die("Reconfigure request failed to complete successfully.", lockFile);
   }
   
   // Only the success path gets here. The lock is released on every failure path by die.
   if (oMKoutage.bLock == true) {
      lockFile.delete();
   }

   // if you made it all the way down this code your outage setup segment
   //  is added into VPO and is thus completed, we can exit
   ApiLog.log("System", "Mkoutage run completed successfully");
   System.exit(0);   
}
}
