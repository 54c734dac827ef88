package com.hp.ifc.ext.exp;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.Hashtable;

/**
 * Reads a Windows style INI file: [section] lines, each followed by key=value lines. Section
 * names and keys are kept in upper case, so they are found whatever their case in the file.
 * Lines starting with ';' or '#' are comments.
 */
public class WinINISupport {
   private Hashtable mSections = new Hashtable();

   /**
    * Reads the whole file.
    * @param sFileName the INI file
    * @throws IOException when the file cannot be read
    */
   public WinINISupport(String sFileName) throws IOException {
      BufferedReader in = new BufferedReader(new FileReader(sFileName));
      Hashtable mSection = null;
      String sLine;

      try {
         while ((sLine = in.readLine()) != null) {
            sLine = sLine.trim();
            int iEquals = sLine.indexOf('=');

            if (sLine.startsWith("[") && sLine.endsWith("]")) {
               mSection = new Hashtable();
               mSections.put(sLine.substring(1, sLine.length() - 1).trim().toUpperCase(), mSection);
            } else if (mSection != null && iEquals > 0 && !sLine.startsWith(";") && !sLine.startsWith("#")) {
               mSection.put(sLine.substring(0, iEquals).trim().toUpperCase(), sLine.substring(iEquals + 1).trim());
            }
         }
      } finally {
         in.close();
      }
   }

   /**
    * Returns the key=value pairs of a section, keys in upper case.
    * @param sName the section name, in any case
    * @return the pairs, or null when the file has no such section
    */
   public Hashtable getSection(String sName) {
      return (Hashtable) mSections.get(sName.toUpperCase());
   }
}
