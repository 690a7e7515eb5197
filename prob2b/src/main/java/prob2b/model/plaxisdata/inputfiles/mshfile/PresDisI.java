/*
 * Reads and writes a block of elements as a flat int array. All chain numbers, one per element,
 * come first, followed by nsidenodes node numbers per element in element order. Reading splits
 * this into two arrays, and writing concatenates them back using the size from the last read.
 */
package prob2b.model.plaxisdata.inputfiles.mshfile;

import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import prob2b.model.plaxisdata.inputfiles.GenBlock;

public class PresDisI extends GenBlock {

	private int nsidenodes;
	private int ndispel = 0;
	private int[] chainnumbers;
	private int[] chainnodes;

	public PresDisI(int nsiden) {
		nsidenodes = nsiden;
	}

	public int[] getChainnodes() {
		return chainnodes;
	}

	public int[] getChainnumbers() {
		return chainnumbers;
	}

	public int getNdispel() {
		return ndispel;
	}

	public FileInputStream readbuffer(FileInputStream fi) throws IOException {
		size = getSize(fi);
		// The ints are fetched before size is checked, so this call also runs for an empty block.
		int[] ivalues = getIntValues(fi, size);

		if (size > 0) {
			// For example, nsidenodes=3 with 12 ints gives ndispel=3: ints 0 to 2 are chain
			// numbers and 3 to 11 are node numbers, three per element.
			ndispel = ivalues.length / (nsidenodes + 1);
			chainnumbers = new int[ndispel];
			chainnodes = new int[ndispel * nsidenodes];

			// chain numbers
			for (int i = 0; i < ndispel; i++) {
				chainnumbers[i] = ivalues[i];
			}
			// defining node numbers
			for (int i = 0; i < chainnodes.length; i++) {
				chainnodes[i] = ivalues[ndispel + i];
			}
		} else {
			ndispel = 0;
			chainnumbers = null;
			chainnodes = null;
		}
		return fi;
	}

	public void readbuffer(DataInputStream fi) throws IOException {
		size = getSize(fi);
		int[] ivalues = getIntValues(fi, size);

		if (size > 0) {
			ndispel = ivalues.length / (nsidenodes + 1);
			chainnumbers = new int[ndispel];
			chainnodes = new int[ndispel * nsidenodes];

			// chain numbers
			for (int i = 0; i < ndispel; i++) {
				chainnumbers[i] = ivalues[i];
			}
			// defining node numbers
			for (int i = 0; i < chainnodes.length; i++) {
				chainnodes[i] = ivalues[ndispel + i];
			}
		} else {
			ndispel = 0;
			chainnumbers = null;
			chainnodes = null;
		}
	}

	public FileOutputStream writebuffer(FileOutputStream fo) throws IOException {
		writeName(fo);
		writeSize(fo, size);
		if (size > 0) {
			// Chain numbers fill the first ndispel slots, and the nodes fill the rest.
			int[] ivalues = new int[(nsidenodes + 1) * ndispel];
			// chain numbers
			for (int i = 0; i < ndispel; i++) {
				ivalues[i] = chainnumbers[i];
			}
			// node numbers
			for (int i = 0; i < chainnodes.length; i++) {
				ivalues[ndispel + i] = chainnodes[i];
			}
			writeIntValues(fo, ivalues);
			ivalues = null;
			return fo;
		} else {
			return fo;
		}
	}

}
