/*
 * Drains an input stream on its own thread, which the constructor starts whenever the stream is
 * non-null. Each line from a stream tagged with the ERROR constant is logged as an error. With any
 * other tag, lines are read and discarded. close() stops the read loop and releases the readers.
 */
package sytenor;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import prob2b.logging.Logger;

class StreamGobbler extends Thread
{        
	private static Logger logger = Logger.getLogger(StreamGobbler.class.getName());
	
	InputStream is;
	String type;
	BufferedReader br;
	boolean on = false;
	InputStreamReader isr;
	
	public static String ERROR = "ERROR";
	public static String OUTPUT = "OUTPUT";
	
	StreamGobbler(InputStream is, String type)
	{
		this.is = is;
		this.type = type;
		
		if (this.is != null ) this.start();
	}
	
	public void run()
	{
	    try
	    {            
	    	isr = null; 
	    	if ( is != null ) isr = new InputStreamReader(is);
	        
	        br = null;
	        if (isr != null) br = new BufferedReader(isr);

	        String line=null;
	        if ( br != null ) on = true;
	        BufferedReader reader = br;
	        // Compared by reference, so the caller must pass the ERROR field itself for lines to
	        // be logged.
	        if (type == StreamGobbler.ERROR ) {
		        while ( on && ((line = reader.readLine()) != null) && (br != null) ) {
		        	logger.error(line);
		        }   	
	        } else {    	
		        // consume the stream so the producer does not block on a full buffer
		        while ( on && ((line = reader.readLine()) != null) && (br != null) ) ;
	        }
	    } catch (IOException ioe) {
	    	logger.error (ioe.getMessage());
	    	ioe.printStackTrace();  
	    }
	}
	
	public void close() {

		// Clearing on ends the read loop only at its next check; a readLine already blocked keeps
		// waiting until input arrives or the stream ends.
		on = false; 
		
		try {
			finalize();
		} catch (Throwable e) {
			e.printStackTrace();
		}
		
		type = null;
		is = null;
		
		try {
			if (isr != null ) {
				isr.close(); isr = null;
			}
			if (br != null ) {
				br.close(); br = null;
			}
		} catch (IOException e) {
	    	logger.error ("Problem in closing StreamGobbler: " + e.toString());
			e.printStackTrace();
		}			
	}
}
