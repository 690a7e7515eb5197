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
 * Holds plate material set names in file order. Index i is the material set number used by
 * getBeamMatSetName.
 */
public class BeamNamB extends GenBlock {

	/**
	 * Class for Plate material names
	 */
	private int nMatSets;
	private String[] beammatnames;
	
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

	public String getBeamMatSetName(int matsetnumber){
		return beammatnames[matsetnumber];
	}
	@Override
	/*
	 *  Name = "BeamNamB"
	 *  Size = Number of bytes to read.
		For each material set:
		Byte 1 ± Length of the name of the plate material set.
		Byte 2 - n± Name of the plate material set.
	 * RB = readbuffer(FileInputStream fi)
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
				// Each entry takes 1 + length bytes. For example, {2,p,1,1,q} totals 3 then 5,
				// giving 2 names. The count is right only if the totals land exactly on the block
				// size.
				do {
					i++;
					index = index+length+1;
					length = bytes[index] & 0xFF;
					tlength = tlength + length +1;
				} while(tlength!=totlength);
				// This is the number of material sets that are contained
				this.nMatSets = i;
				this.beammatnames = new String[nMatSets];
				length = 0;
				index = -1;
				for(i=0;i<nMatSets;i++){
					index = index+length+1;
					length = bytes[index] & 0xFF;
					beammatnames[i] = new String(bytes, index+1, length, StandardCharsets.ISO_8859_1); 
				}
			}
			else
			{
				// An empty block yields a null array, not a zero-length one.
				this.nMatSets = 0;
				this.beammatnames = null;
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
			this.beammatnames = new String[nMatSets];
			length = 0;
			index = -1;
			for(i=0;i<nMatSets;i++){
				index = index+length+1;
				length = bytes[index] & 0xFF;
				beammatnames[i] = new String(bytes, index+1, length, StandardCharsets.ISO_8859_1); 
			}
		}
		else
		{
			this.nMatSets = 0;
			this.beammatnames = null;
		}
	}
	@Override
	/*
	 * WB = writebuffer(FileOutputStream fo)
	 */
	public FileOutputStream writebuffer(FileOutputStream fo) throws IOException{
		// Write the header for the data block
		this.writeName(fo);
		// The stored size is written unchanged. It must match the sum of (1 + name length) for the
		// current names, because the buffer below is allocated with it.
		this.writeSize(fo,size);
		if(size>0){
		// Allocate a buffer to store data in LE order
		bb = ByteBuffer.allocate(this.size);	
		bb.order(ByteOrder.LITTLE_ENDIAN);
		for(int i = 0; i<nMatSets; i++){
			// Only the low byte of the length is kept, so names longer than 255 bytes lose their
			// true length.
			byte[] hbuff = beammatnames[i].getBytes(StandardCharsets.ISO_8859_1);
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
