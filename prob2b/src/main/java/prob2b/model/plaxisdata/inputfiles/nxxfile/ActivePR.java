package prob2b.model.plaxisdata.inputfiles.nxxfile;

import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import prob2b.model.plaxisdata.inputfiles.GenBlock;

/**
 * Holds soil porepressure values at solid and interface virtual nodes. 
 */

public class ActivePR extends GenBlock {
	
	/**
	 * The block holds nElem*nIntpElem soil values first and the interface values after them.
	 */
	private int nElem, nIntpElem, nIntfElems;
	private double[] soilintpress, intfintpress;

	/**
	 * Constructor.
	 * @param  nel Number of elements
	 * @param  nintpelem Number of virtual points (nodes) per element for soil porepressure calculation 
	 * @param  ninterfelems Number of interface elements
	 */

	public ActivePR(int nel, int nintpelem, int ninterfelems) {
		nElem = nel;
		nIntpElem = nintpelem;
		nIntfElems = ninterfelems;
	}

	/** 
	 * Return interface pore pressure values
	 * @return Interface pore pressure values
	 */
	public double[] getPorePressIntfIntp() {
		return intfintpress;		
	}
	
	/** 
	 * Return solid pore pressure values
	 * @return Solid pore pressure values
	 */
	public double[] getPorePressSoilIntp() {
		return soilintpress;		
	}
	/**
	 * Set interface pore pressure values
	 * @param ppvalues Interface pore pressure array
	 */

	public void setPorePressIntfIntp(double[] ppvalues) {
		intfintpress = ppvalues;
	}

		/**
	 * Set solid pore pressure values
	 * @param ppvalues Solid pore pressure array
	 */

	public void setPorePressSoilIntp(double[] ppvalues) {
		soilintpress = ppvalues;
	}
	
	
    /**
	 * Read lines from nxx-file for current block
	 *
	 * @param fi           Input file stream
	 */

	public FileInputStream readbuffer(FileInputStream fi) throws IOException {

		// Get pore pressure values at solid elements and interface intp nodes
		size = getSize(fi);

		if (size > 0) {
			double[] dvalues = getDoubleValues(fi,size);
			
			// For example, 100 elements with 3 points each give 300 soil values. A 350-value block
			// then leaves 50 for interfaces. The block must hold at least nis values.
			int nis = nElem * nIntpElem; 
			if (nis > 0) {
				soilintpress = new double[nis];
				for (int i=0; i<nis; i++)  soilintpress[i] = dvalues[i];
			} else {
				soilintpress = null;
			}
			
			// The interface count is whatever remains after the soil values; nIntfElems is not
			// used here.
			int nif = dvalues.length - nis; 
			// A remainder of 0 leaves intfintpress null rather than an empty array.
			if (nif > 0) {
				intfintpress = new double[nif];
				for (int i=0; i<nif; i++) intfintpress[i] = dvalues[nis+i];
			} else {
				intfintpress = null;
			}
		} else {
			soilintpress = null;
			intfintpress = null;
		}

		return fi;
		
	}

	
	/**
	 * Read lines from nxx-file for current block (Data stream version)
	 *
	 * @param fi           Data input stream
	 */

	public void readbuffer(DataInputStream fi) throws IOException {

		// Get pore pressure values at solid elements and interface intp nodes
		size = getSize(fi);

		if (size > 0) {
			double[] dvalues = getDoubleValues(fi,size);
			
			int nis = nElem * nIntpElem; 
			if (nis > 0) {
				soilintpress = new double[nis];
				for (int i=0; i<nis; i++)  soilintpress[i] = dvalues[i];
			} else {
				soilintpress = null;
			}
			
			int nif = dvalues.length - nis; 
			if (nif > 0) {
				intfintpress = new double[nif];
				for (int i=0; i<nif; i++) intfintpress[i] = dvalues[nis+i];
			} else {
				intfintpress = null;
			}
		} else {
			soilintpress = null;
			intfintpress = null;
		}


	}
	
	
	/**
	 * Write lines to nxx-file for current block
	 *
	 * @param fo            Output file stream
	 */

	public FileOutputStream writebuffer(FileOutputStream fo) throws IOException {

		writeName(fo);
		// size is the value from the last read; the setters leave it unchanged.
		writeSize(fo, size);

	   	// Soil values are written before interface values, the order readbuffer splits them in. A
	   	// null part adds no values.
	   	if (size > 0) {
	   		int ntal = 0;
	   		
	   		if (soilintpress != null) ntal += soilintpress.length;
	   		if (intfintpress != null) ntal += intfintpress.length;
	   		double[] dvalues = new double[ntal];
	   		
	   		// Load stuff to common array for output
	   		
	   		int nis = 0;
	   		if (soilintpress != null) {
	   			nis = soilintpress.length;
	   			for (int i=0; i<nis; i++) dvalues[i] = soilintpress[i];
	   		} 
	   		
	   		if (intfintpress != null) {
	   			for (int i=0; i<intfintpress.length; i++) dvalues[nis+i] = intfintpress[i];
	   		}
	   		
	   		// Write to stream and clean up
	   		writeDoubleValues(fo, dvalues);
	   		
	   		dvalues = null;
	   		
	   	}

		return fo;
	}
}
