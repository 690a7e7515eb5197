/*
 * Holds unit strings for user-defined soil model parameters, looked up per material set and item,
 * and reads and writes the block that carries them. Each read keeps the whole block in rawbytes
 * and takes its second byte as maxmatpar. Only a block of two bytes or fewer, or of size zero,
 * clears the count and the units. Writing echoes rawbytes while their length still matches size.
 */
package prob2b.model.plaxisdata.inputfiles.matfile;

import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Vector;

import prob2b.model.plaxisdata.inputfiles.GenBlock;

public class ProLayUB extends GenBlock {

	private int nMatSets;
	private Vector soilparunits;
	private int maxmatpar;
	private byte[] rawbytes;
	
	/**
	 * @return the number of soil mat sets
	 */
	public int getNMatSets() {
		return nMatSets;
	}

	public void setNMatSets(int matSets) {
		nMatSets = matSets;
	}
	public String getMatParUnits(int imat, int iitem){
		String result = "[-]";
		// Without a units vector, or when set imat lies beyond it, "[-]" is returned; otherwise
		// iitem must lie within that set's array, or ArrayIndexOutOfBoundsException is thrown.
		if (soilparunits!=null && soilparunits.size()>imat){	
			result = ((String[]) soilparunits.get(imat))[iitem];
		}
		return result;
	}
	
	public Vector getSoilmatnames() {
		return soilparunits;
	}
	public void setsoilparunits(Vector soilparunits) {
		this.soilparunits = soilparunits;
	}
	@Override
	public FileInputStream readbuffer(FileInputStream fi) throws IOException {
		size = getSize(fi);
		if (size>0){
			byte [] bytes = getByteValues(fi, size);
			rawbytes = bytes;
			int totlength = bytes.length;
			String totname = new String(bytes);
			// Java bytes are signed, so a header byte above 127 reads as a negative value.
			int length = (short) bytes[0];
			// second byte holds the maximum number of material parameters
			maxmatpar = (short) bytes[1];
			if (totlength <= 2) {
				nMatSets = 0;
				soilparunits = null;
			}
		}
		else {
			nMatSets = 0;
			soilparunits = null;
		}
		return fi;
	}

	@Override
	public void readbuffer(DataInputStream fi) throws IOException {
		size = getSize(fi);
		if (size>0){
			byte [] bytes = getByteValues(fi, size);
			rawbytes = bytes;
			int totlength = bytes.length;
			String totname = new String(bytes);
			int length = (short) bytes[0];
			// second byte holds the maximum number of material parameters
			maxmatpar = (short) bytes[1];
			if (totlength <= 2) {
				nMatSets = 0;
				soilparunits = null;
			}
		}
		else {
			nMatSets = 0;
			soilparunits = null;
		}	
	}

	@Override
	public FileOutputStream writebuffer(FileOutputStream fo) throws IOException {
		writeName(fo);
		writeSize(fo, size);
		if (size>0 && rawbytes != null && rawbytes.length == size){
			fo.write(rawbytes);
		}
		else if (size>0){
		// Without matching raw bytes, a zero is written, then maxmatpar cut to its low 8 bits; for
		// example, 300 becomes 44.
		bb = ByteBuffer.allocate(2);
		bb.order(ByteOrder.LITTLE_ENDIAN);
		bb.put(new Short((short) 0).byteValue());
		bb.put(new Short((short) maxmatpar).byteValue());
		fo.write(bb.array());
		}
		return fo;
	}
}
