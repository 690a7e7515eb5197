/*
 * Holds one integer code per material set that packs two numbers: the hundreds give getMatType and
 * the remainder gives getMatModel. readbuffer fills matvalues and nMatSets from the block, and
 * writebuffer writes them back after the name and the stored size.
 */
package prob2b.model.plaxis2dAEdata.input;

import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import prob2b.model.plaxisdata.inputfiles.GenBlock;

public class ProLaySI extends GenBlock {

	private int nMatSets;
	private int[] matvalues;

	public int[] getMatvalues() {
		return matvalues;
	}
	public void setMatvalues(int[] matvalues) {
		this.matvalues = matvalues;
	}
	public int getNMatSets() {
		return nMatSets;
	}
	public void setNMatSets(int matSets) {
		nMatSets = matSets;
	}
	
	public int getMatType(int i){
		// Integer division already drops the remainder, so a code of 203 gives type 2.
		int ntal = new Double(Math.floor(matvalues[i]/100)).intValue();
		// The remainder is the last two digits, e.g. 203 - 2*100 = 3 as the model.
		int rem = matvalues[i]-ntal*100;
		if (matvalues[i]==ntal*100+rem) return ntal; else return -1;
	}
	public int getMatModel(int i){
		int ntal = new Double(Math.floor(matvalues[i]/100)).intValue();
		int rem = matvalues[i]-ntal*100;
		if (matvalues[i]==ntal*100+rem) return rem; else return -1;
	}

	@Override
	public FileInputStream readbuffer(FileInputStream fi) throws IOException {
		size = getSize(fi);
		matvalues = this.getIntValues(fi, size);
		nMatSets = matvalues.length;
		return fi;
	}

	@Override
	public void readbuffer(DataInputStream fi) throws IOException {
		size = getSize(fi);
		matvalues = this.getIntValues(fi, size);
		nMatSets = matvalues.length;
	}
	
	@Override
	public FileOutputStream writebuffer(FileOutputStream fo) throws IOException {
		this.writeName(fo);
		// The size is the one kept from the last read; zero writes only the name and size.
		this.writeSize(fo, this.size);
		if (size>0){
			this.writeIntValues(fo, matvalues);
		}
		return fo;
	}

}
