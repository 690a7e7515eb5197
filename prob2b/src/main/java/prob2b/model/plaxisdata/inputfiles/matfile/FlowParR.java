/*
 * Reads and writes real-valued flow parameters. The block's doubles are grouped five per material
 * set into double[] entries of a Vector. The set count is the number of whole groups that fit, and
 * writing flattens the groups back in order. No count value is stored inside the block, unlike
 * FlowParI.
 */
package prob2b.model.plaxisdata.inputfiles.matfile;

import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Vector;

import prob2b.model.plaxisdata.inputfiles.GenBlock;

public class FlowParR extends GenBlock{
	
	private int nMatSets;
	private Vector flowparameters;
	private int npar=5;
	
	public FlowParR() {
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
	/**
	 * Both getters hand out the stored array, so changes made through the returned array alter the
	 * parameters held here.
	 */
	public double[] getFlowMatSet(int i) {
		return (double[])flowparameters.get(i);
	}
	public double getMatSetParameter(int i, int j) {
		return ((double[])flowparameters.get(i))[j];
	}
	public FileInputStream readbuffer(FileInputStream fi) throws IOException {
		size = getSize(fi);
		double[] dvalues = getDoubleValues(fi, size);
		// Whole groups only: 11 doubles give 2 sets, and the last value is not kept.
		nMatSets = (dvalues.length/npar);
		flowparameters = new Vector(0,0);
		for(int i=0; i<nMatSets; i++) {
			int jb = i*npar;
			double[] parameters = new double[npar];
			for (int j=0; j<npar; j++){
				parameters[j] = dvalues[jb+j];
			}
			flowparameters.add(parameters);
		}
		return fi;
	}
	
	public void readbuffer(DataInputStream fi) throws IOException {
		size = getSize(fi);
		double[] dvalues = getDoubleValues(fi, size);
		nMatSets = (dvalues.length/npar);
		flowparameters = new Vector(0,0);
		for(int i=0; i<nMatSets; i++) {
			int jb = i*npar;
			double[] parameters = new double[npar];
			for (int j=0; j<npar; j++){
				parameters[j] = dvalues[jb+j];
			}
			flowparameters.add(parameters);
		}
	}
	
	public FileOutputStream writebuffer(FileOutputStream fo) throws IOException {
		writeName(fo);
		writeSize(fo,size);
		if(size>0) {
			// Writes nMatSets*5 doubles taken from the Vector, so every set must hold at least
			// five values.
			double[] dvalues = new double[nMatSets*npar];
			for(int i=0; i<nMatSets; i++) {
				int jb=i*npar;
				double[] parameters = getFlowMatSet(i);
				for (int j=0; j<npar; j++){
					dvalues[jb+j] = parameters[j];
				}
			}
			writeDoubleValues(fo,dvalues);
		}
		return fo;
	}

}
