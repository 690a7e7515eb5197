/*
 * Reads and writes one block of geotextile material names, each stored as one length byte followed
 * by that many ISO-8859-1 bytes. Reading counts the names in one pass, then decodes them in a
 * second pass over the same offsets. A block with size zero or less sets the count to 0 and the
 * array to null. writebuffer turns geotmatnames back into the prefixed layout inside a buffer of
 * the stored size.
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

public class GeoTNamB extends GenBlock {
	
	private int nMatSets;
	private String[] geotmatnames;
	
	public GeoTNamB() {
		super();
	}
	public int getNMatSets() {
		return nMatSets;
	}
	public void setNMatSets(int matSets) {
		nMatSets = matSets;
	}
	public String[] getGeoTmatnames() {
		return geotmatnames;
	}
	public void setGeoTmatnames(String[] geotmatnames) {
		this.geotmatnames = geotmatnames;
	}
	public FileInputStream readbuffer(FileInputStream fi) throws IOException {
		size = getSize(fi);
		if(size>0) {
			byte[] bytes = getByteValues(fi, size);
			int totlength = bytes.length;
			int length=0;
			int tlength=0;
			int index=-1;
			int i=0;
			// names are stored as a sequence of length-prefixed byte strings
			do {
				i++;
				index = index + length + 1;
				length = bytes[index] & 0xFF;
				tlength = tlength + length + 1;
			}while(tlength != totlength);
			nMatSets=i;
			geotmatnames = new String[nMatSets];
			// With length 0 and index -1, the first step of the decode pass lands on byte 0 again.
			length=0;
			index=-1;
			for(i=0; i<nMatSets; i++) {
				index = index + length + 1;
				length = bytes[index] & 0xFF;
				// Each name is decoded from its own byte range, so byte positions stay valid
				// whatever the charset.
				geotmatnames[i] = new String(bytes, index+1, length, StandardCharsets.ISO_8859_1);
			}
		}else {
			nMatSets = 0;
			geotmatnames = null;
		}
		return fi;
	}
	
	public void readbuffer(DataInputStream fi) throws IOException {
		size = getSize(fi);
		if(size>0) {
			byte[] bytes = getByteValues(fi, size);
			int totlength = bytes.length;
			int length=0;
			int tlength=0;
			int index=-1;
			int i=0;
			// names are stored as a sequence of length-prefixed byte strings
			do {
				i++;
				index = index + length + 1;
				length = bytes[index] & 0xFF;
				tlength = tlength + length + 1;
			}while(tlength != totlength);
			nMatSets=i;
			geotmatnames = new String[nMatSets];
			length=0;
			index=-1;
			for(i=0; i<nMatSets; i++) {
				index = index + length + 1;
				length = bytes[index] & 0xFF;
				geotmatnames[i] = new String(bytes, index+1, length, StandardCharsets.ISO_8859_1);
			}
		}else {
			nMatSets = 0;
			geotmatnames = null;
		}
	}
	
	public FileOutputStream writebuffer(FileOutputStream fo) throws IOException {
		writeName(fo);
		writeSize(fo,size);
		if(size>0) {
			// The buffer takes the size field as its length, so size must equal one byte per name
			// plus all encoded name bytes, or put throws BufferOverflowException.
			bb = ByteBuffer.allocate(size);
			bb.order(ByteOrder.LITTLE_ENDIAN);
			for(int i=0; i<nMatSets; i++) {
				// Only the low 8 bits of the encoded byte count are written as the prefix.
				byte[] hbuff = geotmatnames[i].getBytes(StandardCharsets.ISO_8859_1);
				byte b = new Short((short)hbuff.length).byteValue();
				bb.put(b);
				for (int j = 0; j < hbuff.length; j++) {
					bb.put(hbuff[j]);
				}
			}
			fo.write(bb.array());
		}
		return fo;
	}

}
