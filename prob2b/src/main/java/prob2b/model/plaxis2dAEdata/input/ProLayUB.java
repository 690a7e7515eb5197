package prob2b.model.plaxis2dAEdata.input;

import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Vector;

import prob2b.model.plaxisdata.inputfiles.GenBlock;

/**
 * Only the second payload byte of the PROLAY block is kept, as maxmatpar. Writing emits the bytes
 * that reading returned; without them, two bytes: a zero, then the low byte of maxmatpar.
 */
public class ProLayUB extends GenBlock {

	private int nMatSets ;								// # of soil material sets
	private Vector soilparunits;
	private int maxmatpar;
	private byte[] rawbytes;
	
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
	 * @return the unit of the iparm-th parameter of the imat-th soil material set
	 */
	public String getMatParUnits(int imat, int iparm) {

		String result = "[-]";
		// Missing units, or an imat past the stored list, give "[-]". An iparm past the array
		// throws ArrayIndexOutOfBoundsException.
		if (soilparunits != null && soilparunits.size() > imat)
			result = ((String[]) soilparunits.get(imat))[iparm];

		return result;
	}
	/**
	 * @return Returns the soilparunits.
	 */
	public Vector getSoilmatnames() {
		return soilparunits;
	}
	/**
	 * @param soilparunits The soilparunits to set.
	 */
	public void setsoilparunits(Vector soilparunits) {
		this.soilparunits = soilparunits;
	}
	
	/**
	 * Reads the buffer of the PROLAY block from the file.
	 * @param fi
	 * @throws IOException
	 */
	public FileInputStream readbuffer(FileInputStream fi) throws IOException {

		// get size
		size = getSize(fi);
		if (size > 0) {
			byte[] bytes = getByteValues(fi, size);
			rawbytes = bytes;
			int totlength = bytes.length;
			
			// The cast keeps the byte's sign, so 0xFF gives -1 rather than 255.
			if (totlength > 1)
				maxmatpar = (short) bytes[1];
			// Payloads of two bytes or fewer clear the count and units. Longer ones leave both as
			// they were.
			if (totlength <= 2) {
				nMatSets = 0;
				soilparunits = null;
			}
			
		} else {
			nMatSets = 0;
			soilparunits = null;
		}
		return fi;
	}
	
	public void readbuffer(DataInputStream fi) throws IOException {

		// get size
		size = getSize(fi);
		if (size > 0) {
			byte[] bytes = getByteValues(fi, size);
			rawbytes = bytes;
			int totlength = bytes.length;
			
			if (totlength > 1)
				maxmatpar = (short) bytes[1];
			if (totlength <= 2) {
				nMatSets = 0;
				soilparunits = null;
			}
			
		} else {
			nMatSets = 0;
			soilparunits = null;
		}
	}
	/**
	 * Writes the buffer of the PROLAY block to the file.
	 * @param fo
	 * @throws IOException
	 */
	public FileOutputStream writebuffer(FileOutputStream fo) throws IOException {

		// write name
		writeName(fo);

		// write size
		writeSize(fo,size);

		if (size > 0 && rawbytes != null && rawbytes.length == size) {
			fo.write(rawbytes);
		}
		else if (size > 0) {
			// write data
			bb = ByteBuffer.allocate(2);
			bb.order(ByteOrder.LITTLE_ENDIAN);
			bb.put(new Short((short)0).byteValue());
			bb.put(new Short((short)maxmatpar).byteValue());
			fo.write(bb.array());
		}
		return fo;
	}
}
