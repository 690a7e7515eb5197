package prob2b.model.plaxisdata.inputfiles.mshfile;

import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Vector;

import prob2b.model.plaxisdata.inputfiles.GenBlock;

/**
 * Handle input from mesh file related to Plaxis geogrid (Rib) elements. 
 */

public class TextileI extends GenBlock {

	private int nsidenodes, nTextEl, nChains;
	private Vector chainnumbers, chainnodes;
	
	/**
	 * Constructor.
	 *  
	 * @param nside Number of nodes along element side
	 *  
	 */

	public TextileI(int nside) {
		nsidenodes = nside;
	}

	/**
	 * Return number of geogrid elements
	 */

	public int getNTextEl() {
		return nTextEl;
	}
	
	/**
	 * Return number of geogrid chains
	 */

	public int getNChains() {
		return nChains;
	}

	/**
	 * Read lines from mesh-file for geogrid elements
	 *
	 * @param fi           Input file stream
	 */

	public FileInputStream readbuffer(FileInputStream fi) throws IOException {

	// Get info on geogrid elements
	
		size = getSize(fi);
		
		if (size > 0) {
			int[] ivalues = getIntValues(fi, size);
			// Each element takes nsidenodes+1 values. For example, nsidenodes 3 and 40 values give
			// 10 elements.
			nTextEl = ivalues.length / (nsidenodes + 1);
			// The first nTextEl values are the chain numbers, so the node numbers start at index
			// nTextEl.
			chainnumbers = getChainNumbers(ivalues, 0, nTextEl);
			chainnodes = getChainNodes(chainnumbers,ivalues,nTextEl,nsidenodes);

			ivalues = null;
		} else {
			nTextEl = 0;
			chainnumbers = null;
			chainnodes = null;
		}
		
		// This runs in both branches, so nChains is also derived from a null chain list when the
		// block is empty.
		nChains = calcNchains(chainnumbers);

		return fi;
	}

	/**
	 * Read lines from mesh-file for geogrid elements (Data stream version)
	 *
	 * @param fi           Data input stream
	 */

	public void readbuffer(DataInputStream fi)  throws IOException {

		// Get info on geogrid elements
		
		size = getSize(fi);
		
		if (size > 0) {
			int[] ivalues = getIntValues(fi, size);
			nTextEl = ivalues.length / (nsidenodes + 1);
			chainnumbers = getChainNumbers(ivalues, 0, nTextEl);
			chainnodes = getChainNodes(chainnumbers,ivalues,nTextEl,nsidenodes);

			ivalues = null;
		} else {
			nTextEl = 0;
			chainnumbers = null;
			chainnodes = null;
		}
		
		nChains = calcNchains(chainnumbers);
	}

	/**
	 * Write lines to mesh-file for geogrid elements
	 *
	 * @param fo            Output file stream
	 */	

	public FileOutputStream writebuffer(FileOutputStream fo) throws IOException {

		writeName(fo);
		// size is the value from the last read and is never changed by this class.
		writeSize(fo, size);
		
	   	if (size > 0) {

	   		int ic = -1;
	   		// Chain numbers come first, then node numbers, in the same order as they are read. A
	   		// block read and written back keeps its layout.
	   		int[] ivalues = new int[(nTextEl)*(nsidenodes+1)];
	   		
	   		for (int i=0; i<chainnumbers.size(); i++) {
	   			// Each chain entry is {count, chain}. The chain number is repeated count times,
	   			// once per element.
	   			int ntal = ((int[])chainnumbers.get(i))[0];
	   			int ichain = ((int[])chainnumbers.get(i))[1];
	   			for (int j=0; j<ntal; j++) {
	   				ic++;
	   				ivalues[ic] = ichain;
	   			}
	   		}
	   		
	   		for (int i=0; i<chainnodes.size(); i++) {
	   			int[] nodes = ((int[])chainnodes.get(i));
	   			for (int j=0; j<nodes.length; j++) {
	   				ic++;
	   				ivalues[ic] = nodes[j];
	   			}
	   		}
	   		
			writeIntValues(fo, ivalues);
			ivalues = null;
	   	}

		return fo;
	}
}
