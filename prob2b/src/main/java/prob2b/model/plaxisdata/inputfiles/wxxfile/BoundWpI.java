/*
 * Reads, holds and writes one boundary water pressure block of integers. On reading, the values
 * are split at the first marker into chain-number entries and per-chain node lists, each stored in
 * its own Vector. getExternPressNodes flattens the node lists into one array, and writebuffer
 * rebuilds the integer layout from both Vectors. A readbuffer overload must run before the other
 * methods, and a block of size zero leaves both Vectors null.
 */
package prob2b.model.plaxisdata.inputfiles.wxxfile;

import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Vector;

import prob2b.model.plaxisdata.inputfiles.GenBlock;

/** Integer boundary water pressure block,
 * <br>contains boundary number and node number for 
 * external water pressure on boundaries.
 * <br/>
 */
public class BoundWpI extends GenBlock {
	private int nSideNodes;
	/**
	 * Going by writebuffer, each entry is an int[] whose element 0 is a repeat count and element 1
	 * a chain number.
	 */
	private Vector chainnumbers;
	private Vector chainnodes;
	private int nChains;
	/**
	 * @param nsidenodes Number of side points for elements with more than 4 nodes
	 */
	public BoundWpI(int nsidenodes){
		this.nSideNodes = nsidenodes;
	}
	@Override
	public FileInputStream readbuffer(FileInputStream fi)
			throws IOException {
		size = getSize(fi);
		if (size > 0){
			int[] ivalues = getIntValues(fi,size);
			int marker = findFirstMarker(ivalues);
			chainnumbers = getChainNumbers(ivalues, 0, marker);
			// Node values start just after the marker.
			chainnodes = getChainNodes(chainnumbers,ivalues,marker + 1, nSideNodes);
		}
		else{
			chainnumbers = null;
			chainnodes = null;
		}
		nChains = calcNchains(chainnumbers);
		return fi;
	}
	/**
	 * Joins all node arrays in Vector order, so {4,9} and {2} give {4,9,2}. A non-empty block must
	 * have been read first.
	 */
	public int[] getExternPressNodes(){
		int ntal = 0;
		int i;
		for (i = 0;i < chainnodes.size(); i++){
			ntal += ((int[])chainnodes.get(i)).length;
		}
		int[] result = new int[ntal];
		int k = -1;
		for (i = 0;i < chainnodes.size(); i++){
			int[] nodes = (int[])chainnodes.get(i);
			for (int j = 0;j < nodes.length; j++){
				k++;
				result[k] = nodes[j];
			}
		}
		return result;
	}
    public void readbuffer(DataInputStream fi) throws IOException {
        size = getSize(fi);
        if (size > 0){
            int[] ivalues = getIntValues(fi,size);
            int marker = findFirstMarker(ivalues);
            chainnumbers = getChainNumbers(ivalues, 0, marker);
            chainnodes = getChainNodes(chainnumbers,ivalues,marker + 1, nSideNodes);
        }
        else{
            chainnumbers = null;
            chainnodes = null;
        }
        nChains = calcNchains(chainnumbers);
    }
	@Override
	public FileOutputStream writebuffer(FileOutputStream fo)
			throws IOException {
		writeName(fo);
		// The size written is the one kept from the last read, not one recomputed from the
		// Vectors.
		writeSize(fo, size);
		if (size > 0){
			int ntal = 0;
			int i;
			for (i = 0; i < chainnumbers.size(); i++){
				ntal += ((int[])chainnumbers.get(i))[0];
			}
			// The array has one slot per repeated chain number, one for the -1 marker and
			// nSideNodes per repeated chain number for nodes. For example, entries {3,5} and {2,7}
			// with nSideNodes 2 give ntal 5 and 16 slots: 5,5,5,7,7,-1, then ten nodes.
			int[] ivalues = new int[(nSideNodes + 1) * ntal + 1];
			int ic = -1;
			for(i = 0; i < chainnumbers.size();i++){
				ntal = ((int[])chainnumbers.get(i))[0];
				int ichain = ((int[])chainnumbers.get(i))[1];
				for (int j = 0; j < ntal; j++){
				    ic++;
				    ivalues[ic] = ichain;
				}
			}
			ic++;
			ivalues[ic] = -1;
			for (i = 0; i < chainnodes.size(); i++){
				int[] nodes = (int[])chainnodes.get(i);
				for(int j = 0;j < nodes.length; j++){
					ic++;
					ivalues[ic] = nodes[j];
				}
			}
			writeIntValues(fo,ivalues);
			ivalues = null;
			return fo;
		}
		return fo;
	}
}
