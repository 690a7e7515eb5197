/*
 * Holds the material parameter sets of a binary data block, one 80-element double array per set,
 * and reads and writes them through the GenBlock stream helpers. The stream stores values
 * parameter by parameter across all sets, so readbuffer transposes them into per-set arrays and
 * writebuffer transposes them back. The public index constants name positions in each array.
 * getSoilMatParPointers picks which of those positions apply to a soil model and mesh type, and
 * the name, unit, description and value methods translate a list position through it before any
 * lookup. Indices below 30 have built-in name, description and unit text, while higher ones are
 * resolved by the ProLayNB and ProLayUB objects passed in.
 */
package prob2b.model.spw2006.inputfiles.spwfile;

import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Vector;

import prob2b.model.plaxisdata.Plaxis8Constants;
import prob2b.model.plaxisdata.inputfiles.GenBlock;
import prob2b.model.plaxisdata.inputfiles.matfile.ProLayNB;
import prob2b.model.plaxisdata.inputfiles.matfile.ProLayUB;

public class ProLaySR extends GenBlock implements Plaxis8Constants
{
    /**
     * Number of sets found by the last read, derived by dividing the value count by npar.
     */
    private int nMatSets;
    /**
     * Each element is a double[npar] array for one material set, kept in set order.
     */
    private Vector matparameters;
    /**
     * Values per material set; both the read layout and the write layout depend on it.
     */
    private int npar = 80;

    /**
     * Indices into a set's parameter array. Those below 30 match the positions in st30names,
     * st30descr and st30units; indices 30 to 32 have no constant here.
     */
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
    public static int M = 33;
    public static int PREF = 34;
    public static int  G50REF = 35;

    /**
     * Names for indices 0 to 29. The three st30 arrays each hold 30 entries and share this
     * indexing.
     */
    private String st30names[] =
    {
        "Gref",
        "nu",
        "Sinphi",
        "Cref",
        "Sinpsi",
        "Yref",
        "Cincr",
        "K0",
        "Wunsat",
        "Wsat",
        "Permx",
        "Permy",
        "Rinter",
        "PermZ",
        "PermSinter",
        "Tension",
        "UDPower",
        "yincr",
        "Gincr",
        "ninit",
        "nmin",
        "nmax",
        "gpore",
        "ninter",
        "Rayleigha",
        "Rayleighb",
        "Ck",
        "nuundr",
        "UDpref",
        "dertig" };

    private String st30descr[] =
    {
            "Reference shear modulus",
            "Poisson\u2019s ratio",
            "Sine of friction angle",
            "Reference cohesion",
            "Sine of dilatancy angle",
            "Reference y-coordinate (previous y-top)",
            "Increment of cohesion per unit of depth",
            "Lateral stress coefficient",
            "Unsaturated soil weight",
            "Saturated soil weight",
            "Horizontal permeability",
            "Vertical permeability",
            "Strength reduction factor for interfaces",
            "Permeability in z-direction (3D)",
            "Permeability of interfaces in parallel axial direction",
            "Tensile strength for tension cut-off procedure",
            "Power in stress dep. rule for interf. with User-def. soil model",
            "Slope of reference plane (Dy per unit of Dx)",
            "Increment of shear modulus per unit of depth",
            "Initial porosity",
            "Minimum porosity",
            "Maximum porosity",
            "Weight of pore fluid",
            "(nu-inter) Poisson\u2019s ratio of interfaces",
            "Rayleigh damping parameter alpha",
            "Rayleigh damping parameter beta",
            "Change of permeability",
            "(nu-u) Undrained Poisson\u2019s ration calculated from Skempton-B",
            "Reference stress level for interf. with User-def. soil model",
            "RESERVED PLASW stores number of state parameters here" };

    private String st30units[] =
    {
            "[kN/m2]",
            "[-]",
            "[-]",
            "[kN/m2]",
            "[-]",
            "[m]",
            "[kN/m3]",
            "[-]",
            "[kN/m3]",
            "[kN/m3]",
            "[m/day]",
            "[m/day]",
            "[-]",
            "[m/day]",
            "[m/day]",
            "[kN/m2]",
            "[-]",
            "[-]",
            "[kN/m3]",
            "[-]",
            "[-]",
            "[-]",
            "[kN/m3]",
            "[-]",
            "[-]",
            "[-]",
            "[m/day]",
            "[-]",
            "[kN/m2]",
            "[-]" };

    public Vector getMatparameters()
    {
        return matparameters;
    }

    public void setMatparameters(Vector matparameters)
    {
        this.matparameters = matparameters;
    }

    public int getNMatSets()
    {
        return nMatSets;
    }

    public void setNMatSets(int matSets)
    {
        nMatSets = matSets;
    }

