/*
 * Holds a block of material-set parameters as a list of double arrays, one array of npar values
 * per set. Either readbuffer fills the list from the block's size and double values. writebuffer
 * writes the name, the stored size and the same values back in set order, so a read must come
 * first or the setters must supply matching data.
 */
package prob2b.model.plaxisdata.inputfiles.matfile;

import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Vector;

import prob2b.model.plaxisdata.inputfiles.GenBlock;

public class SatParmR extends GenBlock {
	
	private int nMatSets;
	/**
	 * Values per material set. With 1, each set holds a single double, so a block of 5 values
	 * gives 5 sets.
	 */
	private int npar=1;
	private Vector satmparameters;
	
	/**
	 * @return the satparameters
	 */
	public Vector getSatparameters() {
		return satmparameters;
	}

	/**
	 * @param satmparameters the satparameters to set
	 */
	public void setSatparameters(Vector satmparameters) {
		this.satmparameters = satmparameters;
	}
	public int getNMatSets() {
		return nMatSets;
	}

	public void setNMatSets(int matSets) {
		nMatSets = matSets;
	}
	public double[] getSatMatSet(int i) {
		return (double[]) satmparameters.get(i);
	}
	public double getMatSetParameter(int i, int j) {
		return ((double[]) satmparameters.get(i))[j];
	}
	@Override
	public FileInputStream readbuffer(FileInputStream fi) throws IOException {
		size = getSize(fi);
		double [] dvalues = getDoubleValues(fi, size);
		// Integer division, so any values past the last whole group of npar are dropped.
		nMatSets = dvalues.length/npar; 
		satmparameters = new Vector(0, 0);
		for (int i=0; i< nMatSets; i++){
			int jb = i*npar;
			double [] parameters = new double[npar];
			for (int j=0; j< npar; j++) {
				parameters[j] = dvalues[jb+j];
			}
			satmparameters.add(parameters);
		}
		return fi;
	}
	
	@Override
	public void readbuffer(DataInputStream fi) throws IOException {
		size = getSize(fi);
		double [] dvalues = getDoubleValues(fi, size);
		nMatSets = dvalues.length/npar; 
		satmparameters = new Vector(0, 0);
		for (int i=0; i< nMatSets; i++){
			int jb = i*npar;
			double [] parameters = new double[npar];
			for (int j=0; j< npar; j++) {
				parameters[j] = dvalues[jb+j];
			}
			satmparameters.add(parameters);
		}
	}
	@Override
	public FileOutputStream writebuffer(FileOutputStream fo) throws IOException {
		writeName(fo);
		writeSize(fo, size);
		if (size>0){
			// The stored size is written as is, not recomputed from the sets, so it has to agree
			// with nMatSets*npar values.
			double [] dvalues = new double[nMatSets*npar];
			for (int i=0; i< nMatSets; i++){
				int jb = i*npar;
				double [] parameters = getSatMatSet(i);
				for (int j=0; j< npar; j++) {
					dvalues[jb+j] = parameters[j];
				}
			}
			writeDoubleValues(fo, dvalues);
		}
		return fo;
	}
}
