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
 * Holds geotextile material set names, one per set, in file order.
 */
public class GeoTNamB extends GenBlock {

	/*
	 * 	Name = "GeoTNamB"
		Size = Number of bytes to read.
		For each material set:
		Byte 1 ± Length of the name of the geotextile material set.
		Byte 2 - n± Name of the geotextile material set.

	 */
	private int nMatSets;
	private String[] geotmatnames;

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
	@Override
	/*
	 *  RB = readbuffer(FileInputStream fi)throws IOException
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
				// Walks length-prefixed entries until the running total equals the block size. For
				// example, {1,g,3,a,b,c} totals 2 then 6, giving 2 names.
				do {
					i++;
					index = index+length+1;
					length = bytes[index] & 0xFF;
					tlength = tlength + length +1;
				} while(tlength!=totlength);
				// This is the number of material sets that are contained
				this.nMatSets = i;
				// The second pass recomputes the same offsets as the counting pass.
				this.geotmatnames = new String[nMatSets];
				length = 0;
				index = -1;
				for(i=0;i<nMatSets;i++){
					index = index+length+1;
					length = bytes[index] & 0xFF;
					geotmatnames[i] = new String(bytes, index+1, length, StandardCharsets.ISO_8859_1); 
				}
			}
			else
			{
				// An empty block leaves the names null.
				this.nMatSets = 0;
				this.geotmatnames = null;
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
			this.geotmatnames = new String[nMatSets];
			length = 0;
			index = -1;
			for(i=0;i<nMatSets;i++){
				index = index+length+1;
				length = bytes[index] & 0xFF;
				geotmatnames[i] = new String(bytes, index+1, length, StandardCharsets.ISO_8859_1); 
			}
		}
		else
		{
			this.nMatSets = 0;
			this.geotmatnames = null;
		}
	}
	@Override
	/*
	 *  WB = writebuffer(FileOutputStream fo)
	 */
	public FileOutputStream writebuffer(FileOutputStream fo) throws IOException{
		// Write the header for the data block
		this.writeName(fo);
		// The stored size is reused as-is. The names must total exactly that many bytes, counting
		// one length byte each.
		this.writeSize(fo,size);
		if(size>0){
			// Allocate a buffer to store data in LE order
			bb = ByteBuffer.allocate(this.size);	
			bb.order(ByteOrder.LITTLE_ENDIAN);
			for(int i = 0; i<nMatSets; i++){
				// The length byte counts the bytes written, which come from getBytes.
				byte[] hbuff = geotmatnames[i].getBytes(StandardCharsets.ISO_8859_1);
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
