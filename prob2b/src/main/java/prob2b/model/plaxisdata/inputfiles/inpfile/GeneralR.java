package prob2b.model.plaxisdata.inputfiles.inpfile;

import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import prob2b.model.plaxisdata.inputfiles.GenBlock;

/**
 * 
 * This class represent a block of the .inp file to read general data (GravAngle, GrwWeight).
 * Reads block from a PLAXIS .inp but may also be used for a .0xx file (they're the same format)
 * 
 */

public class GeneralR extends GenBlock {
	private double[] values;
	public static int ANGLE=0;
	public static int GWWEIGHT=1;
	/**
	 * The name, description and unit arrays run parallel to values and are indexed by ANGLE and
	 * GWWEIGHT.
	 */
	private String[] stnames={"GravAngle","GrwWeight"};
	private String[] stdescr={"Angle of earth gravity ","Groundwater wweight"};
	private String[] stunits={"[degr]","[kN/m3]"};
	


	/**
	 * Returns a list of the pointers of the "particular" or basic parameters for the
	 * particular soil model and element type. (this version always returns the same indices)
	 * @param model the index of the soil model (not used)
	 * @param type the index of the element type (not used)
	 */
	public int[] getPointers(int model, int type){
		int[] result=new int[2];
		result[0]= ANGLE;
		result[1]=GWWEIGHT;
		return result;
	}

	public String getName(int index){
		return stnames[index];
	}
	public String getUnits(int index){
		return stunits[index];
	}
	public String getDescr(int index){
		return stdescr[index];
	}
	public double getValue(int index) {
		// values is null after reading an empty block, so this and setValue need a non-empty
		// block.
		return values[index];
	}
	public void setValue(int index, double value) {
		// The value is changed in place; size is unchanged, so the new value is written back.
		values[index]=value;
	}
	
	
	/** Read a block from a FileInputStream. The FileInputstream has to be positioned 
	 * at the beginning of the block (size) */  
	@Override
	public FileInputStream readbuffer(FileInputStream fi) throws IOException{
		this.size=getSize(fi);
		// An empty block leaves values null rather than a zero-length array.
		if ( this.size > 0 )
			this.values=getDoubleValues(fi,this.size);
		else
			this.values=null;
			
		return fi;
	}
	/** Read a block from a DataInputStream. The DataInputstream has to be positioned at 
	 * the beginning of the block (size) */  
	@Override
	public void readbuffer(DataInputStream fi) throws IOException{
		this.size=getSize(fi);
		if ( this.size > 0 )
			this.values=getDoubleValues(fi,this.size);
		else
			this.values=null;
	}
	/** Writes a block to a FileOutputStream. */
	@Override
	public FileOutputStream writebuffer(FileOutputStream fo) throws IOException{
		writeName(fo);
		writeSize(fo,this.size);
		// Because of the size test, a block read as empty is written without touching the null
		// values.
		if (size > 0) 
			writeDoubleValues(fo,values);
		return fo;
	}

	
}
