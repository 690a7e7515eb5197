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
 * Holds anchor material set names, one per set, in file order. Index i matches set i in AnchorsR.
 */
public class AnchNamB extends GenBlock {
	
	/**
	 * Class for Anchor material set names
	 */

	private int nMatSets;
	private String[] anchmatnames;
	
	public int getNMatSets() {
		return nMatSets;
	}
	public void setNMatSets(int matSets) {
		nMatSets = matSets;
	}
	public String[] getAnchmatnames() {
		return anchmatnames;
	}

	public String getAnchMatSetName(int matsetnumber){
		return anchmatnames[matsetnumber];
	}
	public void setAnchmatnames(String[] anchmatnames) {
		this.anchmatnames = anchmatnames;
	}
	@Override
	/*
	 *  Name = "AnchNamB".
		Size = Number of bytes to read.
		For each material set:
		Byte 1 ± Length of the name of the anchor material set.
		Byte 2 - n± Name of the anchor material set. 
	 * RB = readbuffer(FileInputStream fi) throws IOException
	 */
	public FileInputStream readbuffer(FileInputStream fi) throws IOException{
	
			//Get size of the data block
			this.size = getSize(fi);
			if(size>0){
				// read bytes of data block
				byte[] bytes = this.getByteValues(fi,size);
				//Analyze the variable length byte buffer
				int totlength = bytes.length;
				// Each name is decoded from its own byte range, so byte positions stay valid
				// whatever the charset.
				int length = 0;
				int tlength = 0;
				int index = -1;
				int i = 0;
				// Counts the entries. Each entry is one length byte plus that many name bytes. For
				// example, bytes {3,a,b,c,2,x,y} give running totals 4 and 7, so there are 2 sets.
				// The running total must hit the block size exactly.
				do {
					i++;
					index = index+length+1;
					length = bytes[index] & 0xFF;
					tlength = tlength + length +1;
				} while(tlength!=totlength);
				// This is the number of material sets that are contained
				this.nMatSets = i;
				// The second pass walks the same offsets as the counting pass and cuts out each
				// name after its length byte.
				this.anchmatnames = new String[nMatSets];
				length = 0;
				index = -1;
				for(i=0;i<nMatSets;i++){
					index = index+length+1;
					length = bytes[index] & 0xFF;
					anchmatnames[i] = new String(bytes, index+1, length, StandardCharsets.ISO_8859_1); 
					
				}
			}
			else
			{
				// An empty block leaves the names null, not an empty array. Callers must check for
				// null before indexing.
				this.nMatSets = 0;
				this.anchmatnames = null;
			}
			
		return fi;	
	} 


	@Override
	public void readbuffer(DataInputStream fi) throws IOException {
		//Get size of the data block
		this.size = getSize(fi);
		if(size>0){
			// read bytes of data block
			byte[] bytes = this.getByteValues(fi,size);
			//Analyze the variable length byte buffer
			int totlength = bytes.length;
			int length = 0;
			int tlength = 0;
			int index = -1;
			int i = 0;
			do {
				i++;
				index = index+length+1;
				length = bytes[index] & 0xFF;
				tlength = tlength + length +1;
			} while(tlength!=totlength);
			// This is the number of material sets that are contained
			this.nMatSets = i;
			this.anchmatnames = new String[nMatSets];
			length = 0;
			index = -1;
			for(i=0;i<nMatSets;i++){
				index = index+length+1;
				length = bytes[index] & 0xFF;
				anchmatnames[i] = new String(bytes, index+1, length, StandardCharsets.ISO_8859_1); 
				
			}
		}
		else
		{
			this.nMatSets = 0;
			this.anchmatnames = null;
		}
	}
	@Override
	/*
	 *  Name = "AnchNamB".
		Size = Number of bytes to read.
		For each material set:
		Byte 1 ± Length of the name of the anchor material set.
		Byte 2 - n± Name of the anchor material set. 
	 * WB = writebuffer(FileOutputStream fo)
	 */
	public FileOutputStream writebuffer(FileOutputStream fo) throws IOException{
		// Write the header for the data block
		this.writeName(fo);
		// The size written is the stored one and is never recomputed. After names change, it must
		// equal the sum of (1 + name length), or put overflows or trailing zero bytes are written.
		this.writeSize(fo,size);
		if(size>0){
			// Allocate a buffer to store data in LE order
			bb = ByteBuffer.allocate(this.size);	
			// The byte order has no effect here, since only single bytes are put.
			bb.order(ByteOrder.LITTLE_ENDIAN);
			for(int i = 0; i<nMatSets; i++){
				// The length byte is the byte count of the name from getBytes.
				byte[] hbuff = anchmatnames[i].getBytes(StandardCharsets.ISO_8859_1);
				byte b = new Short((short) hbuff.length).byteValue();
				bb.put(b);
				for(int j = 0; j<hbuff.length; j++){
					bb.put(hbuff[j]);
				}
			}
			fo.write(bb.array());
		}
		return fo;	
	}
	
}
