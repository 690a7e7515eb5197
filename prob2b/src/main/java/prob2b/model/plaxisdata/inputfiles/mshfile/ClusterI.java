/*
 * Reads and writes a mesh block that gives, for each cluster, a node count, an element count and a
 * list of node numbers. The ints start with one (nnodes, nelems) pair per cluster, then a marker
 * slot, then every cluster's node list back to back. Both readbuffer versions split the ints this
 * way, and writebuffer rebuilds the same layout from the stored arrays and the stored size.
 */
package prob2b.model.plaxisdata.inputfiles.mshfile;

import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Vector;

import prob2b.model.plaxisdata.inputfiles.GenBlock;

public class ClusterI extends GenBlock {
		
	private int nClusters;
	private int[] nnodes;
	private int[] nelems;
	private Vector connecV;
	
	/**
	 * @return the number of clusters
	 */
	public int getNClusters() {
		return nClusters;
	}
	/**
	 * @return the nelems
	 */
	public int[] getNelems() {
		return nelems;
	}
	/**
	 * @return the number of nodes per cluster
	 */
	public int[] getNCnodes() {
		return nnodes;
	}
	@Override
	public FileInputStream readbuffer(FileInputStream fi) throws IOException {
		size = getSize(fi);
		int[] ivalues = getIntValues(fi, size);
		int separator = findFirstMarker(ivalues);
		if (ivalues.length>1){
			// The marker sits right after the pairs, so halving its index gives the cluster count.
			// For example, [3,1,2,1,-1,5,6,7,8,9] has the marker at 4, giving two clusters of 3
			// and 2 nodes.
			nClusters = separator / 2; 
			nnodes = new int[nClusters];
			nelems = new int[nClusters];
			int i;
			for (i=0; i<nClusters; i++){
				nnodes[i] = ivalues[i*2];
				nelems[i] = ivalues[i*2+1];
			}
			connecV = new Vector(0, 0);
			int ic = separator;
			for (i = 0; i< nClusters; i++){
				int[] connec = new int[nnodes[i]];
				for (int j = 0; j< nnodes[i]; j++) {
					// Incremented before the read, so the first node comes from the slot just
					// after the marker, index 5 in that example.
					ic++; 
					connec[j] = ivalues[ic];
				}
				connecV.add(connec);
			}
		}
		else {
			// A block of one int or none leaves no clusters and clears all arrays.
			nClusters = 0; 
			nnodes = null;
			nelems = null;
			connecV=null;
		}
		return fi;
	}
	
	@Override
	public void readbuffer(DataInputStream fi) throws IOException {
		size = getSize(fi);
		int[] ivalues = getIntValues(fi, size);
		int separator = findFirstMarker(ivalues);
		if (ivalues.length>1){
			nClusters = separator / 2; 
			nnodes = new int[nClusters];
			nelems = new int[nClusters];
			int i;
			for (i=0; i<nClusters; i++){
				nnodes[i] = ivalues[i*2];
				nelems[i] = ivalues[i*2+1];
			}
			connecV = new Vector(0, 0);
			int ic = separator;
			for (i = 0; i< nClusters; i++){
				int[] connec = new int[nnodes[i]];
				for (int j = 0; j< nnodes[i]; j++) {
					ic++; 
					connec[j] = ivalues[ic];
				}
				connecV.add(connec);
			}
		}
		else {
			nClusters = 0; 
			nnodes = null;
			nelems = null;
			connecV=null;
		}
	}
	@Override
	public FileOutputStream writebuffer(FileOutputStream fo) throws IOException {
		writeName(fo);
		writeSize(fo, size);
		int[] ivalues = new int[size/4];
		int i ;
		for (i=0; i<nClusters; i++){
			ivalues[i*2] = nnodes[i];
			ivalues[i*2+1] = nelems[i];
		}
		int ic = nClusters*2;
		// The marker slot is written as -1, with a guard for an array too short to hold it.
		if (ic < ivalues.length) ivalues[ic] = -1; 
		for (i = 0; i< nClusters; i++){
			int[] connec = (int[]) connecV.get(i);
			for (int j = 0; j< nnodes[i]; j++) {
				ic++; 
				ivalues[ic] = connec[j];
			}
		}
		writeIntValues(fo, ivalues); 
		ivalues = null;
		return fo;
	}
}
