/*
 * Reads and writes integer flow parameters. The block's ints start with a set count, followed by
 * four ints for each set. Reading splits them into int[] groups held in a Vector, and writing
 * rebuilds the array with the count first. Unlike the real-valued blocks, the set count comes from
 * the data, not from the array length.
 */
package prob2b.model.plaxisdata.inputfiles.matfile;

import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Vector;

import prob2b.model.plaxisdata.inputfiles.GenBlock;

public class FlowParI extends GenBlock{
	
	private int nMatSets;
	private Vector flowparameters;
	private int npar=4;
	
	public FlowParI() {
		super();
	}
	public Vector getFlowparameters() {
		return flowparameters;
	}
	public void setFlowparameters(Vector flowparameters) {
		this.flowparameters = flowparameters;
	}
	public int getNMatSets() {
		return nMatSets;
	}
	public void setNMatSets(int matSets) {
		nMatSets = matSets;
	}
	public int[] getFlowMatSet(int i) {
		return (int[])flowparameters.get(i);
	}
	public int getMatSetParameter(int i, int j) {
		return ((int[])flowparameters.get(i))[j];
	}
	public FileInputStream readbuffer(FileInputStream fi) throws IOException {
		size = getSize(fi);
		int[] ivalues = getIntValues(fi, size);
		// first value holds the number of material sets
		nMatSets = ivalues.length > 0 ? ivalues[0] : 0;
		flowparameters = new Vector(0,0);
		for(int i=0; i<nMatSets; i++) {
			// The +1 skips the leading count. With two sets, set 0 reads ints 1 to 4 and set 1
			// reads ints 5 to 8, so the block must hold at least 9 values.
			int jb = i*npar+1;
			int[] parameters = new int[npar];
			for (int j=0; j<npar; j++){
				parameters[j] = ivalues[jb+j];
			}
			flowparameters.add(parameters);
		}
		return fi;
	}
	
	public void readbuffer(DataInputStream fi) throws IOException {
		size = getSize(fi);
		int[] ivalues = getIntValues(fi, size);
		// first value holds the number of material sets
		nMatSets = ivalues.length > 0 ? ivalues[0] : 0;
		flowparameters = new Vector(0,0);
		for(int i=0; i<nMatSets; i++) {
			int jb = i*npar+1;
			int[] parameters = new int[npar];
			for (int j=0; j<npar; j++){
				parameters[j] = ivalues[jb+j];
			}
			flowparameters.add(parameters);
		}
	}
	
	public FileOutputStream writebuffer(FileOutputStream fo) throws IOException {
		writeName(fo);
		writeSize(fo,size);
		if(size>0) {
			// One slot for the count plus four per set, so 2 sets give 9 ints.
			int[] ivalues = new int[nMatSets*npar+1];
			ivalues[0] = nMatSets;
			for(int i=0; i<nMatSets; i++) {
				int jb=i*npar+1;
				int[] parameters = getFlowMatSet(i);
				for (int j=0; j<npar; j++){
					ivalues[jb+j] = parameters[j];
				}
			}
			writeIntValues(fo,ivalues);
		}
		return fo;
	}

}
