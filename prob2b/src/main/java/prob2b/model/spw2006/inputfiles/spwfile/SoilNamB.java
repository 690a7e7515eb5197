/*
 * Reads and writes the block that holds the names of the soil material sets. After the size from
 * GenBlock's getSize, each name is one unsigned length byte followed by that many ISO-8859-1
 * bytes. Both readbuffer overloads parse this layout the same way: a first pass counts the names
 * and a second pass cuts them out, leaving nMatSets and soilmatnames set. writebuffer emits the
 * block name, the inherited size and then the names in the same layout, so size must already match
 * the encoded names when it is called.
 */
package prob2b.model.spw2006.inputfiles.spwfile;

import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

import prob2b.model.plaxisdata.inputfiles.GenBlock;

/**
 * Class in which the data of the names of the soil modelsets used in the model is
 * stored and can be read/written from/to the input file
 *
 */
public class SoilNamB extends GenBlock {

	//data
	private int nMatSets;
	private String[] soilmatnames;

	//manipulators
	public int getNMatSets(){
		return nMatSets;
	}
	public void setNMatSets(int nmatsets){
		nMatSets = nmatsets;
	}
	public String[] getSoilmatnames(){
		return soilmatnames;
	}
	public String getSoilMatSetName(int ielem){
		return soilmatnames[ielem];
	}
	public void setSoilmatnames(String [] sonames){
		soilmatnames=sonames;
	}

	//methods
	public FileInputStream readbuffer(FileInputStream fi) throws IOException{
		byte [] buffer;
		// size is stored in the inherited field, which writebuffer reuses for the output.
		size = getSize(fi);
		if (size > 0){	
			buffer = getByteValues(fi,size);
			int totlength=buffer.length;
			// ISO-8859-1 maps each byte to one char, so string offsets equal buffer offsets in the
			// substring calls below.
			String totname = new String(buffer, StandardCharsets.ISO_8859_1);
			int length=0;
			int tlength=0;
			int index = -1;
			int i=0; 
			// The first pass jumps from length byte to length byte until the consumed bytes equal
			// the buffer length; e.g. bytes 3,a,b,c,2,d,e give index 0 then 4 and tlength 4 then
			// 7, so two names.
			do{
				i++;
				index = index+length+1;
				length= buffer[index] & 0xFF;
				tlength=tlength+length+1;
			}while (tlength!=totlength);
			nMatSets = i;
			soilmatnames = new String[nMatSets];
			length=0;
			index = -1;
			// The second pass repeats the same walk and takes the bytes after each prefix,
			// yielding "abc" and "de" for the example above.
			for(i=0; i<nMatSets; i++){
				index = index+length+1;
				length= buffer[index] & 0xFF;
				soilmatnames[i]=totname.substring(index+1, index+length+1);
			}
		}
		else {
			// With a size of zero there are no names, and writebuffer then writes only the name
			// and size.
			nMatSets = 0;
			soilmatnames = null;
		}
		return fi;
	}
	public void readbuffer(DataInputStream fi) throws IOException{
		byte [] buffer;
		size = getSize(fi);
		if (size > 0){	
			buffer = getByteValues(fi,size);
			int totlength=buffer.length;
			String totname = new String(buffer, StandardCharsets.ISO_8859_1);
			int length=0;
			int tlength=0;
			int index = -1;
			int i=0; 
			do{
				i++;
				index = index+length+1;
				length= buffer[index] & 0xFF;
				tlength=tlength+length+1;
			}while (tlength!=totlength);
			nMatSets = i;
			soilmatnames = new String[nMatSets];
			length=0;
			index = -1;
			for(i=0; i<nMatSets; i++){
				index = index+length+1;
				length= buffer[index] & 0xFF;
				soilmatnames[i]=totname.substring(index+1, index+length+1);
			}
		}
		else {
			nMatSets = 0;
			soilmatnames = null;
		}
	}
	public FileOutputStream writebuffer(FileOutputStream fo) throws IOException{
		writeName(fo);
		writeSize(fo, size);
		if (size > 0){	
			bb = ByteBuffer.allocate(size);
			bb.order(ByteOrder.LITTLE_ENDIAN);
			int i;
			for (i=0; i<nMatSets; i++){				
				// Each name is written as one length byte, narrowed from its byte count, followed
				// by its bytes.
				byte [] hbuff = soilmatnames[i].getBytes(StandardCharsets.ISO_8859_1);
				byte b = new Short((short)hbuff.length).byteValue();
				bb.put(b);
				for(int j=0; j< hbuff.length; j++){
					bb.put(hbuff[j]);
				}
			}
			
			fo.write(bb.array());
		}
		return fo;
	}
}
