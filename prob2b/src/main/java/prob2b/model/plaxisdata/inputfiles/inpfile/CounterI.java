package prob2b.model.plaxisdata.inputfiles.inpfile;

import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import prob2b.model.plaxisdata.inputfiles.GenBlock;

/**
 * This class represent a block of the .inp file to read grid data.
 * Reads blocks from a PLAXIS .inp but may also be used for a .0xx file (they're the same format)
 * 
 */

public class CounterI extends GenBlock {
	private int nValues;
	private int[] counters;
	/**
	 * Indices into the counters array for use with getValue.
	 */
	public static int NEL=0;
	public static int NNOD=1;
	public static int NINTEL=2;
	public static int NBEAMCH=3;
	public static int NFE=4;
	public static int NN2N=5;
	public static int NTEXEL=6;
	
	
	
	/**
	 * Returns the stored array itself, so changes to it reach the block.
	 */
	public int[] getCounters() {
		return counters;
	}
	/**
	 * Only the array is replaced; nValues and size keep their read values, and writebuffer writes
	 * that size.
	 */
	public void setMatvalues(int[] counters) {
		this.counters = counters;
	}
	
	public int getNvalues() {
		return nValues;
	}

	public void setNvalues(int n) {
		nValues=n;
	}
	public int getValue(int i){
		return counters[i];
	}
	/** Read a block from a FileInputStream. The FileInputstream has to be positioned 
	 * at the beginning of the block (size) */  
	@Override
	public FileInputStream readbuffer(FileInputStream fi) throws IOException{
		this.size=getSize(fi);
		this.counters=getIntValues(fi,this.size);
		// nValues always follows the array just read.
		this.nValues=counters.length;
		return fi;
	}
	/** Read a block from a DataInputStream. The DataInputstream has to be positioned at 
	 * the beginning of the block (size) */  
	@Override
	public void readbuffer(DataInputStream ois) throws IOException{
		size=getSize(ois);
	    counters=getIntValues(ois,size);
	    this.nValues=counters.length;
	}
	/** Writes a block to a FileOutputStream. */
	@Override
	public FileOutputStream writebuffer(FileOutputStream fo) throws IOException{
		writeName(fo);
		writeSize(fo,this.size);
		// An empty block is written as its name and size only.
		if (size > 0) 
			writeIntValues(fo,counters);
		return fo;
	}

}
