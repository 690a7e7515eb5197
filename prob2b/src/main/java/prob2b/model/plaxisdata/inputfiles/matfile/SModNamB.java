/*
 * Holds one block's material set names, stored as length-prefixed ISO-8859-1 byte strings. Each
 * read walks the prefixes once to count names and again to decode them. A size of zero or less
 * gives a count of zero and null names. writebuffer rebuilds the block from nMatSets and the names
 * under the size already held.
 */
package prob2b.model.plaxisdata.inputfiles.matfile;

import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

import prob2b.model.plaxisdata.inputfiles.GenBlock;

public class SModNamB extends GenBlock {

	private int nMatSets;
	private String[] smodmatnames;
	
	/**
	 * @return the number of smod mat sets
	 */
	public int getNMatSets() {
		return nMatSets;
	}

	public void setNMatSets(int matSets) {
		nMatSets = matSets;
	}
	public String[] getSmodmatnames() {
		return smodmatnames;
	}

	public void setSmodmatnames(String[] smodmatnames) {
		this.smodmatnames = smodmatnames;
	}
	@Override
	public FileInputStream readbuffer(FileInputStream fi) throws IOException {
		size = getSize(fi);
		if (size>0){
			byte [] bytes = getByteValues(fi, size);
			int totlength = bytes.length;
			int i;
			int index = -1;
			int length = 0;
			int tlength = 0;
			// each name is stored as a length byte followed by its characters
			for (i=0; ; i++) {
				index += length+1;
				length = bytes[index] & 0xFF;
				tlength += length+1; 
				if (tlength == totlength) {
					break;
				}
			}
			// The loop breaks before i is incremented, so the count is i+1; the example gives 2.
			nMatSets = i+1;
			smodmatnames = new String[nMatSets];
			length = 0;
			index = -1;
			for (i=0; i< nMatSets; i++) {
				index += length+1;
				length = bytes[index] & 0xFF;
				smodmatnames[i] = new String(bytes, index+1, length, StandardCharsets.ISO_8859_1);
			}
		}
		else {
			nMatSets = 0;
			smodmatnames = null;
		}	
		return fi;
	}
	
	@Override
	public void readbuffer(DataInputStream fi) throws IOException {
		size = getSize(fi);
		if (size>0){
			byte [] bytes = getByteValues(fi, size);
			int totlength = bytes.length;
			int i;
			int index = -1;
			int length = 0;
			int tlength = 0;
			// each name is stored as a length byte followed by its characters
			for (i=0; ; i++) {
				index += length+1;
				length = bytes[index] & 0xFF;
				tlength += length+1; 
				if (tlength == totlength) {
					break;
				}
			}
			nMatSets = i+1;
			smodmatnames = new String[nMatSets];
			length = 0;
			index = -1;
			for (i=0; i< nMatSets; i++) {
				index += length+1;
				length = bytes[index] & 0xFF;
				smodmatnames[i] = new String(bytes, index+1, length, StandardCharsets.ISO_8859_1);
			}
		}
		else {
			nMatSets = 0;
			smodmatnames = null;
		}
	}

	@Override
	public FileOutputStream writebuffer(FileOutputStream fo) throws IOException {
		writeName(fo);
		writeSize(fo, size);
		if (size>0){
		// size is not recomputed: a larger value leaves trailing zero bytes, and a smaller one
		// makes put throw BufferOverflowException.
		bb = ByteBuffer.allocate(size);
		bb.order(ByteOrder.LITTLE_ENDIAN);
		for (int i=0; i< nMatSets; i++) {
			byte[] hbuff = smodmatnames[i].getBytes(StandardCharsets.ISO_8859_1);
			// Only the low 8 bits of the length become the prefix, so a 256-character name gets
			// prefix 0.
			byte b = new Short((short) hbuff.length).byteValue();
			bb.put(b);
			for (int j =0; j< hbuff.length; j++){
				bb.put(hbuff[j]);
			}
		}
	fo.write(bb.array());
	}
	return fo;
	}
}
