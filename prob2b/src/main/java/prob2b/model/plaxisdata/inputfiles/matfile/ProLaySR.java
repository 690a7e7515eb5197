package prob2b.model.plaxisdata.inputfiles.matfile;

import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Vector;

import prob2b.model.plaxisdata.Plaxis8Constants;
import prob2b.model.plaxisdata.inputfiles.GenBlock;

/**
 * 2-dimensional vector with material parameters of 80 values per set for soil elements
 */
public class ProLaySR extends GenBlock implements Plaxis8Constants {

    private int nMatSets;  // number of material sets
    /**
     * On file the values are stored parameter by parameter, not set by set; see readbuffer.
     */
    private Vector matparameters; // vector with double[80] elements

    private int npar = 80;


    //
    //  input data for ST30s
    //
    public static int GREF = 0;
    public static int NU = 1;
    public static int SINPHI = 2;
    public static int CREF = 3;
    public static int SINPSI = 4;
    public static int YREF = 5;
    public static int CINCR = 6;
    public static int K0 = 7;
    public static int WUNSAT = 8;
    public static int WSAT = 9;
    public static int PERMX = 10;
    public static int PERMY = 11;
    public static int RINTER = 12;
    public static int PERMZ = 13;
    public static int PERMSINTER = 14;
    public static int TENSION = 15;
    public static int UDPOWER = 16;
    public static int YINCR = 17;
    public static int GINCR = 18;
    public static int NINIT = 19;
    public static int NMIN = 20;
    public static int NMAX = 21;
    public static int GPORE = 22;
    public static int NINTER = 23;
    public static int RAYLEIGHA = 24;
    public static int RAYLEIGHB = 25;
    public static int CK = 26;
    public static int NUUNDR = 27;
    public static int UDPREF = 28;
    public static int DERTIG = 29;

    /**
     * Indices 30 and up hold model-specific parameters. Their names come from ProLayNB at index -
     * 30; for example, M = 33 asks for item 3.
     */
    public static int M = 33;
    public static int PREF = 34;
    public static int G50REF = 35;


    /**
     * The names, descriptions and units cover indices 0..29 only, in the order of the constants
     * above, so they are consulted only for index < 30.
     */
    private String[] st30names = {"Gref",  "nu",	"Sinphi",	"Cref",	"Sinpsi",	"Yref",	"Cincr",		"K0",	"Wunsat",	"Wsat", "Permx",	"Permy",	"Rinter",	"PermZ",	"PermSinter",	"Tension",	"UDPower",	"yincr",		"Gincr",	"ninit",	"nmin",		"nmax",	"gpore",		"ninter",		"Rayleigha",		"Rayleighb",	"Ck",	"nuundr",	"UDpref",	"dertig"};
    private String[] st30descr = {"Reference shear modulus", "Poisson’s ratio", "Sine of friction angle", "Reference cohesion",	"Sine of dilatancy angle",	"Reference y-coordinate (previous y-top)",	"Increment of cohesion per unit of depth",		"Lateral stress coefficient",	"Unsaturated soil weight",	"Saturated soil weight", "Horizontal permeability",	"Vertical permeability",	"Strength reduction factor for interfaces",	"Permeability in z-direction (3D)",	"Permeability of interfaces in parallel axial direction",	"Tensile strength for tension cut-off procedure",	"Power in stress dep. rule for interf. with User-def. soil model",	"Slope of reference plane (Dy per unit of Dx)",		"Increment of shear modulus per unit of depth",	"Initial porosity",	"Minimum porosity",		"Maximum porosity",	"Weight of pore fluid",		"(nu-inter) Poisson’s ratio of interfaces",	"Rayleigh damping parameter alpha",		"Rayleigh damping parameter beta",	"Change of permeability",	"(nu-u) Undrained Poisson’s ration calculated from Skempton-B",	"Reference stress level for interf. with User-def. soil model",	"RESERVED PLASW stores number of state parameters here"};
    private String[] st30units = {"[kN/m2]", "[-]", "[-]", "[kN/m2]", "[-]", "[m]", "[kN/m3]", "[-]", "[kN/m3]", "[kN/m3]", "[m/day]", "[m/day]", "[-]", "[m/day]", "[m/day]", "[kN/m2]", "[-]", "[-]", "[kN/m3]", "[-]", "[-]", "[-]", "[kN/m3]", "[-]", "[-]", "[-]", "[m/day]", "[-]", "[kN/m2]", "[-]"};