    /**
     * The non-porous and porous lists are built first as defaults and are replaced when the model
     * is MOHR_COULOMB or HARDENING_SOIL; any other model keeps the default. In every case the
     * porous list adds K0, WSAT, PERMX and PERMY. For example, HARDENING_SOIL with NON_POROUS
     * gives {NU, SINPHI, CREF, SINPSI, WUNSAT, M, PREF}, so list position 5 maps to array index
     * 33.
     */
    public int[] getSoilMatParPointers(int matsetmodel, int meshtype)
    {
        int retval[];

        if (meshtype == NON_POROUS)
        {
            retval = new int[4];
            retval[0] = GREF;
            retval[1] = NU;
            retval[2] = WUNSAT;
            retval[3] = RINTER;
        }
        else
        {

             retval = new int[8];
             retval[0] = GREF;
             retval[1] = NU;
             retval[2] = K0;
             retval[3] = WUNSAT;
             retval[4] = WSAT;
             retval[5] = PERMX;
             retval[6] = PERMY;
             retval[7] = RINTER;
        }

        if (matsetmodel == MOHR_COULOMB)
        {
            if (meshtype == NON_POROUS)
            {
                retval = new int[7];
                retval[0] = GREF;
                retval[1] = NU;
                retval[2] = SINPHI;
                retval[3] = CREF;
                retval[4] = SINPSI;
                retval[5] = WUNSAT;
                retval[6] = RINTER;
            }
            else
            {
                retval = new int[11];
                retval[0] = GREF;
                retval[1] = NU;
                retval[2] = SINPHI;
                retval[3] = CREF;
                retval[4] = SINPSI;
                retval[5] = K0;
                retval[6] = WUNSAT;
                retval[7] = WSAT;
                retval[8] = PERMX;
                retval[9] = PERMY;
                retval[10] = RINTER;
            }
        }

        else if (matsetmodel == HARDENING_SOIL)
        {

            // Hardening-soil lists leave out GREF and RINTER but end with M and PREF, whose
            // indices lie above 30.
            if (meshtype == NON_POROUS)
            {
                retval = new int[7];
                retval[0] = NU;
                retval[1] = SINPHI;
                retval[2] = CREF;
                retval[3] = SINPSI;
                retval[4] = WUNSAT;
                retval[5] = M;
                retval[6] = PREF;
            }
            else
            {
                retval = new int[11];
                retval[0] = NU;
                retval[1] = SINPHI;
                retval[2] = CREF;
                retval[3] = SINPSI;
                retval[4] = K0;
                retval[5] = WUNSAT;
                retval[6] = WSAT;
                retval[7] = PERMX;
                retval[8] = PERMY;
                retval[9] = M;
                retval[10] = PREF;
            }
        }
        return retval;
    }

    /**
     * iparam is a position in the pointer list, not an array index, and must be below that list's
     * length. Indices below 30 are looked up in st30names; higher ones go to prLayNB shifted down
     * by 30, so M (33) is asked for as 3.
     */
    public String getSoilMatParName(int iset, int matsetmodel, int meshtype, int iparam, ProLayNB prLayNB)
    {
        String retval = "";
        int ipar2;

        int ind[] = getSoilMatParPointers(matsetmodel, meshtype);
        ipar2 = ind[iparam];

        if (ipar2 < 30)
        {
            retval = st30names[ipar2];
        }
        else
        {
            retval = prLayNB.getMatParName(iset, matsetmodel, meshtype, ipar2 - 30);
        }
        return retval;
    }

    /**
     * Uses the same mapping as getSoilMatParName but returns units through ProLayUB; the shifted
     * index is passed without the model or mesh type.
     */
    public String getSoilMatParUnits(int iset, int matsetmodel, int meshtype, int iparam, ProLayUB prolayub)
    {
        String retval = "-";
        int ipar2;

        int ind[] = getSoilMatParPointers(matsetmodel, meshtype);
        ipar2 = ind[iparam];

        if (ipar2 < 30)
        {
            retval = st30units[ipar2];
        }
        else
        {
            retval = prolayub.getMatParUnits(iset, ipar2 - 30);
        }
        return retval;
    }

    /**
     * Only indices below 30 have a built-in description; for M, PREF and any other higher index
     * the default "user defined" is returned.
     */
    public String getSoilMatParDescr(int iset, int matsetmodel, int meshtype, int iparam)
    {
        String retval = "user defined";
        int ipar2;

        int ind[] = getSoilMatParPointers(matsetmodel, meshtype);
        ipar2 = ind[iparam];

        if (ipar2 < 30)
        {
            retval = st30descr[ipar2];
        }
        return retval;
    }

    /**
     * Translates iparam through the pointer list, then reads that index from the set's full array.
     */
    public double getSoilMatParValue(int iset, int matsetmodel, int meshtype, int iparam)
    {
        int ipar2;

        int ind[] = getSoilMatParPointers(matsetmodel, meshtype);
        ipar2 = ind[iparam];

        return getMatSetParameter(iset, ipar2);
    }

    /**
     * The set's array is changed in place, and setElementAt stores the same array reference back.
     */
    public void setSoilMatParValue(int iset, int matsetmodel, int meshtype, int iparam, double value)
    {
        int ipar2;

        int ind[] = getSoilMatParPointers(matsetmodel, meshtype);
        ipar2 = ind[iparam];

        double par[] = (double [])matparameters.get(iset);
        par[ipar2] = value;
        matparameters.setElementAt(par, iset);
    }

