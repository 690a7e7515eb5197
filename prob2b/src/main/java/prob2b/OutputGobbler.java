/*
 * Reads a process output stream on its own thread and passes each line to the owning LicenseCheck
 * through addLine. It stops at end of stream or when close clears the on flag.
 */
package prob2b;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import prob2b.logging.Logger;

class OutputGobbler extends Thread {
	private static Logger logger = Logger.getLogger(OutputGobbler.class.getName());

	InputStream is;

	BufferedReader br;

	boolean on = false;

	InputStreamReader isr;

	LicenseCheck lcheck;

	OutputGobbler(LicenseCheck lc) {
		this.lcheck = lc;
	}

	public void start(InputStream is) {
		this.is = is;
		// The thread starts only for a non-null stream, so run never sees a null stream from this
		// path.
		if (this.is != null)
			start();
	}

	@Override
	public void run() {
		try {
			this.isr = null;
			if (this.is != null)
				this.isr = new InputStreamReader(this.is);
			this.br = null;
			if (this.isr != null)
				this.br = new BufferedReader(this.isr);
			String line = null;
			if (this.br != null)
				this.on = true;
	    	do
	    	{
	    		// Checked before each read, so close stops the loop only after a blocked readLine
	    		// returns.
	    		if (!this.on) break;
	    		line = this.br.readLine();
	    		if (line == null) {
	    			break;
	    		}
	    		this.lcheck.addLine(line);
	    	} while (this.br != null);
		} catch (IOException ioe) {
			logger.error(ioe.getMessage());
			ioe.printStackTrace();
		}
	}

	public void close() {
		this.on = false;
		try {
			finalize();
		} catch (Throwable e1) {
			e1.printStackTrace();
		}
		this.is = null;
		if (this.isr != null)
			this.isr = null;
		if (this.br != null)
			this.br = null;
	}
}
