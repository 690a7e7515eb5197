/*
 * Holds 80 doubles per soil material set and maps model- and drainage-specific parameter lists
 * onto them. The block stores values parameter by parameter across all sets, so readbuffer
 * transposes them into one double[80] per set and writebuffer transposes them back.
 * getSoilMatParPointers picks which of the 80 positions belong to a model and drainage type. The
 * name, unit, description and value accessors translate a list position through it and ask
 * ProLayNB or ProLayUB about positions 30 and above.
 */
package prob2b.model.plaxis2dAEdata.input;

import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Vector;

import prob2b.model.plaxisdata.Plaxis8Constants;
import prob2b.model.plaxisdata.inputfiles.GenBlock;

public class ProLaySR extends GenBlock implements Plaxis8Constants {

	private int nMatSets;
	private Vector matparameters;
	/**
	 * Values per material set; only the first 30 have names, descriptions and units in this class.
	 */
	private int npar = 80;
	
	/**
	 * Positions within a set's 80 values; M, PREF and G50REF lie past 30, in the range whose names
	 * come from ProLayNB.
	 */
	public static int GREF = 0;
	public static int NU = 1;
	public static int SINPHI = 2;
	public static int CREF = 3;
	public static int SINPSI = 4;
	public static int YREF = 5;
	public static int CINCR = 6;
	public static int K0 = 7;
	public static int WUNSAT = 8;
	public static int WSAT = 9;
	public static int PERMX = 10;
	public static int PERMY = 11;
	public static int RINTER = 12;
	public static int PERMZ = 13;
	public static int PERMSINTER = 14;
	public static int TENSION = 15;
	public static int UDPOWER = 16;
	public static int YINCR = 17;
	public static int GINCR = 18;
	public static int NINIT = 19;
	public static int NMIN = 20;
	public static int NMAX = 21;
	public static int GPORE = 22;
	public static int NINTER = 23;
	public static int RAYLEIGHA = 24;
	public static int RAYLEIGHB = 25;
	public static int CK = 26;
	public static int NUUNDR = 27;
	public static int UDPREF = 28;
	public static int DERTIG = 29;
	public static int M = 33;
	public static int PREF = 34;
	public static int G50REF = 35;	
	
	/**
	 * Indexed by the constants above for positions 0 to 29; st30descr and st30units follow the
	 * same order.
	 */
	private String[] st30names = {"Gref","nu","Sinphi","Cref","Sinpsi","Yref","Cincr","K0","Wunsat","Wsat",
								 "Permx","Permy","Rinter","PermZ","PermSinter","Tension","UDPower","yincr",
								 "Gincr","ninit","nmin","nmax","gpore","ninter","Rayleigha","Rayleighb",
								 "Ck","nuundr","UDpref","dertig"};
	private String[] st30descr = {"Reference shear modulus","Poisson\u2019s ratio",
			"Sine of friction angle","Reference cohesion","Sine of dilatancy angle",
			"Reference y-coordinate (previous y-top)",
			"Increment of cohesion per unit of depth","Lateral stress coefficient",
			"Unsaturated soil weight","Saturated soil weight","Horizontal permeability",
			"Vertical permeability","Strength reduction factor for interfaces","Permeability in z-direction (3D)",
			"Permeability of interfaces in parallel axial direction",
			"Tensile strength for tension cut-off procedure",
			"Power in stress dep. rule for interf. with User-def. soil model",
			"Slope of reference plane (Dy per unit of Dx)","Increment of shear modulus per unit of depth","Initial porosity",
			"Minimum porosity","Maximum porosity","Weight of pore fluid",
			"(nu-inter) Poisson\u2019s ratio of interfaces","Rayleigh damping parameter alpha","Rayleigh damping parameter beta",
			"Change of permeability","(nu-u) Undrained Poisson\u2019s ration calculated from Skempton-B",
			"Reference stress level for interf. with User-def. soil model",
			"RESERVED PLASW stores number of state parameters here"};
	private String[] st30units = {"[kN/m2]","[-]","[-]","[kN/m2]","[-]","[m]","[kN/m3]","[-]","[kN/m3]","[kN/m3]",
								"[m/day]","[m/day]","[-]","[m/day]","[m/day]","[kN/m2]","[-]","[-]",    
								"[kN/m3]","[-]","[-]","[-]","[kN/m3]","[-]","[-]","[-]","[m/day]","[-]",
								"[kN/m2]","[-]"};
	