    /**
     * Builds ten values from set iset. Slots 1 and 2 copy array indices 0 and 1, and slot 3 is 2 *
     * G * (1 + nu) computed from them. Slot 4 turns the sine at index 2 into degrees and slot 8 is
     * 1 minus that sine. The remaining slots copy indices 37, 34, 36, 33 and 39. For G = 1000 and
     * nu = 0.3 slot 3 is 2600; for a sine of 0.5 slot 4 is 30 and slot 8 is 0.5.
     */
    public double[] getSoilMatHardeningCap2Values(int iset)
    {
        double retval[] = new double[10];
        double par[] = (double [])matparameters.get(iset);

        retval[0] = par[37];
        retval[1] = par[0];
        retval[2] = par[1];
        retval[3] = 2.0 * retval[1] * (1.0 + retval[2]);  //E50 ref
        retval[4] = Math.asin(par[2]) * 180.0 / Math.PI;  //phi
        retval[5] = par[34];
        retval[6] = par[36];
        retval[7] = par[33];
        retval[8] = 1.0 - par[2];
        retval[9] = par[39];

        return retval;
    }

    /**
     * Stores back four values only: valuesin[8] goes to index 38, and valuesout[0], valuesout[1]
     * and valuesout[2] go to indices 30, 31 and 35. valuesin therefore needs at least 9 entries
     * and valuesout at least 3.
     */
    public void setSoilMatHardeningCap2Values(double valuesin[], double valuesout[], int iset)
    {
        double par[] = (double [])matparameters.get(iset);

        par[38] = valuesin[8];
        par[30] = valuesout[0];
        par[31] = valuesout[1];
        par[35] = valuesout[2];

        matparameters.setElementAt(par, iset);
    }

    /**
     * Returns the stored array itself, so any change the caller makes alters that set.
     */
    public double[] getMatSet(int iset)
    {
        return (double [])matparameters.get(iset);
    }

    public double getMatSetParameter(int iset, int iparam)
    {
        double params[] = (double [])matparameters.get(iset);
        return params[iparam];
    }

    /**
     * Integer division sets nMatSets, so 160 values give 2 sets and any values past a whole
     * multiple of npar are ignored. The value of parameter iparam for set iset sits at iparam *
     * nMatSets + iset; with 3 sets, parameter 2 of set 1 is read from position 7. The same stream
     * is returned for further reads.
     */
    @Override
    public FileInputStream readbuffer(FileInputStream fi) throws IOException
    {
        size = getSize(fi);
        double dvalues[] = getDoubleValues(fi, size);
        nMatSets = dvalues.length / npar;
        // Each read replaces the previous sets rather than adding to them.
        matparameters = new Vector(0, 0);
        for (int i = 0; i < nMatSets; i++)
        {
            double params[] = new double[npar];
            matparameters.add(params);
        }
        int i0;
        for (int iparam = 0; iparam < npar; iparam++)
        {
            i0 = iparam * nMatSets;
            for (int iset = 0; iset < nMatSets; iset++)
            {
                double params[] = (double [])matparameters.get(iset);
                params[iparam] = dvalues[i0 + iset];
            }
        }
        return fi;
    }

    /**
     * Follows the same layout and steps as the FileInputStream overload, but reads from a
     * DataInputStream.
     */
    @Override
    public void readbuffer(DataInputStream fi) throws IOException
    {
        size = getSize(fi);
        double dvalues[] = getDoubleValues(fi, size);
        nMatSets = dvalues.length / npar;
        matparameters = new Vector(0, 0);
        for (int i = 0; i < nMatSets; i++)
        {
            double params[] = new double[npar];
            matparameters.add(params);
        }
        int i0;
        for (int iparam = 0; iparam < npar; iparam++)
        {
            i0 = iparam * nMatSets;
            for (int iset = 0; iset < nMatSets; iset++)
            {
                double params[] = (double [])matparameters.get(iset);
                params[iparam] = dvalues[i0 + iset];
            }
        }
    }

    /**
     * Writes the block name and the size kept from the last read. The values are written only when
     * that size is positive, rebuilt in the same parameter-major order that readbuffer expects.
     */
    @Override
    public FileOutputStream writebuffer(FileOutputStream fo) throws IOException
    {
        writeName(fo);
        writeSize(fo, size);
        if (size > 0)
        {
            double dvalues[] = new double[nMatSets * npar];
            int i0;
            for (int iparam = 0; iparam < npar; iparam++)
            {
                i0 = iparam * nMatSets;
                for (int iset = 0; iset < nMatSets; iset++)
                {
                    double params[] = (double [])matparameters.get(iset);
                    dvalues[i0 + iset] = params[iparam];                }
            }
            writeDoubleValues(fo, dvalues);
            dvalues = null;
        }
        return fo;
    }
}
