package prob2b.model.plaxisdata.inputfiles.inpfile;

import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import prob2b.model.plaxisdata.inputfiles.GenBlock;

/**
 * 
 * This class represent a block of the .inp file to read general data (type of elements an particulats).
 * Reads block from a PLAXIS .inp but may also be used for a .0xx file (they're the same format)
 * 
 */

public class GeneralI extends GenBlock {
	private int nValues;
	private int[] types;

	/**
	 * Positions in the types array for use with getValue.
	 */
	public static int ELEM_TYPE=0;
	public static int ANALYSIS_TYPE=1;
	public static int DUM=2;
	public static int NINT=3;

	
	public int[] getTypes() {
		return types;
	}
	/**
	 * nValues and size are not updated here.
	 */
	public void setTypes(int[] types) {
		this.types = types;
	}
	public int getNValues() {
		return nValues;
	}

	public void setNvalues(int n) {
		nValues=n;
	}
	public int getValue(int i){
		return types[i];
	}
	/**
	 * Return the number of nodes per element side (3 for 6 noded, 5 for 15 noded triangles, 0 otherwise)
	 */
	public int getNumberOfSideNodes(){
		int result=0;
		if (getValue(ELEM_TYPE) == 6 ) //6 noded triangle 
			result=3;
		else if ( getValue(ELEM_TYPE) == 15 ) //15 noded triangle 
			result=5;
		return result;
	}	public int getNumberOfNodesPerElement(){
		// Nodes per element: 6 or 15 from ELEM_TYPE, and 0 for any other type.
		int result=0;
		if (getValue(ELEM_TYPE) == 6 ) //6 noded triangle 
			result=6;
		else if ( getValue(ELEM_TYPE) == 15 ) //15 noded triangle 
			result=15;
		return result;
	}
	/**
	 * Return the number of side integration points (4 for 6 noded, 8 for 15 noded triangles, 0 otherwise)
	 */
	public int getNumberOfSideNint(){
		// For example, an ELEM_TYPE of 15 gives 8 and an ELEM_TYPE of 6 gives 4, regardless of the
		// NINT entry.
		int result=0;
		if (getValue(ELEM_TYPE) == 6 ) //6 noded triangle 
			result=4;
		else if ( getValue(ELEM_TYPE) == 15 ) //15 noded triangle 
			result=8;
		return result;
	}
	/**
	 * Return the number of integration points per element, as stored in the block
	 */
	public int getNumberOfIntpPerElement(){
		// This value is read as stored and is not checked against ELEM_TYPE.
		return getValue(NINT);
	}

	/** Read a block from a FileInputStream. The FileInputstream has to be positioned 
	 * at the beginning of the block (size) */  
	@Override
	public FileInputStream readbuffer(FileInputStream fi) throws IOException{
		this.size=getSize(fi);
		this.types=getIntValues(fi,this.size);
		this.nValues=types.length;
		return fi;
	}
	/** Read a block from a DataInputStream. The DataInputstream has to be positioned at 
	 * the beginning of the block (size) */  
	@Override
	public void readbuffer(DataInputStream fi) throws IOException{
		this.size=getSize(fi);
	    this.types=getIntValues(fi,this.size);
	    this.nValues=types.length;
}
	/** Writes a block to a FileOutputStream. */
	@Override
	public FileOutputStream writebuffer(FileOutputStream fo) throws IOException{
		writeName(fo);
		writeSize(fo,this.size);
		if (size > 0) 
			writeIntValues(fo,types);
		return fo;
	}

}
