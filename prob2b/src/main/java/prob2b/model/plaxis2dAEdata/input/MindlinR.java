/*
 * Holds beam material sets of ten doubles each, read from a binary block and written back through
 * the GenBlock helpers. Either readbuffer fills mindlinparameters with one double[10] per set and
 * sets nMatSets. The getters and setBeamMatParValue then read or change single values, and
 * writebuffer flattens the sets again. The name, description and unit arrays are indexed the same
 * way as each set's values.
 */
package prob2b.model.plaxis2dAEdata.input;

import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Vector;

import prob2b.model.plaxisdata.inputfiles.GenBlock;

public class MindlinR extends GenBlock {

	private int nMatSets;
	private Vector mindlinparameters;
	/**
	 * Number of values per material set; read and write both cut the flat array into records of
	 * this length.
	 */
	private int npar = 10;
	/**
	 * Parallel to pardescr and parunits, so index j names, describes and gives the unit of value j
	 * in every set.
	 */
	private String[] parnames = {"G","nu","d","w","Mp","Fmax","alpha","beta","dum1","dum2"};
	private String[] pardescr = {"Shear modulus","Poisson\'s ratio","equvalent width","unit weight","Full plastic moment",
								"Maximum normal force","Rayleigh alpha","Rayleigh beta","reserved param1","reserved param2"};
	private String[] parunits = {"[kN/m2]","[-]","[m]","[kg/m3]","[kNm]","[kN]","[-]","[-]","[-]","[-]"};
	
	public Vector getMindlinparameters() {
		return mindlinparameters;
	}
	public void setMindlinparameters(Vector mindlinparameters) {
		this.mindlinparameters = mindlinparameters;
	}
	public int getNMatSets() {
		return nMatSets;
	}
	public void setNMatSets(int matSets) {
		nMatSets = matSets;
	}
	public String[] getBeamMatParNames(){
		return parnames;
	}
	public String[] getBeamMatParUnits(){
		return parunits;
	}
	public String[] getBeamMatParDescr(){
		return pardescr;
	}
	public double[] getBeamMatParValues(int matsetnumber){
		return this.getMindlinMatSet(matsetnumber);
	}
	/**
	 * The array from getMindlinMatSet is the one held in the Vector, so the value changes in place
	 * and setMindlinMatSet stores the same reference back; ipar must be below npar.
	 */
	public void setBeamMatParValue(int imat, int ipar, double value){
		double[] result = this.getMindlinMatSet(imat);
		result[ipar] = value;
		this.setMindlinMatSet(imat, result);
	}
		
	public double[] getMindlinMatSet(int i){
		return (double[])mindlinparameters.get(i);
	}
	public void setMindlinMatSet(int i, double[] values){
		mindlinparameters.setElementAt(values,i);
	}
	public double getMatSetParameter(int i, int j){
		return ((double[])mindlinparameters.get(i))[j];
	}

	@Override
	public FileInputStream readbuffer(FileInputStream fi) throws IOException {
		size = getSize(fi);
		double[] dvalues = this.getDoubleValues(fi, size);
		// Integer division drops values that do not fill a whole set, e.g. 25 doubles give 2 sets
		// and the last 5 are not kept.
		nMatSets = dvalues.length/npar;
		mindlinparameters = new Vector(0,0);
		for (int i=0; i<nMatSets; i++){
			// Set i starts at i*npar, so set 2 takes dvalues[20] through dvalues[29].
			int jb = i*npar;
			double[] parameters = new double[npar];
			for (int j=0; j<npar; j++){parameters[j] = dvalues[jb+j];}
			mindlinparameters.add(parameters);
		}
		return fi;
	}

	@Override
	public void readbuffer(DataInputStream fi) throws IOException {
		size = getSize(fi);
		double[] dvalues = this.getDoubleValues(fi, size);
		nMatSets = dvalues.length/npar;
		mindlinparameters = new Vector(0,0);
		for (int i=0; i<nMatSets; i++){
			int jb = i*npar;
			double[] parameters = new double[npar];
			for (int j=0; j<npar; j++){parameters[j] = dvalues[jb+j];}
			mindlinparameters.add(parameters);
		}
	}

	@Override
	public FileOutputStream writebuffer(FileOutputStream fo) throws IOException {
		this.writeName(fo);
		// The size written is the one kept from the last read, not recomputed from nMatSets; when
		// it is zero only the name and size are written.
		this.writeSize(fo, this.size);
		if (size>0){
			double[] dvalues = new double[nMatSets*npar];
			for (int i=0;i<nMatSets;i++){
				int jb = i*npar;
				double[] parameters = getMindlinMatSet(i);
				for (int j=0;j<npar;j++){dvalues[jb+j] = parameters[j];}
			}
			this.writeDoubleValues(fo, dvalues);
			return fo;
		} else {return fo;}
	}



}
