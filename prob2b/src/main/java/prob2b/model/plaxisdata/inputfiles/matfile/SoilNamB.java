/*
 * Reads and writes a block of soil material set names, each stored as one length byte followed by
 * that many ISO-8859-1 characters. Both read methods get the block size, count the entries in one
 * pass and cut out the names in a second pass. The write method sends the name and size, then
 * rebuilds the same layout from soilmatnames. The size field set by the reads is reused when
 * writing.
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

public class SoilNamB extends GenBlock {
	
	private int nMatSets;
	private String[] soilmatnames;
	
	/**
	 * @return the number of soil mat sets
	 */
	public int getNMatSets() {
		return nMatSets;
	}

	public void setNMatSets(int matSets) {
		nMatSets = matSets;
	}
	public String[] getSoilmatnames() {
		return soilmatnames;
	}
	public String getSoilMatSetName(int index){
		return soilmatnames[index];
	}

	public void setSoilmatnames(String[] soilmatnames) {
		this.soilmatnames = soilmatnames;
	}
	@Override
	public FileInputStream readbuffer(FileInputStream fi) throws IOException {
		size = getSize(fi);
		if (size>0){
			byte [] bytes = getByteValues(fi, size);
			int totlength = bytes.length;

			int length = 0;
			int i = -1;
			int sum = 0;
			// each name is stored as a length byte followed by its characters
			do {
				i++;
				// The mask reads the length byte as 0 to 255 rather than a negative number.
				length = bytes[sum] & 0xFF;
				// The loop ends only when the offset lands exactly on the block end. For example,
				// the bytes 3,a,b,c,2,d,e give sums 4 and then 7, so there are two names.
				sum += length +1;
			} while (sum!=totlength);
			nMatSets = i+1;

			// The second pass walks the same offsets, now building each name.
			soilmatnames = new String[nMatSets];
			i = -1;
			sum = 0;
			do {
				i++;
				length = bytes[sum] & 0xFF;
				soilmatnames[i] = new String(bytes, sum+1, length, StandardCharsets.ISO_8859_1);
				sum += length +1;
			} while (sum!=totlength);
		}
		else {
			// A size of zero or less leaves no names.
			nMatSets = 0;
			soilmatnames = null;
		}
		return fi;
	}
	
	@Override
	public void readbuffer(DataInputStream fi) throws IOException {
		size = getSize(fi);
		if (size>0){
			byte [] bytes = getByteValues(fi, size);
			int totlength = bytes.length;

			int length = 0;
			int i = -1;
			int sum = 0;
			// each name is stored as a length byte followed by its characters
			do {
				i++;
				length = bytes[sum] & 0xFF;
				sum += length +1;
			} while (sum!=totlength);
			nMatSets = i+1;

			soilmatnames = new String[nMatSets];
			i = -1;
			sum = 0;
			do {
				i++;
				length = bytes[sum] & 0xFF;
				soilmatnames[i] = new String(bytes, sum+1, length, StandardCharsets.ISO_8859_1);
				sum += length +1;
			} while (sum!=totlength);
		}
		else {
			nMatSets = 0;
			soilmatnames = null;
		}
	}

	@Override
	public FileOutputStream writebuffer(FileOutputStream fo) throws IOException {
		writeName(fo);
		writeSize(fo, size);
		if (size>0){
		// size must equal nMatSets plus the total name bytes, or put overflows.
		bb = ByteBuffer.allocate(size);
		bb.order(ByteOrder.LITTLE_ENDIAN);
		for (int i=0; i< nMatSets; i++) {
			byte[] hbuff = soilmatnames[i].getBytes(StandardCharsets.ISO_8859_1);
			// Only the low 8 bits of the name length are written.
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
