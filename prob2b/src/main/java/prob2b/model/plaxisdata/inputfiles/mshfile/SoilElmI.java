/*
 * Reads and writes soil-element connectivity grouped by cluster. The int array holds a leading
 * total element count, then nnodespe node numbers per element, cluster after cluster. The
 * constructor supplies the cluster count, elements per cluster and nodes per element, and reading
 * relies on these to cut the array. Each cluster's nodes are kept as one int[] in clusternodes,
 * which getNodes, getAllNodes and writebuffer read back.
 */
package prob2b.model.plaxisdata.inputfiles.mshfile;

import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Vector;

import prob2b.model.plaxisdata.inputfiles.GenBlock;

public class SoilElmI extends GenBlock {

	private int nClusters;            // Number of clusters in mesh
	private int[] nClElem;            // Number of elements in each cluster
	private int nnodespe;             // Number of nodes per soil element
	private Vector clusternodes;      // Vector of int-arrays containing the node numbers for each cluster
	private int nsoilelm;             // Total number of soil elements

	/**
	 * ne is stored as the same array reference, and both read and write take the per-cluster
	 * counts from it.
	 */
	public SoilElmI(int nCl, int[] ne, int nnpe) {
		nClusters = nCl;
		nClElem = ne;
		nnodespe = nnpe;
		clusternodes = new Vector(nCl, 0);
	}

	public int[] getNodes(int i) {
		// i: cluster number (1,2,...)
		return (int[]) clusternodes.get(i - 1);
	}

	/**
	 * The first pass totals the cluster array lengths to size the result, and the second copies
	 * them in cluster order.
	 */
	public int[] getAllNodes() {
		int i, j, k;
		int ntal = 0;
		for (i = 0; i < clusternodes.size(); i++) {
			ntal = ntal + ((int[]) clusternodes.get(i)).length;
		}
		int[] result = new int[ntal];
		k = -1;
		for (i = 0; i < clusternodes.size(); i++) {
			int[] nodes = (int[]) clusternodes.get(i);
			for (j = 0; j < nodes.length; j++) {
				k++;
				result[k] = nodes[j];
			}
		}
		return result;
	}

	public FileInputStream readbuffer(FileInputStream fi) throws IOException {
		size = getSize(fi);
		// A zero-size block leaves clusternodes and nsoilelm as they were.
		if (size > 0) {
			int[] ivalues = getIntValues(fi, size);
			int sum = 0;
			int ic;
			for (ic = 0; ic < nClusters; ic++) {
				sum = sum + nClElem[ic];
			}

			// For example, 2 clusters of 4 and 2 elements with 6 nodes each expect 6*6+1 = 37
			// ints.
			if (ivalues.length != sum * nnodespe + 1) {
				System.out.println("SoilElmI: unexpected number of nodes");
			}

			// Index 0 holds the stored element total. j is then incremented before each node read,
			// so nodes start at index 1.
			int j = 0;
			nsoilelm = ivalues[j];
			clusternodes.clear();
			for (ic = 0; ic < nClusters; ic++) {
				int nelem = nClElem[ic];
				int ie, in;
				int[] clnodes = new int[nelem * nnodespe];
				for (ie = 0; ie < nelem; ie++) {
					int ib = ie * nnodespe;
					for (in = 0; in < nnodespe; in++) {
						j++;
						clnodes[ib + in] = ivalues[j];
					}
				}

				// Clusters are added at position ic; any arrays from an earlier read were cleared
				// above.
				clusternodes.add(ic, clnodes);
			}
		}
		return fi;
	}

	public void readbuffer(DataInputStream fi) throws IOException {
		size = getSize(fi);
		if (size > 0) {
			int[] ivalues = getIntValues(fi, size);
			int sum = 0;
			int ic;
			for (ic = 0; ic < nClusters; ic++) {
				sum = sum + nClElem[ic];
			}

			// This check and the loops below mirror the FileInputStream overload.
			if (ivalues.length != sum * nnodespe + 1) {
				System.out.println("SoilElmI: unexpected number of nodes");
			}

			int j = 0;
			nsoilelm = ivalues[j];
			clusternodes.clear();
			for (ic = 0; ic < nClusters; ic++) {
				int nelem = nClElem[ic];
				int ie, in;
				int[] clnodes = new int[nelem * nnodespe];
				for (ie = 0; ie < nelem; ie++) {
					int ib = ie * nnodespe;
					for (in = 0; in < nnodespe; in++) {
						j++;
						clnodes[ib + in] = ivalues[j];
					}
				}

				clusternodes.add(ic, clnodes);
			}
		}
	}

	public FileOutputStream writebuffer(FileOutputStream fo) throws IOException {
		writeName(fo);
		writeSize(fo, size);
		if (size > 0) {
			int sum = 0;
			int ic;
			for (ic = 0; ic < nClusters; ic++) {
				sum += nClElem[ic];
			}

			// The buffer is sized from the constructor counts, not from the stored nsoilelm.
			int[] ivalues = new int[sum * nnodespe + 1];
			int j = 0;
			ivalues[j] = nsoilelm;
			for (ic = 0; ic < nClusters; ic++) {
				int nelem = nClElem[ic];
				int ie, in;
				// Each cluster array must already exist from a read, at the same position ic.
				int[] clnodes = (int[]) clusternodes.get(ic);
				for (ie = 0; ie < nelem; ie++) {
					int ib = ie * nnodespe;
					for (in = 0; in < nnodespe; in++) {
						j++;
						ivalues[j] = clnodes[ib + in];
					}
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