    public Vector getMatparameters() { return matparameters; }

    public void setMatparameters(Vector matparameters) { this.matparameters = matparameters; }

    /**
     * Return the number of material data sets (each with 80 parameters)
     * @return int number of mat sets
     */
    public int getNMatSets() { return nMatSets; }

    /**
     * Set the number of materials sets (each with 80 parameters)
     * @param matSets int number of mat sets
     */
    public void setNMatSets(int matSets) { this.nMatSets = matSets; }

    /**
     * This returns the positions, within a set's 80 values, that are listed for a model and type.
     * Type 3 drops K0, WSAT, PERMX and PERMY. Models other than 2 and 6 get the generic list built
     * first.
     */
    public int[] getSoilMatParPointers(int model, int type) {
        int[] result;
        if (type == NON_POROUS) {
               result  = new int[4];
               result[0] = GREF;
               result[1] = NU;
               result[2] = WUNSAT;
               result[3] = RINTER;
            }
            else {
               result = new int[8];
               result[0] = GREF;
               result[1] = NU;
               result[2] = K0;
               result[3] = WUNSAT;
               result[4] = WSAT;
               result[5] = PERMX;
               result[6] = PERMY;
               result[7] = RINTER;
           }


           // For models 2 and 6, the lists built here replace the generic list above. Model 6
           // leaves out GREF and RINTER and adds M and PREF.
           if (model == MOHR_COULOMB) {
           if (type == NON_POROUS) {
              result = new int[7];
              result[0] = GREF;
              result[1] = NU;
              result[2] = SINPHI;
              result[3] = CREF;
              result[4] = SINPSI;
              result[5] = WUNSAT;
              result[6] = RINTER;
           }
           else {
            result = new int[11];
            result[0] = GREF;
            result[1] = NU;
            result[2] = SINPHI;
            result[3] = CREF;
            result[4] = SINPSI;
            result[5] = K0;
            result[6] = WUNSAT;
            result[7] = WSAT;
            result[8] = PERMX;
            result[9] = PERMY;
            result[10] = RINTER;
        }
        }
        else if (model == HARDENING_SOIL) {
           if (type == NON_POROUS) {
              result = new int[7];
              result[0] =  NU;
              result[1] =  SINPHI;
              result[2] =  CREF;
              result[3] =  SINPSI;
              result[4] =  WUNSAT;
              result[5] =  M;
              result[6] =  PREF;
           }
           else {
            result = new int[11];
            result[0] =  NU;
            result[1] =  SINPHI;
            result[2] =  CREF;
            result[3] =  SINPSI;
            result[4] =  K0;
            result[5] =  WUNSAT;
            result[6] =  WSAT;
            result[7] =  PERMX;
            result[8] =  PERMY;
            result[9] = M;
            result[10] = PREF;
        }
        }
        return result;



    }

    /**
     * iitem indexes the pointer list for this model and type, not the 80 values. For example,
     * model 2, type 3, iitem 2 gives SINPHI, which is named "Sinphi".
     */
    public String getSoilMatParName(int imat, int model, int type, int iitem, ProLayNB prolaynb) {
        String result ="";

        int[] indices = getSoilMatParPointers(model, type);
        int index = indices[iitem];
        if (index < 30) {
            result = st30names[index];
        } else {
           result = prolaynb.getMatParName(imat, model, type, index-30);
        }

        return result;
    }

    /**
     * Indices 30 and up are passed on with 30 subtracted.
     */
    public String getSoilMatParUnits(int imat, int model, int type, int iitem, ProLayUB prolayub) {
        String result = "-";
        int[] indices = getSoilMatParPointers(model, type);
        int index = indices[iitem];
        if (index < 30) {
            result = st30units[index];
        } else {
            result = prolayub.getMatParUnits(imat, (index-30));
        }
        return result;
    }

    /**
     * Indices 30 and up keep the text "user defined".
     */
    public String getSoilMatParDescr(int imat, int model, int type,  int iitem ) {
       String result = "user defined";
       int[] indices = getSoilMatParPointers(model, type);
       int index = indices[iitem];
        if (index < 30) {
            result = st30descr[index];
        }
        return result;
    }

    public double getSoilMatParValue(int imat, int model, int type,  int iitem) {
       int[] indices = getSoilMatParPointers(model, type);
       int index = indices[iitem];
       return getMatSetParameter(imat, index);
    }

