package prob2b.model.plaxisdata.inputfiles.mshfile;

import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Vector;

import prob2b.model.plaxisdata.inputfiles.GenBlock;

/**
 * Handle input from mesh file related to load boundary conditions in terms of nodal forces
 *
 */

public class TraLoadI extends GenBlock {

	/**
	 * Block layout: set A chain numbers, -1, set A nodes, -1, set B chain numbers, -1, set B
	 * nodes. An empty set still leaves its markers, so a block always has at least three values.
	 */
	private int nsidenodes, nLoadA, nLoadB, nChainsA, nChainsB;
	private Vector chainnumbersA, chainnodesA, chainnumbersB, chainnodesB;   
	
	/**
	 * Constructor.
	 *  
	 * @param nsiden Number of nodes along element side
	 *  
	 */

	public TraLoadI(int nsiden) {
		nsidenodes = nsiden;
	}

	/**
	 * Return number of chains of load set A
	 */

	public int getNChainsA() {
		return nChainsA;
	}

	/**
	 * Return number of chains of load set B
	 */

	public int getNChainsB() {
		return nChainsB;
	}

	/**
	 * Return total number of load elements for set A 
	 */

	public int getNLoadA() {
		return nLoadA;
	}

	/**
	 * Return total number of load elements for set B 
	 */
	public int getNLoadB() {
		return nLoadB;
	}

    /**
	 * Read lines from mesh-file for current load
	 *
	 * @param fi           Input file stream
	 */

	public FileInputStream readbuffer(FileInputStream fi) throws IOException {

		int ib, ie;

		// Get total length of current load part block
		size = getSize(fi);

		// Get load part block into integer array
		int[] ivalues = getIntValues(fi, size);

		// Find the three markers in block
		int[] markers = find3Markers(ivalues);

		// Only proceed if something to read
		if (ivalues.length > 3) {

			// markers hold the indices of the three -1 values. With set A empty the block starts
			// [-1, -1, ...], so the first marker is at index 0.
			if (markers[0] == 0) {
				// Only set B has been provided
		
				ib = markers[1]+1;
				// Set B chain numbers lie between the second and third marker, and its nodes
				// follow the third.
				ie = markers[2];
				chainnumbersB = getChainNumbers(ivalues, ib, ie);
				ib = markers[2]+1;
				chainnodesB = getChainNodes(chainnumbersB,ivalues,ib,nsidenodes);

				chainnumbersA = null;
				chainnodesA = null;

				
			} else if (markers[2] == ivalues.length-1) {
				// Only set A has been provided
		
				ib = 0;
				// This branch is reached when set B is empty. The block then ends [..., -1, -1],
				// so the third marker is the last index.
				ie = markers[0];
				chainnumbersA = getChainNumbers(ivalues, ib, ie);
				nLoadA = calcNloads(chainnumbersA);
				ib = markers[0]+1;
				chainnodesA = getChainNodes(chainnumbersA,ivalues,ib,nsidenodes);

				chainnumbersB = null;
				chainnodesB = null;
				
			} else {
				
				// Example: with nsidenodes 3, two set A elements and one set B element give 15
				// values with markers at 2, 9 and 11.
				ib = 0;
				ie = markers[0];
				chainnumbersA = getChainNumbers(ivalues, ib, ie);
				ib = markers[0]+1;
				chainnodesA = getChainNodes(chainnumbersA,ivalues,ib,nsidenodes);

				ib = markers[1]+1;
				ie = markers[2];
				chainnumbersB = getChainNumbers(ivalues, ib, ie);
				ib = markers[2]+1;
				chainnodesB = getChainNodes(chainnumbersB,ivalues,ib,nsidenodes);

			}
			
		} else {
			chainnumbersA = null;
			chainnodesA = null;
			chainnumbersB = null;
			chainnodesB = null;			
		}

		// Counts are derived here for every branch, including the all-null case where the block
		// held only markers.
		nLoadA = calcNloads(chainnumbersA);
		nLoadB = calcNloads(chainnumbersB);		

		nChainsA = calcNchains(chainnumbersA);
		nChainsB = calcNchains(chainnumbersB);

		return fi;
		
	}

	/**
	 * Read lines from mesh-file for current load (data stream version)
	 *
	 * @param fi           Data input stream
	 */

