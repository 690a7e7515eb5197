/*
 * Launches an external program, hands its error and standard output to ErrorGobbler and
 * OutputGobbler threads for logging, blocks until it exits and logs any non-zero exit value. The
 * process, the gobblers and the exit value sit in static fields shared by all four entry points,
 * so calls overlapping from different threads overwrite each other's state. One variant first
 * clears an expected output file and then polls for it, and another keeps polling the Windows task
 * list until no listed task matches a key. Exceptions are logged and swallowed, so callers get no
 * failure signal.
 */
package CalriLia.DeltaresEngine;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.logging.Logger;

public class GoodWindowsExec {

    private static Logger logger = Logger.getLogger(GoodWindowsExec.class.getName());
    
	private static ErrorGobbler errorGobbler;
	private static OutputGobbler outputGobbler;
	private static Process proc;
	private static int exitVal;
	
	/**
	 * Runs the executable file with its own folder as working directory; the null environment
	 * makes the child inherit the current one.
	 */
	public static void runCmd(File command) {
    try{
        exitVal = 0;
      
        // Passing the path as a one-element array keeps spaces in the path from splitting it into
        // several arguments.
        proc = Runtime.getRuntime().exec(new String[]{command.getAbsolutePath()},null,command.getParentFile());
        
        //Redirect the error and output to the gobbler objects
        errorGobbler = new ErrorGobbler(proc.getErrorStream());
		outputGobbler = new OutputGobbler(proc.getInputStream());
        // waitFor blocks until the child exits, and the gobblers are already reading by then, so a
        // child that fills its output pipes is not left stuck.
        exitVal = proc.waitFor();
        if (exitVal != 0) logger.severe("ExitValue: " + exitVal);
        // close only stops the gobbler loops before their next line and does not join the threads,
        // so late lines may still be logged after this returns.
        errorGobbler.close();
		outputGobbler.close();
		System.gc();
    }
    catch(Throwable t){
        logger.severe(t.getMessage());
      t.printStackTrace();
    }
  }
	
	/**
	 * Deletes any earlier output file first so that a stale file from a previous run is not taken
	 * as this run's output, then runs the command as runCmd(File) does.
	 */
	public static void runCmdAndCheckForOutput(File command,File outputFile) {
	    
	    try{
	        
	        if(outputFile.exists()) outputFile.delete();
	        
	        exitVal = 0;
	      
	        proc = Runtime.getRuntime().exec(new String[]{command.getAbsolutePath()},null,command.getParentFile());
	        
	        //Redirect the error and output to the gobbler objects
	        errorGobbler = new ErrorGobbler(proc.getErrorStream());
			outputGobbler = new OutputGobbler(proc.getInputStream());
	        exitVal = proc.waitFor();
	        
	        // short busy waits for the output file to appear
	        int icnt = 0;
	        // Checks for the file up to 2000 times with no pause between checks, stops early once
	        // it exists, and carries on whether or not it appeared.
	        while (!outputFile.exists() && icnt<2000){
	            icnt =icnt +1;
	        }
	        
	        icnt = 0;
	        while (icnt<100){
	            icnt =icnt +1;
	        }
	        
	        if (exitVal != 0) logger.severe("ExitValue: " + exitVal);
	        errorGobbler.close();
			outputGobbler.close();
			System.gc();
	    }
	    catch(Throwable t){
	        logger.severe(t.getMessage());
	      t.printStackTrace();
	    }
	  }
	
	/**
	 * Runs a command line string, which Runtime.exec splits on whitespace, waits for it to exit,
	 * and then polls tasklist.exe until no line of its listing contains proceskey.
	 */
	public static void runCmd(String command,String proceskey) {
	    try{
	        exitVal = 0;
	        
	        proc = Runtime.getRuntime().exec(command);
	        
	        //Redirect the error and output to the gobbler objects
	        errorGobbler = new ErrorGobbler(proc.getErrorStream());
			outputGobbler = new OutputGobbler(proc.getInputStream());
	        exitVal = proc.waitFor();
	        
	        // keep polling the task list as long as a process matching proceskey is listed
	        boolean DSetActive = true;
	        // icnt starts at 19 so the first match prints the running message at once; it is then
	        // set to 0 and never incremented, so the message prints only once per call.
	        int icnt = 19;
	        // Each pass starts a new tasklist process, with no pause between passes.
	        while (DSetActive==true){
	        
	        try {

                  // Execute command

                  Process p = Runtime.getRuntime().exec
                          ("C:\\Windows\\system32\\tasklist.exe");

                  // Get process list

                  BufferedReader input =
                          new BufferedReader
                          (new InputStreamReader(p.getInputStream()));

                  String line;
                  boolean DSetInList = false;

                  try {
                  while ((line = input.readLine()) != null) {

                      // This is a plain substring test, so the key also matches any task line that
                      // contains it anywhere.
                      if (line.contains(proceskey)){
                          DSetInList = true;
                          if (icnt==19) {
                              System.out.println(proceskey + " " + "running" +" ");
                              icnt=0;
                          }
                      }
                  }
                  } finally {
                      // All streams are closed and the listing process is destroyed on every pass,
                      // so repeated polls do not pile up open handles.
                      input.close();
                      p.getErrorStream().close();
                      p.getOutputStream().close();
                      p.destroy();
                  }
                  
                  // Polling stops once no line matched; an exception in a pass leaves DSetActive
                  // true, so the loop tries again.
                  if (DSetInList==true) {
                      DSetActive = true;
                  }
                  else {
                      DSetActive = false;
                  }

              } catch (Exception err) {

                  err.printStackTrace();

              }
	        }
	        if (exitVal != 0) logger.severe("ExitValue: " + exitVal);
	        errorGobbler.close();
			outputGobbler.close();
			System.gc();
	    }
	    catch(Throwable t){
	        logger.severe(t.getMessage());
	      t.printStackTrace();
	    }
	  }
	
	/**
	 * Runs a program with its arguments as separate array elements in the current working
	 * directory, then waits and cleans up like runCmd(File).
	 */
	public static void runCmd(String[] commands) {
    try{
        exitVal = 0;
      
        proc = Runtime.getRuntime().exec(commands);
        
        //Redirect the error and output to the gobbler objects
        errorGobbler = new ErrorGobbler(proc.getErrorStream());
		outputGobbler = new OutputGobbler(proc.getInputStream());
        exitVal = proc.waitFor();
        if (exitVal != 0) logger.severe("ExitValue: " + exitVal);
        errorGobbler.close();
		outputGobbler.close();
		System.gc();
    }
    catch(Throwable t){
        logger.severe(t.getMessage());
      t.printStackTrace();
    }
  }
}
