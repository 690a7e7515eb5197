package prob2b.model.plaxisdata.inputfiles.matfile;

import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Vector;

import prob2b.model.plaxisdata.inputfiles.GenBlock;

/**
 * 2-dimensional vector with material parameters of 10 values per set for Mindlin elements
 */
public class MindlinR extends GenBlock {
    private int nMatSets;  // number of material sets
    private Vector mindlinparameters; // vector with double[10] elements
    //
    //  input data for parameters: G, nu, d, w, Mp, Fmax, alpha, beta, 2 reserved
    //
    private int npar = 10;
    /**
     * The names, descriptions and units share one order, and that order is also the index order
     * within each double[10] set. For example, getMatSetParameter(i, 4) returns Mp.
     */
    private String[] parnames = {"G", "nu", "d", "w", "Mp", "Fmax", "alpha", "beta", "dum1", "dum2"};
    private String[] pardescr = {"Shear modulus", "Poisson\'s ratio", "equvalent width", "unit weight","Full plastic moment", "Maximum normal force", "Rayleigh alpha", "Rayleigh beta", "reserved param1", "reserved param2"};
    private String[] parunits = {"[kN/m2]", "[-]", "[m]", "[kg/m3]", "[kNm]", "[kN]", "[-]", "[-]", "[-]", "[-]"};

    /**
     * Vector with data of 10 values per set for Mindlin elements
     * @return Vector
     */
    public Vector getMindlinparameters() { return mindlinparameters; }

    /**
     * set Vector with data of 10 values per set for Mindlin elements
     * @param mindlinparameters Vector
     */
    public void setMindlinparameters(Vector mindlinparameters) { this.mindlinparameters = mindlinparameters; }

    /**
     * Return the number of material data sets (each with 10 parameters)
     * @return int number of mat sets
     */
    public int getNMatSets() { return nMatSets; }

    /**
     * Set the number of materials sets (each with 10 parameters)
     * @param matSets int number of mat sets
     */
    public void setNMatSets(int matSets) { this.nMatSets = matSets; }

    /**
     * get array with names of Mindlin material parameters
     * @return Mindlin material parameter names
     */
    public String[] getBeamMatParNames() { return parnames; }

    /**
     * get array with units of Mindlin material parameters
     * @return Mindlin material parameter units
     */
    public String[] getBeamMatParUnits() { return parunits; }

    /**
     * get array with description of Mindlin material parameters
     * @return Mindlin material parameter descriptions
     */
    public String[] getBeamMatParDescr() { return pardescr; }

    /**
     * get array of Mindlin material data set
     * @param matsetnumber Mindlin material parameters of material set matsetnumber
     * @return Mindlin material parameters of material set matsetnumber
     */
    public double[] getBeamMatParValues(int matsetnumber) { return getMindlinMatSet(matsetnumber); }

    /**
     * set new value for Mindlin material parmeter in material set
     * @param imat material set number
     * @param ipar parameter number
     * @param value new value
     */
    public void setBeamMatParValue(int imat, int ipar, double value) {
        // Vector.get returns the stored array itself, so the assignment below already changes set
        // imat. setMindlinMatSet then stores that same array back. An ipar outside 0..9 throws
        // ArrayIndexOutOfBoundsException.
        double[] result = getMindlinMatSet(imat);
        result[ipar] = value;
        setMindlinMatSet(imat, result);
    }

    /**
     * get one mindlin material set
     * @param i set of parameters for mindlin material set i
     * @return  mindlin material set i
     */
    public double[] getMindlinMatSet(int i) { return (double[]) mindlinparameters.get(i); }

    /**
     * set values for set i of mindlin parameters
     * @param i material set number
     * @param values array of new values
     */
    public void setMindlinMatSet(int i, double[] values) {mindlinparameters.setElementAt(values, i);}

    /**
     * get one mindlin material set parameter
     * @param i material set number
     * @param j number of the material parameter within the material set
     * @return  material parameter j from material set i
     */
    public double getMatSetParameter(int i, int j) {
        return ((double[]) mindlinparameters.get(i))[j];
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
        // Integer division drops any values past the last full group of 10. For example, 25 values
        // give 2 sets and the last 5 are never used. An empty block gives 0 sets and an empty
        // vector.
        nMatSets = dvalues.length / npar;
        mindlinparameters = new Vector(0, 0);
        for (int i = 0; i < nMatSets; i++) {
            // The block is stored set by set: set i occupies values i*10 through i*10+9. For
            // example, set 2 starts at value 20.
            int jb = i * npar;
            double[] parameters = new double[npar];
            for (int j = 0; j < npar; j++) parameters[j] = dvalues[jb + j];
            mindlinparameters.add(parameters);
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
        mindlinparameters = new Vector(0, 0);
        for (int i = 0; i < nMatSets; i++) {
            int jb = i * npar;
            double[] parameters = new double[npar];
            for (int j = 0; j < npar; j++) parameters[j] = dvalues[jb + j];
            mindlinparameters.add(parameters);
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
        // The header carries the stored size, not one derived from nMatSets. The block reads back
        // the same only while the two agree.
        writeSize(fo, size);
        if (size > 0) {
            // This rebuilds the flat set-by-set layout that readbuffer expects. nMatSets must not
            // exceed the vector's element count, or getMindlinMatSet throws.
            dvalues = new double[nMatSets * npar];
            for (int i = 0; i < nMatSets; i++) {
                int jb = i * npar;
                parameters = getMindlinMatSet(i);
                for (int j = 0; j < npar; j++) dvalues[jb + j] = parameters[j];
            }
            writeDoubleValues(fo, dvalues);
        }
        return fo;
    }
}
