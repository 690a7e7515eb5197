package prob2b.model.plaxisdata.inputfiles.matfile;

import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Vector;

import prob2b.model.plaxisdata.inputfiles.GenBlock;

/**
 * 2-dimensional vector with material parameters
 */
public class PerParmR extends GenBlock {
    private int nMatSets;
    /**
     * Each element is a double[1] holding one permeability value.
     */
    private Vector permparameters;
    private int npar = 1;

    /**
     * Vector of double[1] arrays with permeability
     * @return Vector of permeability arrays [1]
     */
    public Vector getPerparameters() { return permparameters; }

    /**
     * set permeability array for each set
     * @param permparameters Vector of permeability arrays [1]
     */
    public void setPerparameters(Vector permparameters) { this.permparameters = permparameters; }

    /**
     * Return the number of material data sets (each with 1 parameter)
     * @return int number of mat sets
     */
    public int getNMatSets() { return nMatSets; }

    /**
     * Set the number of materials sets (each with 1 parameter)
     * @param matSets int number of mat sets
     */
    public void setNMatSets(int matSets) { this.nMatSets = matSets; }

    /**
     * get permeability data for parameter set i
     * @param i parameter set
     * @return permeability data
     */
    public double[] getPerMatSet(int i) { return (double[]) permparameters.get(i); }

    /**
     * get parameter j for material set i
     * @param i material set
     * @param j parameter j
     * @return parameter j for material set i
     */
    public double getMatSetParameter(int i, int j) {
        return ((double[]) permparameters.get(i))[j];
    }

    /**
     * read double values from FileInputStream and convert to double[] values
     *
     * @param fi a valid FileInputStream  (initial comment, block name and size have been read already
     * check for valid segment size or crash !
     *  then read block data
     * @return a valid FileInputStream
     * @throws IOException if something goes wrong
     */
    public FileInputStream readbuffer(FileInputStream fi) throws IOException {
        double[] dvalues;
        size = getSize(fi);
        dvalues = getDoubleValues(fi, size);
        // With npar = 1, every value becomes its own set, so 4 values give 4 sets. An empty block
        // gives 0 sets.
        nMatSets = dvalues.length / npar;
        permparameters = new Vector(0, 0);
        for (int i = 0; i < nMatSets; i++) {
            // Here jb always equals i, because each set holds a single value.
            int jb = i * npar;
            double[] parameters = new double[npar];
            for (int j = 0; j < npar; j++) parameters[j] = dvalues[jb + j];
            permparameters.add(parameters);
        }
        return fi;
    }

    /**
     * read double values from DataInputStream and convert to double[] values
     *
     * @param fi a valid DataInputStream  (initial comment, block name and size have been read already
     * check for valid segment size or crash !
     *  then read block data
     * @throws IOException if something goes wrong
     */
    public void readbuffer(DataInputStream fi) throws IOException {
        double[] dvalues;
        size = getSize(fi);
        dvalues = getDoubleValues(fi, size);
        // This parses the block the same way as the FileInputStream version.
        nMatSets = dvalues.length / npar;
        permparameters = new Vector(0, 0);
        for (int i = 0; i < nMatSets; i++) {
            int jb = i * npar;
            double[] parameters = new double[npar];
            for (int j = 0; j < npar; j++) parameters[j] = dvalues[jb + j];
            permparameters.add(parameters);
        }
    }

    /**
     * Method writebuffer writes the buffers
     *
     * @param fo is the output stream data
     * @return FileOutputStream
     * @throws IOException if something goes wrong
     */
    public FileOutputStream writebuffer(FileOutputStream fo) throws IOException {
        double[] dvalues;
        double[] parameters;
        writeName(fo);
        writeSize(fo, size);
        // When size is 0, only the name and the zero size are written and no values follow.
        if (size > 0) {
            // nMatSets must not exceed the vector's element count, or getPerMatSet throws.
            dvalues = new double[nMatSets * npar];
            for (int i = 0; i < nMatSets; i++) {
                int jb = i * npar;
                parameters = getPerMatSet(i);
                for (int j = 0; j < npar; j++) dvalues[jb + j] = parameters[j];
            }
            writeDoubleValues(fo, dvalues);
        }
        return fo;
    }
}
