package prob2b.model.plaxis2dAEdata.input;

import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Vector;

import prob2b.model.plaxisdata.inputfiles.GenBlock;

/**
 * The block starts with one int giving the set count, followed by npar = 4 ints per set.
 */
public class FlowParI extends GenBlock {
	
	private int nMatSets;
	private Vector flowparameters;
	private int npar = 4;
	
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

	public int[] getFlowMatSet(int i){
		return (int[])this.flowparameters.get(i);
	}
	public int getMatSetParameter(int i, int j){
		return ((int[])flowparameters.get(i))[j];
	}
	@Override
	/*
	 *  RB = readbuffer(FileInputStream fi) throws IOException
	 */
	public FileInputStream readbuffer(FileInputStream fi) throws IOException{
		//Get size of the data block
		this.size = getSize(fi);

		// read bytes of data block
		int[] ivalues = this.getIntValues(fi,size);
		// Get the set of matsets
		this.nMatSets = ivalues.length > 0 ? ivalues[0] : 0;
		// Create a vector to store the integer valued flow parameter sets
		flowparameters = new Vector(0,0);
		// The count comes from the first int, not from the array length. The array must hold at
		// least 1 + 4 * count ints.
		for(int i = 0; i<nMatSets;i++){
			// The +1 skips the leading count. For example, set 2 starts at index 9.
			int jb = i*npar+1;
			int[] parameters = new int[npar];
			for(int j = 0;j<npar;j++){
				parameters[j] = ivalues[jb+j];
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
		int[] ivalues = this.getIntValues(fi,size);
		// Get the set of matsets
		this.nMatSets = ivalues.length > 0 ? ivalues[0] : 0;
		// Create a vector to store the integer valued flow parameter sets
		flowparameters = new Vector(0,0);
		for(int i = 0; i<nMatSets;i++){
			int jb = i*npar+1;
			int[] parameters = new int[npar];
			for(int j = 0;j<npar;j++){
				parameters[j] = ivalues[jb+j];
			}
			flowparameters.add(parameters);
		}		
	}
	@Override
	/*
	 *  WB = writebuffer(FileOutputStream fo)
	 */
	public FileOutputStream writebuffer(FileOutputStream fo) throws IOException{
		// Write the header for the data block
		this.writeName(fo);
		this.writeSize(fo,size);
		if(size>0){
			// The output mirrors the read layout: count first, then the sets. For example, 3 sets
			// give 13 ints.
			int[] ivalues = new int[nMatSets*npar+1];
			ivalues[0] = nMatSets;

			for(int i = 0; i<nMatSets;i++){
				int jb = i*npar+1;
				int[] parameters = getFlowMatSet(i);
				for(int j = 0;j<npar;j++){
					ivalues[jb+j] = parameters[j];
				}
			}
			this.writeIntValues(fo,ivalues);		
		}
		return fo;	
	}
	

}
