/*
 * Reads and writes a block of two integers, kept as first and last, of which only first has a
 * getter. An empty block sets both to zero, and a non-empty block must hold at least two integers
 * (8 bytes).
 */
package prob2b.model.plaxisdata.inputfiles.wxxfile;

import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import prob2b.model.plaxisdata.inputfiles.GenBlock;

/**
 * Time block holding two integer items. The meaning of these values is unknown.
 * @see GenBlock#readbuffer(FileInputStream) readbuffer
 */
public class Time__I extends GenBlock {
	private int first;
	private int last;
	public FileInputStream readbuffer(FileInputStream fi) throws IOException {
		int[] ivalues;
		size = getSize(fi);
		if (size > 0){
			ivalues = getIntValues(fi,size);
			this.first = ivalues[0];
			this.last = ivalues[1];
		}
		else{
			this.first = 0;
			this.last = 0;
		}
		return fi;
	}
	public int getFirst() {
		return first;
	}
	@Override
    public void readbuffer(DataInputStream fi) throws IOException {
		int[] ivalues;
		size = getSize(fi);
		if (size > 0){
			ivalues = getIntValues(fi,size);
			this.first = ivalues[0];
			this.last = ivalues[1];
		}
		else{
			this.first = 0;
			this.last = 0;
		}
    }
	public FileOutputStream writebuffer(FileOutputStream fo) throws IOException {
		writeName(fo);
		writeSize(fo, size);
		int[] ivalues;
		// When the last read found an empty block, nothing follows the size header, which matches
		// what was read.
		if (size > 0){
			ivalues = new int[2];
			ivalues[0] = first;
			ivalues[1] = last;
			writeIntValues(fo, ivalues);
			ivalues = null;
		}
		return fo;
	}
}
