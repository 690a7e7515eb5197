/*
 * Reads and writes one block of anchor material names. The block's bytes are a run of strings,
 * each led by one length byte and encoded as ISO-8859-1. Reading makes one pass to count the
 * strings and a second pass to decode each one. Writing puts the same layout back into a buffer
 * whose length is the stored size. The two readbuffer overloads parse the same way; the
 * FileInputStream one returns its stream so calls can be chained.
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

public class AnchNamB extends GenBlock {
	
	private int nMatSets;
	private  String[] anchmatnames;
	
	public AnchNamB() {
		super();
	}
	public int getNMatSets() {
		return nMatSets;
	}
	public void setNMatSets(int matSets) {
		nMatSets = matSets;
	}
	public String[] getAnchmatnames() {
		return anchmatnames;
	}
	
	public String getAnchMatSetName(int matsetnumber) {
		// Indexes the array directly, so it throws NullPointerException after a read of an empty
		// block, and ArrayIndexOutOfBoundsException for numbers outside 0 to nMatSets-1.
		return anchmatnames[matsetnumber];
	}
	
	public void setAnchmatnames(String[] anchmatnames) {
		this.anchmatnames = anchmatnames;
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
			anchmatnames = new String[nMatSets];
			// Resetting length to 0 and index to -1 makes the first step land on byte 0 again, so
			// the second pass walks the same offsets as the counting pass.
			length=0;
			index=-1;
			for(i=0; i<nMatSets; i++) {
				index = index + length + 1;
				length = bytes[index] & 0xFF;
				// Each name is decoded from its own byte range, so byte positions stay valid
				// whatever the charset.
				anchmatnames[i] = new String(bytes, index+1, length, StandardCharsets.ISO_8859_1);
			}
		}else {
			nMatSets = 0;
			anchmatnames = null;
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
			anchmatnames = new String[nMatSets];
			length=0;
			index=-1;
			for(i=0; i<nMatSets; i++) {
				index = index + length + 1;
				length = bytes[index] & 0xFF;
				anchmatnames[i] = new String(bytes, index+1, length, StandardCharsets.ISO_8859_1);
			}
		}else {
			nMatSets = 0;
			anchmatnames = null;
		}
	}
	
	public FileOutputStream writebuffer(FileOutputStream fo) throws IOException {
		writeName(fo);
		writeSize(fo,size);
		if(size>0) {
			// The buffer length is the size field, not one worked out here. It must equal the sum
			// of one prefix byte plus the encoded length of each name: a larger size leaves
			// trailing zero bytes, a smaller one makes put throw BufferOverflowException.
			bb = ByteBuffer.allocate(size);
			bb.order(ByteOrder.LITTLE_ENDIAN);
			for(int i=0; i<nMatSets; i++) {
				// Only the low 8 bits of the encoded byte count are kept.
				byte[] hbuff = anchmatnames[i].getBytes(StandardCharsets.ISO_8859_1);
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
