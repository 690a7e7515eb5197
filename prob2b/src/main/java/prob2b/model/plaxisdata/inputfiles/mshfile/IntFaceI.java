/*
 * Reads and writes one block of interface-element data in a mesh file, as a flat int array. The
 * constructor fixes the side-node count and element count, and these define the expected layout.
 * Both readbuffer overloads run the same logic: they split the array into a node-number block
 * followed by per-element pairs of side number and element number. writebuffer rebuilds the same
 * array from those fields and the size kept from the last read, so it needs a read first.
 */
package prob2b.model.plaxisdata.inputfiles.mshfile;

import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import prob2b.model.plaxisdata.inputfiles.GenBlock;

public class IntFaceI extends GenBlock {

    private int nSideNodes;
    private int numIntEl;
    private int nNodes;          // Total number of node numbers
    private int[] nodeNumbers;   // Node numbers for each interface element
    private int[] soilElSide;    // Side number of connected solid element
    private int[] soilElNumb;    // Plaxis number of connected solid element

    public IntFaceI(int nsidenodes, int numintel) {
        nSideNodes = nsidenodes;
        numIntEl = numintel;
    }

    public int[] getNodeNumbers() {
        return nodeNumbers;
    }

    public FileInputStream readbuffer(FileInputStream fi) throws IOException {
        size = getSize(fi);
        if (size > 0) {
            int[] ivalues = getIntValues(fi, size);

            // Each element takes 2*nSideNodes node numbers plus two trailing ints. A mismatch is
            // only printed, and parsing carries on.
            if (ivalues.length != (2 * nSideNodes + 2) * numIntEl) {
                System.out.println("IntFaceI: inexpected number of values");
            }

            // collect node number data
            nNodes = 2 * nSideNodes * numIntEl;
            // The first nNodes ints hold the node numbers, with 2*nSideNodes for each element in
            // element order.
            nodeNumbers = new int[nNodes];
            int i;
			for (i = 0; i < nNodes; i++) {
				nodeNumbers[i] = ivalues[i];
			}

            // collect side and element numbers
            soilElSide = new int[numIntEl];
            soilElNumb = new int[numIntEl];
            // ib starts three below nNodes so that after the first +2 it reads ints nNodes and
            // nNodes+1. For example, with nSideNodes=3 and numIntEl=2, nNodes is 12: element 0
            // takes ints 12 and 13, and element 1 takes ints 14 and 15.
            int ib = nNodes - 3;
			for (i = 0; i < numIntEl; i++) {
				ib = ib + 2;
				soilElSide[i] = ivalues[ib + 1];
				soilElNumb[i] = ivalues[ib + 2];
			}
        } else {
			// An empty block is expected only when there are no elements. The fields are cleared
			// either way.
			if (numIntEl != 0) {
				System.out.println("IntFaceI: inexpected number of values");
			}
			nNodes = 0;
            nodeNumbers = null;
            soilElSide = null;
            soilElNumb = null;
		}
		return fi;
    }

    public void readbuffer(DataInputStream fi) throws IOException {
        size = getSize(fi);
        if (size > 0) {
            int[] ivalues = getIntValues(fi, size);

            if (ivalues.length != (2 * nSideNodes + 2) * numIntEl) {
                System.out.println("IntFaceI: inexpected number of values");
            }

            // collect node number data
            nNodes = 2 * nSideNodes * numIntEl;
            nodeNumbers = new int[nNodes];
            int i;
			for (i = 0; i < nNodes; i++) {
				nodeNumbers[i] = ivalues[i];
			}

            // collect side and element numbers
            soilElSide = new int[numIntEl];
            soilElNumb = new int[numIntEl];
            int ib = nNodes - 3;
			for (i = 0; i < numIntEl; i++) {
				ib = ib + 2;
				soilElSide[i] = ivalues[ib + 1];
				soilElNumb[i] = ivalues[ib + 2];
			}
        } else {
			if (numIntEl != 0) {
				System.out.println("IntFaceI: inexpected number of values");
			}
			nNodes = 0;
            nodeNumbers = null;
            soilElSide = null;
            soilElNumb = null;
		}
    }

    public FileOutputStream writebuffer(FileOutputStream fo) throws IOException {
        writeName(fo);
        writeSize(fo, size);
        if (size > 0) {
            // The buffer is sized from the constructor counts, while nNodes and the arrays come
            // from the preceding read.
            int[] ivalues = new int[(2 * nSideNodes + 2) * numIntEl];

            // collect node number data
            int i;
			for (i = 0; i < nNodes; i++) {
				ivalues[i] = nodeNumbers[i];
			}

            // collect side and element numbers
            int ib = nNodes - 3;
			for (i = 0; i < numIntEl; i++) {
				ib = ib + 2;
				ivalues[ib + 1] = soilElSide[i];
				ivalues[ib + 2] = soilElNumb[i];
			}

            writeIntValues(fo, ivalues);
            ivalues = null;
            return fo;
        } else {
            return fo;
        }
    }
}
