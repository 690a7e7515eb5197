/*
 * Reads and writes one block of beam material names, each stored as a one-byte length followed by
 * that many ISO-8859-1 bytes. Both readbuffer overloads count the names in a first pass over the
 * length bytes, then decode each name in a second pass. writebuffer rebuilds the prefixed layout
 * from beammatnames into a buffer of the stored size. An empty block leaves the array null and the
 * count 0.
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

public class BeamNamB extends GenBlock {
	
	private int nMatSets;
	private  String[] beammatnames;
	
	public BeamNamB() {
		super();
	}
	public int getNMatSets() {
		return nMatSets;
	}
	public void setNMatSets(int matSets) {
		nMatSets = matSets;
	}
	public String[] getBeammatnames() {
		return beammatnames;
	}
	public void setBeammatnames(String[] beammatnames) {
		this.beammatnames = beammatnames;
	}
	
	public String getBeamMatSetName(int matsetnumber) {
		// Throws NullPointerException when the last read found an empty block, and
		// ArrayIndexOutOfBoundsException for numbers outside 0 to nMatSets-1.
		return beammatnames[matsetnumber];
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
			beammatnames = new String[nMatSets];
			length=0;
			index=-1;
			for(i=0; i<nMatSets; i++) {
				index = index + length + 1;
				length = bytes[index] & 0xFF;
				// Each name is decoded from its own byte range, so byte positions stay valid
				// whatever the charset.
				beammatnames[i] = new String(bytes, index+1, length, StandardCharsets.ISO_8859_1);
			}
		}else {
			nMatSets = 0;
			beammatnames = null;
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
			beammatnames = new String[nMatSets];
			length=0;
			index=-1;
			for(i=0; i<nMatSets; i++) {
				index = index + length + 1;
				length = bytes[index] & 0xFF;
				beammatnames[i] = new String(bytes, index+1, length, StandardCharsets.ISO_8859_1);
			}
		}else {
			nMatSets = 0;
			beammatnames = null;
		}
	}
	
	public FileOutputStream writebuffer(FileOutputStream fo) throws IOException {
		writeName(fo);
		writeSize(fo,size);
		if(size>0) {
			// The size field sets the buffer length, so it has to match one byte per name plus
			// each name's encoded length. A smaller size makes put throw BufferOverflowException,
			// and a larger one leaves zero bytes at the end.
			bb = ByteBuffer.allocate(size);
			bb.order(ByteOrder.LITTLE_ENDIAN);
			for(int i=0; i<nMatSets; i++) {
				// The prefix byte is the encoded byte count truncated to 8 bits.
				byte[] hbuff = beammatnames[i].getBytes(StandardCharsets.ISO_8859_1);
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
