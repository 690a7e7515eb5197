package prob2b.model.plaxis2dAEdata.input;

import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Vector;

import prob2b.model.plaxisdata.inputfiles.GenBlock;

/**
 * The SATPARM payload is a flat list of doubles, npar per material set. npar is 1, so each set
 * holds one value.
 */
public class SatParmR extends GenBlock {

	private int nMatSets ;								// # of soil material sets
	private Vector satmparameters;
	private int npar = 1;
 
	/**
	 * @return Returns the satmparameters.
	 */
	public Vector getSatparameters() {
		return satmparameters;
	}
	/**
	 * @param soilparameters The satmparameters to set.
	 */
	public void setSatparameters(Vector soilparameters) {
		this.satmparameters = soilparameters;
	}
	/**
	 * @return Returns the number of material sets.
	 */
	public int getNMatSets() {
		return nMatSets;
	}
	/**
	 * @param matSets The number of material sets to set.
	 */
	public void setNMatSets(int matSets) {
		this.nMatSets = matSets;
	}
	/**
	 * @return Returns the material data for the given index.
	 */
	public double[] getSatMatSet(int i) {
		// Returns the stored array itself, so changes to it are written out later.
		return  (double[])satmparameters.get(i);
	}
	/**
	 * @return Returns the given parameter of the material set for the given index.
	 */
	public double getMatSetParameter(int i, int ipar) {
		return  ((double[])satmparameters.get(i))[ipar];
	}
	/**
	 * Reads the buffer of the SATPARM block from the file.
	 * @param fi
	 * @throws IOException
	 */
	public FileInputStream readbuffer(FileInputStream fi) throws IOException {

		// get size
		size = getSize(fi);
		
		// read material parameters
		double[] dvalues = getDoubleValues(fi, size);
		
		// Integer division drops a trailing partial set. Example: 24 bytes give 3 doubles and,
		// with npar 1, 3 sets.
		nMatSets = dvalues.length/npar;
		// Each read replaces the list. A size of 0 gives an empty list and nMatSets 0.
		satmparameters = new Vector(0,0);
		for (int i = 0; i < nMatSets; i++) {
			int jb = i*npar;
			double[] parameters = new double[npar];
			for (int j = 0; j < npar; j++)
				parameters[j] = dvalues[jb+j];
			satmparameters.add(parameters);
		}
		
		return fi;
	}
	public void readbuffer(DataInputStream fi) throws IOException {

		// get size
		size = getSize(fi);
		
		// read material parameters
		double[] dvalues = getDoubleValues(fi, size);
		
		nMatSets = dvalues.length/npar;
		satmparameters = new Vector(0,0);
		for (int i = 0; i < nMatSets; i++) {
			int jb = i*npar;
			double[] parameters = new double[npar];
			for (int j = 0; j < npar; j++)
				parameters[j] = dvalues[jb+j];
			satmparameters.add(parameters);
		}
	}
	/**
	 * Writes the buffer of the SATPARM block to the file.
	 * @param fo
	 * @throws IOException
	 */
	public FileOutputStream writebuffer(FileOutputStream fo) throws IOException {

		// write name
		writeName(fo);

		// write size
		writeSize(fo,size);

		// size must be nMatSets*npar*8, because writeDoubleValues writes size/8 values from this
		// array.
		if (size > 0) {
			// write data
			double[] dvalues= new double[nMatSets*npar];
			for (int i = 0; i < nMatSets; i++) {
				int jb = i*npar;
				double[] parameters = getSatMatSet(i);
				for (int j = 0; j < npar; j++) 
					dvalues[jb+j] = parameters[j];
			}
			writeDoubleValues(fo, dvalues);
		}
		return fo;
	}
}
