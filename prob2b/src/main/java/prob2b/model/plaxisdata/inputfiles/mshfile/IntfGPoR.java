/*
 * Reads and writes a block of double coordinates for interface points, with numIntEl*nSideNodes
 * points per block. All x values are stored first and then all y values. Both readbuffer overloads
 * split that array into xcoor and ycoor. writebuffer joins them again in the same order, using the
 * size from the last read.
 */
package prob2b.model.plaxisdata.inputfiles.mshfile;

import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import prob2b.model.plaxisdata.inputfiles.GenBlock;

public class IntfGPoR extends GenBlock {

	private int nSideNodes;
	private int numIntEl;
	private double[] xcoor;
	private double[] ycoor;

	public IntfGPoR(int nsidenodes, int numintel) {
		nSideNodes = nsidenodes;
		numIntEl = numintel;
	}

	public double[] getXcoor() {
		return xcoor;
	}

	public double[] getYcoor() {
		return ycoor;
	}

	public FileInputStream readbuffer(FileInputStream fi) throws IOException {
		size = getSize(fi);
		// For example, 2 elements with 3 side nodes give 6 points, or 12 doubles: x at indexes 0
		// to 5 and y at 6 to 11.
		int ncoor = numIntEl * nSideNodes;
		if (size > 0) {
			double[] dvalues = getDoubleValues(fi, size);
			// A count mismatch is only reported on the console, and copying still uses ncoor.
			if (dvalues.length != 2 * ncoor) {
				System.out.println("IntfGPoR: unexpected number of data");
			}

			xcoor = new double[ncoor];
			int i;
			for (i = 0; i < ncoor; i++) {
				xcoor[i] = dvalues[i];
			}

			ycoor = new double[ncoor];
			for (i = 0; i < ncoor; i++) {
				ycoor[i] = dvalues[ncoor + i];
			}
		} else {
			// A zero-size block is expected only when no points are declared. The arrays are set
			// to null in both cases.
			if (ncoor != 0) {
				System.out.println("IntfGPoR: unexpected number of data");
			}
			xcoor = null;
			ycoor = null;
		}
		return fi;
	}

	public void readbuffer(DataInputStream fi) throws IOException {
		size = getSize(fi);
		int ncoor = numIntEl * nSideNodes;
		if (size > 0) {
			double[] dvalues = getDoubleValues(fi, size);
			if (dvalues.length != 2 * ncoor) {
				System.out.println("IntfGPoR: unexpected number of data");
			}

			xcoor = new double[ncoor];
			int i;
			for (i = 0; i < ncoor; i++) {
				xcoor[i] = dvalues[i];
			}

			ycoor = new double[ncoor];
			for (i = 0; i < ncoor; i++) {
				ycoor[i] = dvalues[ncoor + i];
			}
		} else {
			if (ncoor != 0) {
				System.out.println("IntfGPoR: unexpected number of data");
			}
			xcoor = null;
			ycoor = null;
		}
	}

	public FileOutputStream writebuffer(FileOutputStream fo)
			throws IOException {
		writeName(fo);
		writeSize(fo, size);
		if (size > 0) {
			// The buffer length is recomputed from the constructor counts, not taken from size.
			int ncoor = numIntEl * nSideNodes;
			double[] dvalues = new double[2 * ncoor];

			int i;
			for (i = 0; i < ncoor; i++) {
				dvalues[i] = xcoor[i];
			}

			for (i = 0; i < ncoor; i++) {
				dvalues[ncoor + i] = ycoor[i];
			}

			writeDoubleValues(fo, dvalues);

			dvalues = null;
			return fo;
		} else {
			return fo;
		}
	}
}
