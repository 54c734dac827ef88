package com.hp.ifc.ext.vpu;

import java.io.IOException;
import java.util.StringTokenizer;

/**
 * Starts a command line, split on white space, with the standard streams of this program, and
 * waits for its exit code.
 */
public class RunCommand {
   private Process oProcess;

   /**
    * Starts the command.
    * @param sCommandLine the program and its arguments
    * @throws IOException when the command cannot be started
    */
   public RunCommand(String sCommandLine) throws IOException {
      StringTokenizer oTokens = new StringTokenizer(sCommandLine);
      String[] aCommand = new String[oTokens.countTokens()];

      for (int i = 0; i < aCommand.length; i++) {
         aCommand[i] = oTokens.nextToken();
      }
      oProcess = new ProcessBuilder(aCommand).inheritIO().start();
   }

   /**
    * Waits for the command to end.
    * @return its exit code, 0 for success
    * @throws InterruptedException when the wait is interrupted
    */
   public int waitFor() throws InterruptedException {
      return oProcess.waitFor();
   }
}
