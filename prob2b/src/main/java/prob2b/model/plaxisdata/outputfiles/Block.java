package prob2b.model.plaxisdata.outputfiles;

import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/** abstract Block class, stores the basic information of a block,
 * <br>and defines utility static methods to get size above blocks headers and values.
 *
 */
public abstract class Block {
	/**
	 * bb and vbuff are static and shared by every Block, so the helper methods must not run
	 * concurrently.
	 */
	protected static ByteBuffer bb;
	protected int size;
	protected static byte[] vbuff;
    private int istep;
    /**
     * The idim variable in this context represents the dimension of the user coordinate
     * system of the model.
     * 
     * @see idyn
     * @label idim
     */
    protected int idim;
    /**
     * The idyn variable in this context represents the type of the model.
     * 
     * @see idim
     * @label idyn
     */
    protected int idyn;
    private int iphase;

	/**
	 * Reads the 4-byte little-endian size prefix of a block.
	 */
	public static int getSize(FileInputStream fi) throws IOException{
		int result = 0;
		byte[] sbuff = new byte[4];
		fi.read(sbuff);
		bb = ByteBuffer.wrap(sbuff);
		bb.order(ByteOrder.LITTLE_ENDIAN);
		result = bb.getInt(0);
		
		return result;
	}
	public static int[] getIntValues(FileInputStream fi, int size) throws IOException{
		// size is in bytes. 12 bytes give 3 ints; leftover bytes of a size not divisible by 4 are
		// read but dropped.
		int n = size/4;
		int[] result = new int[n];
		vbuff = new byte[size];
		new DataInputStream(fi).readFully(vbuff);
		bb = ByteBuffer.wrap(vbuff);
		bb.order(ByteOrder.LITTLE_ENDIAN);
		for(int i = 0;i < n;i++){
			result[i] = bb.getInt();
		}
		
		return result;
	}
	public static double[] getDoubleValues(FileInputStream fi, int size) throws IOException{
		// 24 bytes give 3 doubles; bytes beyond a multiple of 8 are read and dropped.
		int n = size/8;
		double[] result = new double[n];
		vbuff = new byte[size];
		new DataInputStream(fi).readFully(vbuff);
		bb = ByteBuffer.wrap(vbuff);
		bb.order(ByteOrder.LITTLE_ENDIAN);
		for(int i = 0;i < n;i++){
			result[i] = bb.getDouble();
		}
		return result;
	}

	/** Get byte values, is intended to be used on text blocks where the string stored in it
	 * <br> is understandable without translation.
	 * @param fi Inputstream
	 * @param size size
	 * @return bytearray
	 * @throws IOException 
	 */
	public static byte[] getByteValues(FileInputStream fi, int size) throws IOException{
		int n = size/1;
		byte[] result = new byte[n];
		vbuff = new byte[size];
		new DataInputStream(fi).readFully(vbuff);
		bb = ByteBuffer.wrap(vbuff);
		bb.order(ByteOrder.LITTLE_ENDIAN);
		// The returned array is the backing array of the buffer, the same object vbuff refers to
		// until the next read replaces it.
		result = bb.array();
		return result;
	}

	/**
	 * Reads the data part of the block from the stream.
	 * @param fi Inputstream of data from Cxxfile.
	 * @return The Inputstream (fi) so that it can be passed on to the next method for parsing data of the next Block.
	 * @label readbuffer(fi)
	 *  
	 */
	public abstract FileInputStream readbuffer(FileInputStream fi) throws IOException;
	public int getIstep() {
		return istep;
	}
	public void setIstep(int istep) {
		this.istep = istep;
	}

}
