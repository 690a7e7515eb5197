/*
 * Reads and writes real-valued geotextile parameters, six doubles per material set. Reading cuts
 * the block into double[] groups held in a Vector, and writing flattens them back in the same
 * order. The count is the number of whole six-value groups in the block.
 */
package prob2b.model.plaxisdata.inputfiles.matfile;

import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Vector;

import prob2b.model.plaxisdata.inputfiles.GenBlock;

public class GeoTextR extends GenBlock {
	
	private int nMatSets;
	private Vector geotextparameters;
	private int npar=6;
	
	public GeoTextR() {
		super();
	}
	public Vector getGeotextparameters() {
		return geotextparameters;
	}
	public void setGeotextparameters(Vector geotextparameters) {
		this.geotextparameters = geotextparameters;
	}
	public int getNMatSets() {
		return nMatSets;
	}
	public void setNMatSets(int matSets) {
		nMatSets = matSets;
	}
	/**
	 * Returns the array stored in the Vector, so changes made through it alter the held
	 * parameters.
	 */
	public double[] getGeotextMatSet(int i) {
		return (double[])geotextparameters.get(i);
	}
	public double getMatSetParameter(int i, int j) {
		return ((double[])geotextparameters.get(i))[j];
	}
	public FileInputStream readbuffer(FileInputStream fi) throws IOException {
		size = getSize(fi);
		double[] dvalues = getDoubleValues(fi, size);
		// Integer division: 20 doubles give 3 sets, and the last 2 values are dropped.
		nMatSets = (dvalues.length/npar);
		geotextparameters = new Vector(0,0);
		for(int i=0; i<nMatSets; i++) {
			int jb = i*npar;
			double[] parameters = new double[npar];
			for (int j=0; j<npar; j++){
				parameters[j] = dvalues[jb+j];
			}
			geotextparameters.add(parameters);
		}
		return fi;
	}
	
	public void readbuffer(DataInputStream fi) throws IOException {
		size = getSize(fi);
		double[] dvalues = getDoubleValues(fi, size);
		nMatSets = (dvalues.length/npar);
		geotextparameters = new Vector(0,0);
		for(int i=0; i<nMatSets; i++) {
			int jb = i*npar;
			double[] parameters = new double[npar];
			for (int j=0; j<npar; j++){
				parameters[j] = dvalues[jb+j];
			}
			geotextparameters.add(parameters);
		}
	}
	
	public FileOutputStream writebuffer(FileOutputStream fo) throws IOException {
		writeName(fo);
		writeSize(fo,size);
		if(size>0) {
			// Set i fills positions i*6 to i*6+5, the reverse of the read layout.
			double[] dvalues = new double[nMatSets*npar];
			for(int i=0; i<nMatSets; i++) {
				int jb=i*npar;
				double[] parameters = getGeotextMatSet(i);
				for (int j=0; j<npar; j++){
					dvalues[jb+j] = parameters[j];
				}
			}
			writeDoubleValues(fo,dvalues);
		}
		return fo;
	}

}
