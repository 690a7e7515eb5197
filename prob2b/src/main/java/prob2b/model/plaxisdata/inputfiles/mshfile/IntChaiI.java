/*
 * Reads and writes a mesh block of interface-element chain numbers as a single int array, whose
 * length gives the interface element count.
 */
package prob2b.model.plaxisdata.inputfiles.mshfile;

import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import prob2b.model.plaxisdata.inputfiles.GenBlock;

public class IntChaiI extends GenBlock {
	
	private int numIntEl ;
	private int[] chainNum;
	
	/**
	 * @return the chainNum
	 */
	public int[] getChainNum() {
		return chainNum;
	}

	public void setChainNum(int[] chainNum) {
		this.chainNum = chainNum;
	}
	/**
	 * @return the number of interface elements
	 */
	public int getNumIntEl() {
		return numIntEl;
	}

	public void setNumIntEl(int numIntEl) {
		this.numIntEl = numIntEl;
	}
	@Override
	public FileInputStream readbuffer(FileInputStream fi) throws IOException {
		size = getSize(fi);
		// A size of zero or less leaves no chain numbers and a count of 0.
		if (size>0){
			chainNum = getIntValues(fi, size);
			numIntEl = chainNum.length;
		}
		else {
			chainNum = null;
			numIntEl = 0;
		}
		return fi;
	}
	@Override
	public void readbuffer(DataInputStream fi) throws IOException {
		size = getSize(fi);
		if (size>0){
			chainNum = getIntValues(fi, size);
			numIntEl = chainNum.length;
		}
		else {
			chainNum = null;
			numIntEl = 0;
		}	
	}
	@Override
	public FileOutputStream writebuffer(FileOutputStream fo) throws IOException {
		writeName(fo);
		writeSize(fo, size);
		// Only size and chainNum are written. numIntEl is not, so setNumIntEl alone changes
		// nothing in the output.
		if (size>0){
			writeIntValues(fo, chainNum);
		}
		return fo;
	}
}
