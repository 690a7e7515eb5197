/*
 * Holds one double per material set, read from a binary block and written back in the same order.
 * readbuffer splits the flat double array into one-element arrays kept in permparameters and sets
 * nMatSets. writebuffer joins them again after the name and the stored size. The record layout
 * matches MindlinR with npar of one.
 */
package prob2b.model.plaxis2dAEdata.input;

import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Vector;

import prob2b.model.plaxisdata.inputfiles.GenBlock;

public class PerParmR extends GenBlock {

	private int nMatSets;
	private Vector permparameters;
	/**
	 * With one value per set, the set count equals the number of doubles read and none are
	 * dropped.
	 */
	private int npar = 1;
		
	public Vector getPerparameters() {
		return permparameters;
	}
	public void setPerparameters(Vector permparameters) {
		this.permparameters = permparameters;
	}
	public int getNMatSets() {
		return nMatSets;
	}
	public void setNMatSets(int matSets) {
		nMatSets = matSets;
	}
	public double[] getPerMatSet(int i){
		return (double[])permparameters.get(i);
	}
	public double getMatSetParameter(int i, int j){
		return ((double[])permparameters.get(i))[j];
	}

	@Override
	public FileInputStream readbuffer(FileInputStream fi) throws IOException {
		size = getSize(fi);
		double[] dvalues = this.getDoubleValues(fi, size);
		nMatSets = dvalues.length/npar;
		permparameters = new Vector(0,0);
		for (int i=0; i<nMatSets; i++){
			int jb = i*npar;
			double[] parameters = new double[npar];
			for (int j=0; j<npar; j++){parameters[j] = dvalues[jb+j];}
			permparameters.add(parameters);
		}
		return fi;
	}

	@Override
	public void readbuffer(DataInputStream fi) throws IOException {
		size = getSize(fi);
		double[] dvalues = this.getDoubleValues(fi, size);
		nMatSets = dvalues.length/npar;
		permparameters = new Vector(0,0);
		for (int i=0; i<nMatSets; i++){
			int jb = i*npar;
			double[] parameters = new double[npar];
			for (int j=0; j<npar; j++){parameters[j] = dvalues[jb+j];}
			permparameters.add(parameters);
		}
	}

	@Override
	public FileOutputStream writebuffer(FileOutputStream fo) throws IOException {
		this.writeName(fo);
		// The size comes from the last read; when it is zero only the name and size are written.
		this.writeSize(fo, this.size);
		if (size>0){
			double[] dvalues = new double[nMatSets*npar];
			for (int i=0;i<nMatSets;i++){
				int jb = i*npar;
				// Every stored array needs at least npar elements, including arrays supplied
				// through setPerparameters.
				double[] parameters = getPerMatSet(i);
				for (int j=0;j<npar;j++){dvalues[jb+j] = parameters[j];}
			}
			this.writeDoubleValues(fo, dvalues);
			return fo;
		} else {return fo;}
	}


}
