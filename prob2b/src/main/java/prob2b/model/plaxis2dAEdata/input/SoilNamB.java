package prob2b.model.plaxis2dAEdata.input;

import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

import prob2b.model.plaxisdata.inputfiles.GenBlock;

/**
 * Same payload as SModNamB: names, each preceded by one unsigned length byte.
 */
public class SoilNamB extends GenBlock {

	private int nMatSets ;								// # of soil material sets
	private String[] soilmatnames;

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
	 * @return Returns the soilmatnames.
	 */
	public String[] getSoilmatnames() {
		return soilmatnames;
	}
	/**
	 * @return Returns the soilmatname for the given index.
	 */
	public String getSoilMatSetName(int index) {
		return soilmatnames[index];
	}
	/**
	 * @param soilmatnames The soilmatnames to set.
	 */
	public void setSoilmatnames(String[] soilmatnames) {
		this.soilmatnames = soilmatnames;
	}
	/**
	 * Reads the buffer of the MAT block from the file.
	 * @param fi
	 * @throws IOException
	 */
	public FileInputStream readbuffer(FileInputStream fi) throws IOException {

		// get size
		size = getSize(fi);
		if (size > 0) {
			byte[] bytes = getByteValues(fi, size);
			int totlength = bytes.length;
			
			int tlength = 0;
			int length;
			int index = -1;
			int i = -1;
			// index is the running total, so each step lands on the next length byte. i starts at
			// -1 and ends at the count minus one.
			do {
				i++;
				index = tlength;
				length = bytes[index] & 0xFF;
				tlength = tlength + length +1;
			} while (tlength < totlength);
			if (tlength != totlength)
				throw new IOException("Invalid material name block");
			
			nMatSets = i+1;
			soilmatnames = new String[nMatSets];
			i = -1;
			tlength = 0;
			// This loop stops only on exact equality, which the check above guarantees.
			do {
				i++;
				index = tlength;
				length = bytes[index] & 0xFF;
				// Each name is decoded from its own byte range, so byte positions stay valid
				// whatever the charset.
				soilmatnames[i] = new String(bytes, index+1, length, StandardCharsets.ISO_8859_1);
				tlength = tlength + length +1;
			} while (tlength != totlength);
			
		} else {
			nMatSets = 0;
			soilmatnames = null;
		}
		return fi;
	}
	public void readbuffer(DataInputStream fi) throws IOException {

		// get size
		size = getSize(fi);
		if (size > 0) {
			byte[] bytes = getByteValues(fi, size);
			int totlength = bytes.length;
			
			int tlength = 0;
			int length;
			int index = -1;
			int i = -1;
			do {
				i++;
				index = tlength;
				length = bytes[index] & 0xFF;
				tlength = tlength + length +1;
			} while (tlength < totlength);
			if (tlength != totlength)
				throw new IOException("Invalid material name block");
			
			nMatSets = i+1;
			soilmatnames = new String[nMatSets];
			i = -1;
			tlength = 0;
			do {
				i++;
				index = tlength;
				length = bytes[index] & 0xFF;
				soilmatnames[i] = new String(bytes, index+1, length, StandardCharsets.ISO_8859_1);
				tlength = tlength + length +1;
			} while (tlength != totlength);
			
		} else {
			nMatSets = 0;
			soilmatnames = null;
		}
	}
	/**
	 * Writes the buffer of the MAT block to the file.
	 * @param fo
	 * @throws IOException
	 */
	public FileOutputStream writebuffer(FileOutputStream fo) throws IOException {

		// write name
		writeName(fo);

		// write size
		writeSize(fo,size);

		if (size > 0) {
			// write data
			bb = ByteBuffer.allocate(size);
			bb.order(ByteOrder.LITTLE_ENDIAN);
			for (int i = 0; i < nMatSets; i++){
				// The prefix is the name's byte count cut to one byte. It matches the written
				// bytes only for names under 256 bytes.
				byte[] hbuff = soilmatnames[i].getBytes(StandardCharsets.ISO_8859_1);
				byte b = (new Short((short)hbuff.length)).byteValue();
				bb.put(b);
				for (int j = 0; j < hbuff.length; j++) 
					bb.put(hbuff[j]);
			}
			fo.write(bb.array());
		}
		return fo;
	}
}