	public Vector getMatparameters() {
		return matparameters;
	}
	public void setMatparameters(Vector matparameters) {
		this.matparameters = matparameters;
	}
	public int getNMatSets() {
		return nMatSets;
	}
	public void setNMatSets(int matSets) {
		nMatSets = matSets;
	}
	
	/**
	 * Returns set positions in display order. Every model starts from a base list of 4 entries for
	 * NON_POROUS or 8 otherwise. MOHR_COULOMB and HARDENING_SOIL replace it with lists of 7 or 11,
	 * and HARDENING_SOIL drops GREF and adds M and PREF. The iitem argument of the methods below
	 * indexes this array.
	 */
	public int[] getSoilMatParPointers(int model, int type){
		int[] result;
		if (type==NON_POROUS) { // special treatment of the non-porous material
			result = new int[4];
			result[0] = GREF; result[1] = NU; result[2] = WUNSAT; result[3] = RINTER;
		} 
		else {
			result = new int[8];
			result[0] = GREF; result[1] = NU; result[2] = K0; result[3] = WUNSAT;
			result[4] = WSAT; result[5] = PERMX; result[6] = PERMY; result[7] = RINTER;
		}	
		if (model==MOHR_COULOMB){
			if (type==NON_POROUS) { // special treatment of the non-porous material
				result = new int[7];
				result[0] = GREF; result[1] = NU; result[2] = SINPHI; result[3] = CREF; result[4] = SINPSI;
				result[5] = WUNSAT; result[6] = RINTER;
			}
			else {
				result = new int[11];
				result[0] = GREF; result[1] = NU; result[2] = SINPHI; result[3] = CREF; result[4] = SINPSI;
				result[5] = K0; result[6] = WUNSAT; result[7] = WSAT;
				result[8] = PERMX; result[9] = PERMY; result[10] = RINTER;
			}
		}
		else if (model==HARDENING_SOIL){
			if (type==NON_POROUS) { // special treatment of the non-porous material
				result = new int[7];
				result[0] = NU; result[1] = SINPHI; result[2] = CREF; result[3] = SINPSI;
				result[4] = WUNSAT; result[5] = M; result[6] = PREF;
			}
			else {
				result = new int[11];
				result[0] = NU; result[1] = SINPHI; result[2] = CREF; result[3] = SINPSI;
				result[4] = K0; result[5] = WUNSAT; result[6] = WSAT;
				result[7] = PERMX; result[8] = PERMY; result[9] = M; result[10] = PREF;
			}
		}
		return result;
	}
	
	/**
	 * With HARDENING_SOIL, a porous type and iitem 9 the position is M = 33, so prolaynb is asked
	 * for its item 3.
	 */
	public String getSoilMatParName(int imat, int model, int type, int iitem, ProLayNB prolaynb){
		// imat soil material set number
		// model undrained behaviour model number
		// type drainage type
		// iitem index for paremeter
		String result = "";
		int[] indices = this.getSoilMatParPointers(model, type);
		int index = indices[iitem];
		if (index<30){ // parameter name stored in this block
			result = this.st30names[index];
		}
		else { // parameter name stored in GenBlock ProLayNB
			result = prolaynb.getMatParName(imat, model, type, index-30);
		}
		return result;
	}
	/**
	 * Positions below 30 take their unit from st30units; higher ones ask prolayub at index-30.
	 */
	public String getSoilMatParUnits(int imat, int model, int type, int iitem, ProLayUB prolayub){
		// imat soil material model number
		// model undrained behaviour model number
		// type drainage type
		// iitem index for paremeter
		String result = "-";
		int[] indices = this.getSoilMatParPointers(model, type);
		int index = indices[iitem];
		if (index<30){ // parameter unit stored in this block
			result = this.st30units[index];
		}
		else { // parameter unit stored in GenBlock ProLayUB
			result = prolayub.getMatParUnits(imat, index-30);
		}
		return result;
	}
	/**
	 * Positions 30 and above have no description here and keep "user defined".
	 */
	public String getSoilMatParDescr(int imat, int model, int type, int iitem){
		// imat soil material model number
		// model undrained behaviour model number
		// type drainage type
		// iitem index for paremeter
		String result = "user defined";
		int[] indices = this.getSoilMatParPointers(model, type);
		int index = indices[iitem];
		if (index<30){ // parameter description stored in this block
			result = this.st30descr[index];
		}
		return result;
	}
	public double getSoilMatParValue(int imat, int model, int type, int iitem){
		// imat soil material model number
		// model undrained behaviour model number
		// type drainage type
		// iitem index for paremeter
		int[] indices = this.getSoilMatParPointers(model, type);
		int index = indices[iitem];
		return this.getMatSetParameter(imat, index);
	}
	/**
	 * The array taken from the Vector is changed in place, and setElementAt stores the same
	 * reference back at imat.
	 */
	public void setSoilMatParValue(int imat, int model, int type, int iitem, double value){
		int[] indices = this.getSoilMatParPointers(model, type);
		int index = indices[iitem];
		double[] values = (double[])matparameters.get(imat);
		values[index] = value;
		matparameters.setElementAt(values, imat);
	}
	/**
	 * Collects ten values for set imat, some copied from fixed positions (33 is M, 34 is PREF) and
	 * some derived. result[3] is 2*G*(1+nu), e.g. G 10000 and nu 0.3 give 26000. result[4] turns
	 * the stored sine of the friction angle into degrees, e.g. 0.5 gives 30, and result[8] is one
	 * minus that sine.
	 */
	public double[] getSoilMatHardeningCap2Values(int imat){
		double[] result = new double[10];
		double[] values = (double[])matparameters.get(imat);
		result[0] = values[37]; result[1] = values[ProLaySR.GREF];
		result[2] = values[ProLaySR.NU]; result[3] = 2*result[1]*(1+result[2]);
		result[4] = Math.asin(values[ProLaySR.SINPHI])*180/Math.PI;
		result[5] = values[34]; result[6] = values[36];
		result[7] = values[33];
		result[8] = 1.0 - values[ProLaySR.SINPHI];
		result[9] = values[39];
		return result;
	}
	/**
	 * Writes into set imat in place: position 38 from valuesin[8], positions 30 and 31 from the
	 * first two outputs, and G50REF (35) from the third; valuesin needs at least 9 elements and
	 * valuesout at least 3.
	 */
	public void setSoilMatHardeningCap2Values(double[] valuesin, double[] valuesout, int imat){
		double[] values = (double[])matparameters.get(imat);
		values[38] = valuesin[8];
		values[30] = valuesout[0];
		values[31] = valuesout[1];
		values[ProLaySR.G50REF] = valuesout[2];
		matparameters.setElementAt(values, imat);
	}
	
