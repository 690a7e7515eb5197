package prob2b.model.plaxisdata.inputfiles.nxxfile;

import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import prob2b.model.plaxisdata.inputfiles.GenBlock;

/**
 * Handle input from nxx file related to water head values of nodes.
 */

public class ActiveHR extends GenBlock {

	/**
	 * Kept equal to the length of waterhead, or 0 when the block is empty.
	 */
	private int nnodes;
	private double[] waterhead;

	public ActiveHR() {
	}

	/**
	 * Return water head values of nodes
	 */

	public double[] getWaterhead() {
		return waterhead;
	}

	/**
	 * Set water head values of nodes
	 *
	 * @param waterhead Array with water head values
	 *
	 */

	public void setWaterhead(double[] waterhead) {
		// This does not update size. writebuffer still writes the size from the last read, and
		// writes no values if that size was 0.
		this.waterhead = waterhead;
	}

	/**
	 * Read lines from nxx-file for current block
	 *
	 * @param fi           Input file stream
	 */

	public FileInputStream readbuffer(FileInputStream fi) throws IOException {

		// Get block size
		size = getSize(fi);
		
		// An empty block leaves waterhead null and nnodes 0 instead of keeping the previous
		// values.
		if (size > 0) {
			// Load water head values into array
			waterhead = getDoubleValues(fi, size);
			nnodes = waterhead.length;
		} else {
			waterhead = null;
			nnodes = 0;
		}

		return fi;
	}

	/**
	 * Read lines from nxx-file for current block (Data stream version)
	 *
	 * @param fi           Data input stream
	 */

	public void readbuffer(DataInputStream fi) throws IOException {

		// Get block size
		size = getSize(fi);
		
		if (size > 0) {
			// Load water head values into array
			waterhead = getDoubleValues(fi, size);
			nnodes = waterhead.length;
		} else {
			waterhead = null;
			nnodes = 0;
		}
	}

	/**
	 * Write lines to nxx-file for current block
	 *
	 * @param fo            Output file stream
	 */

	public FileOutputStream writebuffer(FileOutputStream fo) throws IOException {

		writeName(fo);
		writeSize(fo, size);

	   	// The values are written only when the size read earlier was positive, whatever waterhead
	   	// now holds.
	   	if (size > 0) {
	   		writeDoubleValues(fo, waterhead);
	   	}

		return fo;
	}

}
