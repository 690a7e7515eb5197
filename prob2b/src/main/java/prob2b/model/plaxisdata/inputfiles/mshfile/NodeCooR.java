/*
 * Reads and writes the node coordinate block, stored as interleaved x,y doubles. Reading splits
 * them into separate x and y arrays. The single-value getters take one-based node numbers. Writing
 * interleaves the arrays again.
 */
package prob2b.model.plaxisdata.inputfiles.mshfile;

import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import prob2b.model.plaxisdata.inputfiles.GenBlock;

public class NodeCooR extends GenBlock {

	private double[] xcoor;
	private double[] ycoor;
	private int ndim = 2;
	private int nnodes;

	/**
	 * i is a one-based node number, so node 1 maps to index 0.
	 */
	public double getXCoor(int i) {
		return xcoor[i - 1];
	}

	public double getYCoor(int i) {
		return ycoor[i - 1];
	}

	public double[] getXCoor() {
		return xcoor;
	}

	public double[] getYCoor() {
		return ycoor;
	}

	public FileInputStream readbuffer(FileInputStream fi) throws IOException {
		size = getSize(fi);
		double[] dvalues = getDoubleValues(fi, size);
		// With two values per node, 10 doubles give 5 nodes, and any odd trailing value is
		// dropped.
		nnodes = dvalues.length / ndim;

		xcoor = new double[nnodes];
		ycoor = new double[nnodes];
		for (int i = 0; i < nnodes; i++) {
			// jb = 2*i, so node index 3 reads doubles 6 and 7.
			int jb = i * ndim;
			xcoor[i] = dvalues[jb];
			ycoor[i] = dvalues[jb + 1];
		}
		return fi;
	}

	public void readbuffer(DataInputStream fi) throws IOException {
		size = getSize(fi);
		double[] dvalues = getDoubleValues(fi, size);
		nnodes = dvalues.length / ndim;

		xcoor = new double[nnodes];
		ycoor = new double[nnodes];
		for (int i = 0; i < nnodes; i++) {
			int jb = i * ndim;
			xcoor[i] = dvalues[jb];
			ycoor[i] = dvalues[jb + 1];
		}
	}

	public FileOutputStream writebuffer(FileOutputStream fo) throws IOException {
		writeName(fo);
		writeSize(fo, size);
		if (size > 0) {
			// The buffer is sized from nnodes, not from size.
			double[] dvalues = new double[nnodes * ndim];
			for (int i = 0; i < nnodes; i++) {
				int jb = i * ndim;
				dvalues[jb] = xcoor[i];
				dvalues[jb + 1] = ycoor[i];
			}
			writeDoubleValues(fo, dvalues);
			dvalues = null;
			return fo;
		} else {
			return fo;
		}
	}
}
