package prob2b.model.pcring5.Prob2bToSobek;

import java.io.BufferedOutputStream;
import java.io.FileOutputStream;
import java.io.PrintStream;

/**
 * Debug logger class
 */
public class Prob2bToSobekLogger {
	
    /**
     * Opened on the first writeLogToFile call; null means no file is open yet.
     */
    private PrintStream pos;
    private String loggerDirPath = null;
    private String filename = null;

    public Prob2bToSobekLogger(String path, String name) {
        loggerDirPath = path;
        filename = name;
    }

    public void writeLogToFile(String messagestr)
    	// Write message in logfile
    {
        try {
           // pos must be assigned before writeHeaderandBeginTag runs. That method calls back into
           // this one, and the non-null pos ends the recursion, so the XML header lands before the
           // first message.
           if (pos == null) {
              // Set logfile name
              String name = loggerDirPath + "\\" + filename;

              // Open the file
              FileOutputStream fostr = new FileOutputStream(name);

              if (fostr != null) {
                 // Setup a buffered output stream
                 BufferedOutputStream bostr = new BufferedOutputStream (fostr);

                 if (bostr != null) {
                    // Make handle to PrintStream
                    pos = new PrintStream (bostr);
                 }
                 writeHeaderandBeginTag();
              }
           }

           if (pos != null) {
               // Write message into logfile
               pos.print(messagestr + " ");
               pos.println();
               pos.flush();
           }
        }
        catch (Exception e) {
           // Any failure is only printed to standard error; the message is dropped and the caller
           // gets no signal.
           System.err.println("Exception\n  " + e);
        }
    }


	/*
	 * Write the standard header to the debug file. 
	 */
	public void writeHeaderandBeginTag()
	{
		String message = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>";
		writeLogToFile(message);
		message = "<!-- Set-up of XML files for defining the scenarios to be computed by SOBEK -->";
		writeLogToFile(message);
		message = "<proboxToSobek>";
		writeLogToFile(message);
	}
	
	
	/*
	 * Write the standard end tag to the debug file. 
	 */
	public void writeEndTag()
	{
		String message = "</proboxToSobek>";
		writeLogToFile(message);
	}
	
	
	/*
	 * Write the standard scenario begin tag to the debug file. 
	 */
	public void writeScenarioBeginTag(String ScenarioID)
	{
		String message = "\t<scenario id=\"" + ScenarioID + "\">";
		writeLogToFile(message);
	}
	
	
	/*
	 * Write the standard scenario end tag to the debug file. 
	 */
	public void writeScenarioEndTag()
	{
		String message = "</scenario>";
		writeLogToFile(message);
	}
	
	
	/*
	 * Close the file handler for the debug file 
	 */
	public void close()
	{
		// Closes the stream and drops the reference; the next write opens the file again.
		if (pos != null) {
			pos.close();
		}
		pos = null;
	}
	
}
