/*
 * Holds one block of int values, one per material set, read through getIntValues and written back
 * through writeIntValues. nMatSets is the number of values read and is not written itself.
 */
package prob2b.model.plaxisdata.inputfiles.matfile;

import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import prob2b.model.plaxisdata.inputfiles.GenBlock;

public class DBaseIdI extends GenBlock {
	
	private int nMatSets;
	private int[] rgbvalues;
	
	public DBaseIdI() {
		super();
	}
	public int getNMatSets() {
		return nMatSets;
	}
	public void setNMatSets(int matSets) {
		nMatSets = matSets;
	}
	public int[] getRgbvalues() {
		return rgbvalues;
	}
	public void setRgbvalues(int[] rgbvalues) {
		this.rgbvalues = rgbvalues;
	}
	public FileInputStream readbuffer(FileInputStream fi) throws IOException {
		size = getSize(fi);
		rgbvalues = getIntValues(fi, size);
		nMatSets = rgbvalues.length;
		return fi;
	}
	
	public void readbuffer(DataInputStream fi) throws IOException {
		size = getSize(fi);
		rgbvalues = getIntValues(fi, size);
		nMatSets = rgbvalues.length;
	}
	
	public FileOutputStream writebuffer(FileOutputStream fo) throws IOException {
		writeName(fo);
		writeSize(fo,size);
		// When size is zero or less, only the name and the size are written.
		if(size>0) {
			writeIntValues(fo,rgbvalues);
		}
		return fo;
	}

}
