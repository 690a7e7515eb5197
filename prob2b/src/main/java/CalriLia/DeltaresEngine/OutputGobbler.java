/*
 * Drains a child process's standard output on its own thread and logs each line at info level,
 * prefixed with the current time in milliseconds; it mirrors ErrorGobbler and GoodWindowsExec
 * drives it the same way.
 */
package CalriLia.DeltaresEngine;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.logging.Logger;

class OutputGobbler extends Thread{
    private static Logger logger = Logger.getLogger(OutputGobbler.class.getName());
	InputStream is;
	BufferedReader br;
	boolean on = false;
	InputStreamReader isr;

	OutputGobbler(InputStream is) {
		this.is = is;

		// Reading starts on construction, and only for a non-null stream.
		if (this.is != null) {
			this.start();
		}
	}

	public void run() {
		try {
			isr = null;
			if (is != null) {
				isr = new InputStreamReader(is);
			}
			br = null;
			if (isr != null) {
				br = new BufferedReader(isr);
			}
			String line=null;
			if (br != null) {
				on = true;
			}
			while (on && (line = br.readLine()) != null && br != null) {
				// The timestamp is taken when this thread reads the line, not when the child wrote
				// it.
				long actualTime = System.currentTimeMillis();
				logger.info(actualTime + " " + line);			
			}

		} catch (IOException ioe) {
		       logger.severe(ioe.getMessage());
			ioe.printStackTrace();
		}
	}
	
	/**
	 * Clears on so the loop stops before its next line, then drops the references without closing
	 * the stream.
	 */
	public void close() {
		on = false;
		try {
			this.finalize();
		}
		catch (Throwable e1) {
			e1.printStackTrace();
		}
		is = null;
		if (isr != null) isr = null;
		if (br != null) br = null;
	}
}