	public double[] getMatSet(int i){
		return (double[])matparameters.get(i);
	}
	
	public double getMatSetParameter(int i, int j){
		return ((double[])matparameters.get(i))[j];
	}

	@Override
	public FileInputStream readbuffer(FileInputStream fi) throws IOException {
		size = getSize(fi);
		double[] dvalues = this.getDoubleValues(fi, size);
		// Doubles beyond a whole multiple of 80 are not kept.
		nMatSets = dvalues.length/npar;
		matparameters = new Vector(0,0);
		// Every set must exist before filling, because each pass of the loop below writes one
		// parameter into all sets.
		for (int i=0; i<nMatSets; i++){
			double[] parameters = new double[npar];
			matparameters.add(parameters);
		}
		// values are stored parameter by parameter over all material sets
		for (int i=0; i<npar; i++){
			// Parameter i of set j sits at i*nMatSets+j, so with 3 sets parameter 2 of set 1 is
			// dvalues[7].
			int jb = i*nMatSets;
			for (int j=0;j<nMatSets;j++){
				((double[])matparameters.get(j))[i] = dvalues[jb+j];
			}
		}
		return fi;
	}

	@Override
	public void readbuffer(DataInputStream fi) throws IOException {
		size = getSize(fi);
		double[] dvalues = this.getDoubleValues(fi, size);
		nMatSets = dvalues.length/npar;
		matparameters = new Vector(0,0);
		for (int i=0; i<nMatSets; i++){
			double[] parameters = new double[npar];
			matparameters.add(parameters);
		}
		for (int i=0; i<npar; i++){
			int jb = i*nMatSets;
			for (int j=0;j<nMatSets;j++){
				((double[])matparameters.get(j))[i] = dvalues[jb+j];
			}
		}
	}
	
	@Override
	public FileOutputStream writebuffer(FileOutputStream fo) throws IOException {
		this.writeName(fo);
		// The size comes from the last read rather than from nMatSets*npar; zero writes only the
		// name and size.
		this.writeSize(fo, this.size);
		if (size>0){
			double[] dvalues = new double[nMatSets*npar];
			for (int i=0;i<npar;i++){
				// Uses the same layout as readbuffer, so a read followed by a write keeps the
				// values in their original order.
				int jb = i*nMatSets; 
				for (int j=0;j<nMatSets;j++){
					dvalues[jb+j] = ((double[])matparameters.get(j))[i];
				}
			}
			this.writeDoubleValues(fo, dvalues);
			dvalues = null;
			return fo;
		} else {return fo;}
	}

}
