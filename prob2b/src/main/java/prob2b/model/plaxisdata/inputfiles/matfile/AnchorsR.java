/*
 * Reads and writes the real-valued anchor parameters. The block's doubles are cut into consecutive
 * groups of five, one double[] per material set, held in a Vector. Writing flattens the groups
 * back in the same order. The fixed name, description and unit arrays label the five positions of
 * a group. The per-set getters and setters work on the arrays stored in the Vector, so it must
 * first be filled by a read or by setAnchorparameters.
 */
package prob2b.model.plaxisdata.inputfiles.matfile;

import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Vector;

import prob2b.model.plaxisdata.inputfiles.GenBlock;

public class AnchorsR extends GenBlock{
	
	private int nMatSets;
	private Vector anchorparameters;
	
	private int npar=5;
	/**
	 * The three label arrays line up by position with the five values of a set, and their getters
	 * return these arrays themselves, not copies.
	 */
	private String[] parnames = {"EA","maxF","Spacing","minF","Dummy"};
	private String[] pardescr = {"Normal stiffness","Maximum force","Anchor Spacing","Minimum spacing","not used"};
	private String[] parunits = {"[kN/m]","[kN]","[m]","[kN]","[-]"};
	
	public AnchorsR() {
		super();
	}
	public Vector getAnchorparameters() {
		return anchorparameters;
	}
	public void setAnchorparameters(Vector anchorparameters) {
		this.anchorparameters = anchorparameters;
	}
	public int getNMatSets() {
		return nMatSets;
	}
	public void setNMatSets(int matSets) {
		nMatSets = matSets;
	}
	public double[] getAnchorMatSet(int i) {
		return (double[])anchorparameters.get(i);
	}
	public String[] getAnchMatParNames() {
		return parnames;
	} 
	
	public String[] getAnchMatParUnits() {
		return parunits;
	} 
	
	public String[] getAnchMatParDescr() {
		return pardescr;
	} 
	
	public double[] getAnchMatParValues(int matsetnumber) {
		return getAnchorMatSet(matsetnumber);
	} 
	
	/**
	 * The array fetched from the Vector is the stored one, so the assignment already changes it;
	 * setElementAt then puts the same reference back at imat.
	 */
	public void setAnchorMatParValue(int imat, int ipar, double value) {
		double[] result = getAnchorMatSet(imat);
		result[ipar]=value;
		setAnchorMatSet(imat, result);
	}
	
	public void setAnchorMatSet(int i, double[] values) {
		anchorparameters.setElementAt(values, i);
	}
	public double getMatSetParameter(int i, int j) {
		return ((double[])anchorparameters.get(i))[j];
	}
	public FileInputStream readbuffer(FileInputStream fi) throws IOException {
		size = getSize(fi);
		double[] dvalues = getDoubleValues(fi, size);
		// Uses integer division, so 12 doubles give 2 sets and the last 2 values are dropped.
		nMatSets = (dvalues.length/npar);
		anchorparameters = new Vector(0,0);
		for(int i=0; i<nMatSets; i++) {
			int jb = i*npar;
			double[] parameters = new double[npar];
			for (int j=0; j<npar; j++){
				parameters[j] = dvalues[jb+j];
			}
			anchorparameters.add(parameters);
		}
		return fi;
	}
	
	public void readbuffer(DataInputStream fi) throws IOException {
		size = getSize(fi);
		double[] dvalues = getDoubleValues(fi, size);
		nMatSets = (dvalues.length/npar);
		anchorparameters = new Vector(0,0);
		for(int i=0; i<nMatSets; i++) {
			int jb = i*npar;
			double[] parameters = new double[npar];
			for (int j=0; j<npar; j++){
				parameters[j] = dvalues[jb+j];
			}
			anchorparameters.add(parameters);
		}
	}
	
	public FileOutputStream writebuffer(FileOutputStream fo) throws IOException {
		writeName(fo);
		writeSize(fo,size);
		if(size>0) {
			// Set i goes to positions i*5 to i*5+4, the reverse of the read layout, so every
			// stored set must hold at least five values.
			double[] dvalues = new double[nMatSets*npar];
			for(int i=0; i<nMatSets; i++) {
				int jb=i*npar;
				double[] parameters = getAnchorMatSet(i);
				for (int j=0; j<npar; j++){
					dvalues[jb+j] = parameters[j];
				}
			}
			writeDoubleValues(fo,dvalues);
			dvalues = null;
		}
		return fo;
	}

}
