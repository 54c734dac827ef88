package com.hp.ifc.util;

import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Appends one line a call, with its time and category, to the log file that setLogFile names.
 * Nothing is written before a log file is set.
 */
public class ApiLog {
   private static String sLogFile = null;

   /**
    * Names the log file; it is created when it does not exist.
    * @param sFileName the log file
    * @throws IOException when the file cannot be written
    */
   public static synchronized void setLogFile(String sFileName) throws IOException {
      new FileWriter(sFileName, true).close();
      sLogFile = sFileName;
   }

   /**
    * Appends one line to the log file; a failure to write is reported on standard error.
    * @param sCategory the category, such as "System"
    * @param sMessage the text
    */
   public static synchronized void log(String sCategory, String sMessage) {
      if (sLogFile == null) {
         return;
      }
      try {
         FileWriter oOut = new FileWriter(sLogFile, true);
         oOut.write(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()) + " [" + sCategory + "] " + sMessage + System.lineSeparator());
         oOut.close();
      } catch (IOException e) {
         System.err.println("Cannot write to logfile '" + sLogFile + "': " + e);
      }
   }
}