    /**
     * The array from the vector is changed in place, and setElementAt stores the same array back.
     */
    public void setSoilMatParValue(int imat, int model, int type,  int iitem, double value) {
       int[] indices = getSoilMatParPointers(model, type);
       int index = indices[iitem];
       double[] values = (double[])matparameters.get(imat);
       values[index] = value;
       matparameters.setElementAt(values, imat);
    }

    /**
     * result[3] is 2 * G * (1 + nu); for example, G 1000 and nu 0.25 give 2500. result[4] turns
     * the stored sine into degrees, so 0.5 gives 30. result[8] is 1 minus that sine. The set must
     * hold at least 40 values.
     */
    public double[] getSoilMatHardeningCap2Values(int imat) {
        double[] result = new double[10];
        double[] values = (double[]) matparameters.get(imat);
        result[0] = values[37];
        result[1] = values[0];  //gref
        result[2] = values[1];  //nu
        result[3] = 2 * result[1] * (1+result[2]); //eref
        result[4] = 180 * Math.asin(values[2]) / Math.PI; //sinphi => phideg
        result[5] = values[34]; //pref
        result[6] = values[36];
        result[7] = values[33];
        result[8] = 1  - values[2];
        result[9] = values[39];
        return result;
    }

    /**
     * valuesin needs at least 9 elements and valuesout at least 3. Only positions 30, 31, 35 and
     * 38 of set imat change.
     */
    public void setSoilMatHardeningCap2Values(double[] valuesin, double[] valuesout, int imat) {
        double[] values = (double[]) matparameters.get(imat);
        values[38]  = valuesin[8];
        values[30] = valuesout[0];
        values[31] = valuesout[1];
        values[35] = valuesout[2];
        matparameters.setElementAt(values, imat);

    }
    /**
     * get one set of material parameters
     * @param i set of parameters for material set i
     * @return  material set i
     */
    public double[] getMatSet(int i) { return (double[]) matparameters.get(i); }

    /**
     * get one material parameter for a particular set
     * @param i material set number
     * @param j number of the material parameter within the material set
     * @return  material parameter j from material set i
     */
    public double getMatSetParameter(int i, int j) {
        return ((double[]) matparameters.get(i))[j];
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
        double[] dvalues ;

        size = getSize(fi);
        // The values are stored parameter-major: all sets' parameter 0 first, then all sets'
        // parameter 1, and so on. For example, with 2 sets, value 2 is parameter 1 of set 0.
        dvalues = getDoubleValues(fi,size); // array of nn material sets, for same-length /sts30 rows
        // Integer division means values beyond nMatSets * 80 are never read; for example, 170
        // values give 2 sets. An empty block gives 0 sets.
        nMatSets = dvalues.length / npar;
        matparameters = new Vector(0, 0);
        // All arrays must exist before filling, because each parameter pass writes into every set.
        for (int i = 0; i < nMatSets; i++) {
            double[] parameters = new double[npar];
            matparameters.add(parameters);
        }
        for (int i = 0; i < npar; i++) {
            int jb = i * nMatSets;
            for (int j = 0; j < nMatSets; j++) {
                ((double[]) matparameters.get(j))[i] = dvalues[jb + j];
            }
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
        double[] dvalues ;

        size = getSize(fi);
        // This parses the block the same way as the FileInputStream version.
        dvalues = getDoubleValues(fi,size); // array of nn material sets, for same-length /sts30 rows
        nMatSets = dvalues.length / npar;
        matparameters = new Vector(0, 0);
        for (int i = 0; i < nMatSets; i++) {
            double[] parameters = new double[npar];
            matparameters.add(parameters);
        }
        for (int i = 0; i < npar; i++) {
            int jb = i * nMatSets;
            for (int j = 0; j < nMatSets; j++) {
                ((double[]) matparameters.get(j))[i] = dvalues[jb + j];
            }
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

        writeName(fo);
        writeSize(fo, size);
        if (size > 0) {

            dvalues = new double[nMatSets * npar];
            // This writes back in the same parameter-major order that readbuffer expects. nMatSets
            // must not exceed the vector's element count, or get throws.
            for (int i = 0; i < npar; i++) {
                int jb = i * nMatSets;
                  for (int j = 0; j < nMatSets; j++) {
                     dvalues[jb + j] = ((double[]) matparameters.get(j))[i];
                }
            }
            writeDoubleValues(fo, dvalues);
            dvalues = null;
        }
        return fo;
    }
}