	public void readbuffer(DataInputStream fi) throws IOException {

		int ib, ie;

		// Get total length of current load part block
		size = getSize(fi);

		// Get load part block into integer array
		int[] ivalues = getIntValues(fi, size);

		// Find the three markers in block
		int[] markers = find3Markers(ivalues);

		// Only proceed if something to read
		if (ivalues.length > 3) {
			
			// Same marker rules as the FileInputStream version above.
			if (markers[0] == 0) {
				// Only set B has been provided
		
				ib = markers[1]+1;
				ie = markers[2];
				chainnumbersB = getChainNumbers(ivalues, ib, ie);
				ib = markers[2]+1;
				chainnodesB = getChainNodes(chainnumbersB,ivalues,ib,nsidenodes);

				chainnumbersA = null;
				chainnodesA = null;

				
			} else if (markers[2] == ivalues.length-1) {
				// Only set A has been provided
		
				ib = 0;
				ie = markers[0];
				chainnumbersA = getChainNumbers(ivalues, ib, ie);
				nLoadA = calcNloads(chainnumbersA);
				ib = markers[0]+1;
				chainnodesA = getChainNodes(chainnumbersA,ivalues,ib,nsidenodes);

				chainnumbersB = null;
				chainnodesB = null;
				
			} else {
				
				ib = 0;
				ie = markers[0];
				chainnumbersA = getChainNumbers(ivalues, ib, ie);
				ib = markers[0]+1;
				chainnodesA = getChainNodes(chainnumbersA,ivalues,ib,nsidenodes);

				ib = markers[1]+1;
				ie = markers[2];
				chainnumbersB = getChainNumbers(ivalues, ib, ie);
				ib = markers[2]+1;
				chainnodesB = getChainNodes(chainnumbersB,ivalues,ib,nsidenodes);

			}
			
		} else {
			chainnumbersA = null;
			chainnodesA = null;
			chainnumbersB = null;
			chainnodesB = null;			
		}

		nLoadA = calcNloads(chainnumbersA);
		nLoadB = calcNloads(chainnumbersB);		

		nChainsA = calcNchains(chainnumbersA);
		nChainsB = calcNchains(chainnumbersB);

	}


	/**
	 * Write lines to mesh-file for current load
	 *
	 * @param fo            Output file stream
	 */	

	public FileOutputStream writebuffer(FileOutputStream fo) throws IOException {
		this.writeName(fo);
		// size is written as last read, even though the array below is rebuilt from nLoadA and
		// nLoadB.
		this.writeSize(fo, this.size);

	   	int[] ivalues = new int[(nsidenodes+1)*(nLoadA+nLoadB)+3];  // Must add 3 for the markers
	   	int ic = -1;

	   	// For set A
	   	
	   	// If loads of this set
	   	if (nLoadA > 0) {

	   		// Each {count, chain} entry is expanded to one chain number per element, matching the
	   		// read.
	   		for (int i=0; i<chainnumbersA.size(); i++) {
	   			int ntal = ((int[])chainnumbersA.get(i))[0];
	   			int ichain = ((int[])chainnumbersA.get(i))[1];
	   			for (int j=0; j<ntal; j++) {
	   				ic++;
	   				ivalues[ic] = ichain;
	   			}
	   		}

	   		// Insert marker
	   		ic++;
	   		ivalues[ic] = -1;

	   		for (int i=0; i<chainnodesA.size(); i++) {
	   			int[] nodes = ((int[])chainnodesA.get(i));
	   			for (int j=0; j<nodes.length; j++) {
	   				ic++;
	   				ivalues[ic] = nodes[j];
	   			}
	   		}

	   	} else {
	   		// Insert marker only
   			ic++;
   			// An empty set A still writes its first marker, so the reader finds a marker at index
   			// 0.
   			ivalues[ic] = -1;

	   	}

   		// Insert remaining marker
   		ic++;
   		// This marker separates set A nodes from set B chain numbers.
   		ivalues[ic] = -1;

	   	// For set B

	   	// If loads of this set
	   	if (nLoadB > 0) {

	   		for (int i=0; i<chainnumbersB.size(); i++) {
	   			int ntal = ((int[])chainnumbersB.get(i))[0];
	   			int ichain = ((int[])chainnumbersB.get(i))[1];
	   			for (int j=0; j<ntal; j++) {
	   				ic++;
	   				ivalues[ic] = ichain;
	   			}
	   		}

	   		// Insert marker
	   		ic++;
	   		ivalues[ic] = -1;
	   			   		
	   		for (int i=0; i<chainnodesB.size(); i++) {
	   			int[] nodes = ((int[])chainnodesB.get(i));
	   			for (int j=0; j<nodes.length; j++) {
	   				ic++;
	   				ivalues[ic] = nodes[j];
	   			}
	   		}

	   	} else {
	   		// Insert marker only
   			ic++;
   			// An empty set B writes only its third marker. The last index is then -1, which the
   			// reader takes as set A only.
   			ivalues[ic] = -1;

	   	}

		// Write stuff to stream and clean up array
		writeIntValues(fo, ivalues);
		ivalues = null;
		
		return fo;    
	}


}
