/*
 * Reads and writes a block of chained elements as a flat int array. The array holds a chain number
 * for each element, followed by nsidenodes node numbers for each element. On reading, the element
 * count comes from the array length, and inherited helpers group the chain numbers and node lists
 * into Vectors and count the chains. Writing expands the Vectors back into the flat layout, so it
 * depends on the Vector contents set by a read.
 */
package prob2b.model.plaxisdata.inputfiles.mshfile;

import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Vector;

import prob2b.model.plaxisdata.inputfiles.GenBlock;

public class MinBeamI extends GenBlock {

	private int nsidenodes;
	private int nMindEl;
	private int nChains;
	private Vector chainnumbers;
	private Vector chainnodes;

	public MinBeamI(int nside) {
		nsidenodes = nside;
	}

	public int getNMindEl() {
		return nMindEl;
	}

	public Vector getChainnodes() {
		return chainnodes;
	}

	public Vector getChainnumbers() {
		return chainnumbers;
	}

	public int getNChains() {
		return nChains;
	}

	public FileInputStream readbuffer(FileInputStream fi) throws IOException {
		int[] ivalues;
		size = getSize(fi);

		if (size > 0) {
			ivalues = getIntValues(fi, size);
			// Each element takes nsidenodes+1 ints, and integer division drops any remainder. For
			// example, nsidenodes=3 with 20 ints gives 5 elements.
			nMindEl = ivalues.length / (nsidenodes + 1);
			// defining the chain numbers
			chainnumbers = getChainNumbers(ivalues, 0, nMindEl);
			// defining the node numbers for each chain
			chainnodes = getChainNodes(chainnumbers, ivalues, nMindEl,
					nsidenodes);
			ivalues = null;
		} else {
			nMindEl = 0;
			chainnumbers = null;
			chainnodes = null;
		}

		// The chain count is recomputed after every read, including when chainnumbers was set to
		// null.
		nChains = calcNchains(chainnumbers);

		return fi;
	}

	public void readbuffer(DataInputStream fi) throws IOException {
		int[] ivalues;
		size = getSize(fi);

		if (size > 0) {
			ivalues = getIntValues(fi, size);
			nMindEl = ivalues.length / (nsidenodes + 1);
			// defining the chain numbers
			chainnumbers = getChainNumbers(ivalues, 0, nMindEl);
			// defining the node numbers for each chain
			chainnodes = getChainNodes(chainnumbers, ivalues, nMindEl,
					nsidenodes);
			ivalues = null;
		} else {
			nMindEl = 0;
			chainnumbers = null;
			chainnodes = null;
		}

		nChains = calcNchains(chainnumbers);
	}

	public FileOutputStream writebuffer(FileOutputStream fo) throws IOException {
		int ntal;
		int ichain;
		int[] nodes;
		writeName(fo);
		writeSize(fo, size);
		if (size > 0) {
			// ic starts at -1 because it is incremented before each store.
			int ic = -1;
			int[] ivalues = new int[nMindEl * (nsidenodes + 1)];
			for (int i = 0; i < chainnumbers.size(); i++) {
				// Each chainnumbers entry is an int[] holding {repeat count, chain number}, and
				// the number is written count times. For example, {2,7} and {3,9} give 7,7,9,9,9
				// as the leading chain-number block.
				ntal = ((int[]) chainnumbers.get(i))[0];
				ichain = ((int[]) chainnumbers.get(i))[1];
				for (int j = 0; j < ntal; j++) {
					ic++;
					ivalues[ic] = ichain;
				}
			}
			// The node arrays follow in Vector order. Their total length plus the expanded counts
			// must fill nMindEl*(nsidenodes+1).
			for (int i = 0; i < chainnodes.size(); i++) {
				nodes = (int[]) chainnodes.get(i);
				for (int j = 0; j < nodes.length; j++) {
					ic++;
					ivalues[ic] = nodes[j];
				}
			}
			writeIntValues(fo, ivalues);
			ivalues = null;
			return fo;
		} else {
			return fo;
		}
	}
}
