package prob2b.model.plaxisdata.inputfiles.matfile;

import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import prob2b.model.plaxisdata.inputfiles.GenBlock;

/**
 * Inout methods for material model properties (e.g. type = model = 1)
 */
public class ProLaySI extends GenBlock {

    private int nMatSets;  // number of material sets
    /**
     * For example, 302 decodes as type 3, model 2.
     */
    private int[] matvalues; // array with material type and model values (type = value/100, model = value - 100 * type)



    public int[] getMatvalues() {
        return matvalues;
    }

    public void setMatvalues(int[] matvalues) {
        this.matvalues = matvalues;
    }


    /**
     * Return the number of material data sets
     * @return int number of mat sets
     */
    public int getNMatSets() { return nMatSets; }

    /**
     * Set the number of materials sets
     * @param matSets int number of mat sets
     */
    public void setNMatSets(int matSets) { this.nMatSets = matSets; }


    public int getMatType(int i) {
        // Integer division has already truncated toward zero before floor is applied. For example,
        // -150 gives ntal -1 and rem -50.
        int ntal = (new Double(Math.floor(matvalues[i] / 100))).intValue();
        int rem = matvalues[i] - (ntal * 100);
        // rem is defined so that ntal * 100 + rem equals matvalues[i], so this branch is always
        // taken.
        if (matvalues[i] == ntal * 100 + rem) {
            return ntal;
        } else {
            return -1;
        }
    }

    /**
     * This decodes the same way as getMatType but returns the remainder, so 302 gives 2.
     */
    public int getMatModel(int i) {
        int ntal = (new Double(Math.floor(matvalues[i] / 100))).intValue();
        int rem = matvalues[i] - (ntal * 100);
        if (matvalues[i] == ntal * 100 + rem) {
            return rem;
        } else {
            return -1;
        }
    }

    /**
     * read int values from FileInputStream
     *
     * @param fi a valid FileInputStream  (initial comment, block name and size have been read already
     * check for valid segment size or crash !
     *  then read block data
     * @return a valid FileInputStream
     * @throws IOException if something goes wrong
     */
    public FileInputStream readbuffer(FileInputStream fi) throws IOException {
        size = getSize(fi);
        // There is one int per material set, so nMatSets follows the array length.
        matvalues = getIntValues(fi, size); // one value per material set
        nMatSets = matvalues.length;
        return fi;
    }

    /**
     * read int values from DataInputStream
     *
     * @param fi a valid DataInputStream  (initial comment, block name and size have been read already
     * check for valid segment size or crash !
     *  then read block data
     * @throws IOException if something goes wrong
     */
    public void readbuffer(DataInputStream fi) throws IOException {
        size = getSize(fi);
        matvalues = getIntValues(fi, size); // one value per material set
        nMatSets = matvalues.length;
    }

    /**
     * Method writebuffer writes the buffers
     *
     * @param fo is the output stream data
     * @return FileOutputStream
     * @throws IOException if something goes wrong
     */
    public FileOutputStream writebuffer(FileOutputStream fo) throws IOException {
        writeName(fo);
        writeSize(fo, size);
        // matvalues is written as held. Its length should match the stored size in the header.
        if (size > 0) {
            writeIntValues(fo, matvalues);
        }

        return fo;
    }
}
