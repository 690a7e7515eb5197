/*
 * Reads and writes a block that starts with a count of user points, followed by their node
 * numbers. Reading keeps only the counted entries. Writing restores the full length implied by the
 * stored size, padding the tail with zeros.
 */
package prob2b.model.plaxisdata.inputfiles.mshfile;

import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import prob2b.model.plaxisdata.inputfiles.GenBlock;

public class SigNodeI extends GenBlock {

	private int nUsrPoints;
	private int[] userNodes;

	public int getNUsrPoints() {
		return nUsrPoints;
	}

	/**
	 * node is a zero-based position in the user node list.
	 */
	public int getUserNodalNumber(int node) {
		return userNodes[node];
	}

	public FileInputStream readbuffer(FileInputStream fi) throws IOException {
		size = getSize(fi);

		if (size > 0) {
			int[] ivalues = getIntValues(fi, size);
			nUsrPoints = ivalues[0];

			// A count of zero or less leaves userNodes null.
			if (nUsrPoints > 0) {
				userNodes = new int[nUsrPoints];
				for (int i = 0; i < nUsrPoints; i++) {
					userNodes[i] = ivalues[1 + i];
				}
			} else {
				userNodes = null;
			}
		} else {
			nUsrPoints = 0;
			userNodes = null;
		}
		return fi;
	}

	public void readbuffer(DataInputStream fi) throws IOException {
		size = getSize(fi);

		if (size > 0) {
			int[] ivalues = getIntValues(fi, size);
			nUsrPoints = ivalues[0];

			if (nUsrPoints > 0) {
				userNodes = new int[nUsrPoints];
				for (int i = 0; i < nUsrPoints; i++) {
					userNodes[i] = ivalues[1 + i];
				}
			} else {
				userNodes = null;
			}
		} else {
			nUsrPoints = 0;
			userNodes = null;
		}
	}

	public FileOutputStream writebuffer(FileOutputStream fo) throws IOException {
		writeName(fo);
		writeSize(fo, size);
		if (size > 0) {
			// The int count is taken as size/4, so the block keeps its read length. For example,
			// size 40 gives 10 ints; with 3 points, ints 4 to 9 are written as zero.
			int nval = size / 4;
			int[] ivalues = new int[nval];
			ivalues[0] = nUsrPoints;
			for (int i = 0; i < nUsrPoints; i++) {
				ivalues[1 + i] = userNodes[i];
			}
			for (int i = 1 + nUsrPoints; i < nval; i++) {
				ivalues[i] = 0;
			}
			writeIntValues(fo, ivalues);
			ivalues = null;
			return fo;
		} else {
			return fo;
		}
	}
}
