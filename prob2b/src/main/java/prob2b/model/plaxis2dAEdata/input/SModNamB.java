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
 * The payload is a run of names, each a single unsigned length byte followed by that many name
 * bytes.
 */
public class SModNamB extends GenBlock {

	private int nMatSets ;								// # of structural element material sets
	private String[] smodmatnames;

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
	 * @return Returns the smodmatnames.
	 */
	public String[] getSmodmatnames() {
		return smodmatnames;
	}
	/**
	 * @param soilmatnames The smodmatnames to set.
	 */
	public void setSmodmatnames(String[] soilmatnames) {
		this.smodmatnames = soilmatnames;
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
			int length = 0;
			int index = -1;
			int i = 0;
			// This first pass only counts names. Example: bytes {2,'a','b',1,'c'} give tlength 3
			// then 5, so two names.
			do {
				i++;
				index = index + length + 1;
				// The mask keeps lengths in 0..255 instead of negative.
				length = bytes[index] & 0xFF;
				tlength = tlength + length +1;
			} while (tlength < totlength);
			// The lengths plus prefixes must add up to the payload exactly. A name running past
			// the end throws.
			if (tlength != totlength)
				throw new IOException("Invalid material name block");
			
			nMatSets = i;
			smodmatnames = new String[nMatSets];
			length = 0;
			index = -1;
			for (i = 0; i < nMatSets; i++) {
				index = index + length + 1;
				length = bytes[index] & 0xFF;
				// Each name is decoded from its own byte range, so byte positions stay valid
				// whatever the charset.
				smodmatnames[i] = new String(bytes, index+1, length, StandardCharsets.ISO_8859_1);
			}
			
		} else {
			nMatSets = 0;
			smodmatnames = null;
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
			int length = 0;
			int index = -1;
			int i = 0;
			do {
				i++;
				index = index + length + 1;
				length = bytes[index] & 0xFF;
				tlength = tlength + length +1;
			} while (tlength < totlength);
			if (tlength != totlength)
				throw new IOException("Invalid material name block");
			
			nMatSets = i;
			smodmatnames = new String[nMatSets];
			length = 0;
			index = -1;
			for (i = 0; i < nMatSets; i++) {
				index = index + length + 1;
				length = bytes[index] & 0xFF;
				smodmatnames[i] = new String(bytes, index+1, length, StandardCharsets.ISO_8859_1);
			}
			
		} else {
			nMatSets = 0;
			smodmatnames = null;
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
				byte[] hbuff = smodmatnames[i].getBytes(StandardCharsets.ISO_8859_1);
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
