package prob2b.model.plaxis2dAEdata.input;

import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Vector;

import prob2b.model.plaxisdata.inputfiles.GenBlock;

/**
 * Flow material sets, each read as npar = 5 consecutive doubles from a flat array. Integer columns
 * such as drainage are held as doubles too.
 */
public class FlowParR extends GenBlock {
	
	/*
	 * 	Name = "FlowParR".
		Size = Number of bytes to read.
		 flow material set parameters. This table contains the following information:
		Column 1-n Plates Material Set [Integer] (Fixed Field Size: 9 Bytes)
		Column 1-n Cross Permeability, z-y plane [m/s] [Real Number] (Fixed Field Size: 18 Bytes)
		Column 2-n Drainage 1 = drained, 2 = undrained, 3 = non porous [Integer] (Fixed Field Size: 9 Bytes)
		Column 3-n Fluid Weight [kN/m3] [Real Number] (Fixed Field Size: 18 Bytes)
		Column 4-n Initial Void Ratio [-] [Real Number] (Fixed Field Size: 18 Bytes)

	 */
	private int nMatSets;
	private Vector flowparameters;
	private int npar = 5;
	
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
	 * Returns the stored array itself, so edits by a caller change what writebuffer emits.
	 */
	public double[] getFlowMatSet(int i){
		return (double[])this.flowparameters.get(i);
	}
	public double getMatSetParameter(int i, int j){
		return ((double[])flowparameters.get(i))[j];
	}

	@Override
	/* RB = readbuffer(FileInputStream fi) throws IOException
	 * 
	 */
	public FileInputStream readbuffer(FileInputStream fi) throws IOException{
		//Get size of the data block
		this.size = getSize(fi);
		// read bytes of data block
		double[] dvalues = this.getDoubleValues(fi,size);
		//Get the number of parameter sets
		this.nMatSets = dvalues.length/npar;
		// Create a vector to store the double valued parameter sets
		flowparameters = new Vector(0,0);
		// The set count is length / 5, and any remainder is dropped. For example, 11 doubles give
		// 2 sets and 1 value is ignored.
		for(int i = 0; i<nMatSets;i++){
			int jb = i*npar;
			double[] parameters = new double[npar];
			for(int j = 0; j<npar;j++){
				parameters[j] = dvalues[jb+j];
			}
			flowparameters.add(parameters);
		}
		return fi;	
	} 


	@Override
	public void readbuffer(DataInputStream fi) throws IOException {
		//Get size of the data block
		this.size = getSize(fi);
		// read bytes of data block
		double[] dvalues = this.getDoubleValues(fi,size);
		//Get the number of parameter sets
		this.nMatSets = dvalues.length/npar;
		// Create a vector to store the double valued parameter sets
		flowparameters = new Vector(0,0);
		for(int i = 0; i<nMatSets;i++){
			int jb = i*npar;
			double[] parameters = new double[npar];
			for(int j = 0; j<npar;j++){
				parameters[j] = dvalues[jb+j];
			}
			flowparameters.add(parameters);
		}
	}

	@Override
	/* WB = writebuffer(FileOutputStream fo)
	 * 
	 */
	public FileOutputStream writebuffer(FileOutputStream fo) throws IOException{
		// Write the header for the data block
		this.writeName(fo);
		// The size is written as stored, not derived from nMatSets * npar. Keep it consistent
		// after editing sets.
		this.writeSize(fo,size);
		// With size 0, only the header is written.
		if(size>0){
			double[] dvalues = new double[nMatSets*npar];
			for(int i = 0; i<nMatSets;i++){
				int jb = i*npar;
				double[] parameters = getFlowMatSet(i);
				for(int j = 0; j<npar;j++){
					dvalues[jb+j] = parameters[j];
				}
			}
			this.writeDoubleValues(fo,dvalues);
		}
		return fo;	
	}
	
	

}
