/*
 * Drains a child process's error stream on its own thread and logs each line at severe level, so
 * the stream keeps being read while GoodWindowsExec waits on the process; GoodWindowsExec creates
 * one per process and calls close once the process has ended.
 */
package CalriLia.DeltaresEngine;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.logging.Logger;

class ErrorGobbler extends Thread
{
    private static Logger logger = Logger.getLogger(ErrorGobbler.class.getName());
	InputStream is;
	BufferedReader br;
	boolean on = false;
	InputStreamReader isr;

	// reads everything from is until empty
	ErrorGobbler(InputStream is) {
		this.is = is;
		// The thread starts only for a non-null stream, so a null stream leaves on false and
		// nothing is logged.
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
			// The loop ends at end of stream or once close has cleared on; the flag is checked
			// only between lines, so a readLine that is already waiting is not cut short by close.
			while (on && (line = br.readLine()) != null && br != null) {
				logger.severe(line);
			}

		} catch (IOException ioe) {
			logger.severe(ioe.getMessage());
			ioe.printStackTrace();
		}
	}
	/**
	 * Stops the read loop before its next line and drops the references; the stream itself is not
	 * closed here.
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
