/*
 * Reads and writes the list of loaded nodes for two load systems. The int array holds the count
 * for A, the count for B, then A's node numbers, then B's. Both readbuffer overloads fill the
 * counts and arrays. getNodalNumber looks up an entry by load system, and writebuffer rebuilds the
 * same array from the counts.
 */
package prob2b.model.plaxisdata.inputfiles.mshfile;

import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import prob2b.model.plaxisdata.inputfiles.GenBlock;

public class NForcesI extends GenBlock {

	private int nForceA;      // number of nodes with loads in load system A
	private int nForceB;      // number of nodes with loads in load system B
	private int[] nodesA;     // node numbers with loads in load system A
	private int[] nodesB;     // node numbers with loads in load system B
	public static int LOADSYSTEMA = 0;
	public static int LOADSYSTEMB = 1;

	public int getNForceA() {
		return nForceA;
	}

	public int getNForceB() {
		return nForceB;
	}

	/**
	 * node is a zero-based position in the list. Any loadsystem value other than LOADSYSTEMA reads
	 * system B.
	 */
	public int getNodalNumber(int node, int loadsystem) {
		if (loadsystem == LOADSYSTEMA) {
			return nodesA[node];
		} else {
			return nodesB[node];
		}
	}

	public FileInputStream readbuffer(FileInputStream fi) throws IOException {
		size = getSize(fi);
		// Unlike most blocks here, the counts are read at indexes 0 and 1 without first checking
		// size.
		int[] ivalues = getIntValues(fi, size);
		nForceA = ivalues[0];
		nForceB = ivalues[1];

		if (nForceA > 0) {
			nodesA = new int[nForceA];
			for (int i = 0; i < nForceA; i++) {
				nodesA[i] = ivalues[2 + i];
			}
		} else {
			nodesA = null;
		}

		if (nForceB > 0) {
			nodesB = new int[nForceB];
			for (int i = 0; i < nForceB; i++) {
				// B's nodes start after A's. For example, nForceA=3 and nForceB=2 put A at indexes
				// 2 to 4 and B at 5 to 6.
				nodesB[i] = ivalues[2 + nForceA + i];
			}
		} else {
			nodesB = null;
		}

		return fi;
	}

	public void readbuffer(DataInputStream fi) throws IOException {
		size = getSize(fi);
		int[] ivalues = getIntValues(fi, size);
		nForceA = ivalues[0];
		nForceB = ivalues[1];

		if (nForceA > 0) {
			nodesA = new int[nForceA];
			for (int i = 0; i < nForceA; i++) {
				nodesA[i] = ivalues[2 + i];
			}
		} else {
			nodesA = null;
		}

		if (nForceB > 0) {
			nodesB = new int[nForceB];
			for (int i = 0; i < nForceB; i++) {
				nodesB[i] = ivalues[2 + nForceA + i];
			}
		} else {
			nodesB = null;
		}
	}

	public FileOutputStream writebuffer(FileOutputStream fo) throws IOException {
		writeName(fo);
		writeSize(fo, size);
		// Loops bounded by the counts never touch a null array when a count is zero or below.
		int[] ivalues = new int[2 + nForceA + nForceB];
		ivalues[0] = nForceA;
		ivalues[1] = nForceB;

		for (int i = 0; i < nForceA; i++) {
			ivalues[2 + i] = nodesA[i];
		}

		for (int i = 0; i < nForceB; i++) {
			ivalues[2 + nForceA + i] = nodesB[i];
		}

		writeIntValues(fo, ivalues);
		ivalues = null;
		return fo;
	}
}
