/*
 * Holds one surcharge load as a list of distance and value points plus two integer flags,
 * flattened into parallel arrays that share one index order. The constructor passes the raw
 * strings to defineItems, which parses them and fills the arrays. getSurchargeLoadLine walks the
 * same indices in the same order to write the text block. The MatPar accessors expose each slot by
 * that index, and the two flag slots read back as 0.
 */
package CalriLia.DeltaresObjects.loads;

import CalriLia.Dsheet.DSheetConstants;
import CalriLia.utils.AsciiOut;

public class DeltaresSurChargeLoad {



    /* PARAMS/VARIABLES/CONSTANTS */
    private String name;
    private int npoints;

    /**
     * Base names, units and descriptions for the two entries each point contributes; defineItems
     * appends the point number to make them unique per point.
     */
    private String[] paramnamesStemE = {"SurchargeLoadDistance", "SurchargeLoadValue"};
    private String[] unitsStemE = {"[m]", "[kN/m2]"};
    private String[] descriptionsStemE = {"Surcharge load distance", "Surcharge load value"};

    private boolean[] paramactiveStemE = {true, true};
    private boolean[] paramisintStemE = new boolean[2];

    /**
     * Flat arrays of length 2*npoints+2: point i occupies index 2i for its distance and 2i+1 for
     * its value, followed by the permanent and favourable flags. With 3 points there are 8 slots,
     * and the flags sit at 6 and 7.
     */
    private String[] paramnamesE;
    private String[] unitsE;
    private String[] descriptionsE;
    private double[] paramvaluesE;
    private boolean[] paramactiveE;
    private boolean[] paramisintE;

    private AsciiOut as_float = new AsciiOut("0.00", 15);



    //===============================================================================================
    /**
     * Constructor
     */
    public DeltaresSurChargeLoad(String name, String[] dist, String[] val, int perm, int favour) throws Exception {
        defineItems(name, dist, val, perm, favour);
    }


    //===============================================================================================

    public void defineItems(String naam, String[] dist, String[] val, int perm, int favour) throws Exception{
        name = naam;
        // The point count comes from dist alone, so val must hold at least as many entries or the
        // loop fails with an index error. A string that is not a number makes parseDouble throw.
        npoints = dist.length;

        paramnamesE = new String[2*npoints+2];
        unitsE = new String[2*npoints+2];
        descriptionsE = new String[2*npoints+2];

        paramvaluesE = new double[2*npoints+2];
        paramactiveE = new boolean[2*npoints+2];
        paramisintE = new boolean[2*npoints+2];

        int icnt;
        // icnt starts at -1 and is incremented before each write, so the flags land at 2*npoints
        // and 2*npoints+1.
        icnt = -1;
        for (int i=0;i<npoints;i++) {
            icnt++;
            paramnamesE[icnt] = paramnamesStemE[0]+"_pnt"+i;
            unitsE[icnt] = unitsStemE[0];
            descriptionsE[icnt] = descriptionsStemE[0]+" point "+i;
            paramvaluesE[icnt] = Double.parseDouble(dist[i]);
            paramactiveE[icnt] = paramactiveStemE[0];
            paramisintE[icnt] = paramisintStemE[0];
            icnt++;
            paramnamesE[icnt] = paramnamesStemE[1]+"_pnt"+i;
            unitsE[icnt] = unitsStemE[1];
            descriptionsE[icnt] = descriptionsStemE[1]+" point "+i;
            paramvaluesE[icnt] = Double.parseDouble(val[i]);
            paramactiveE[icnt] = paramactiveStemE[1];
            paramisintE[icnt] = paramisintStemE[1];
        }
        icnt++;
        paramnamesE[icnt] = "SurchargeLoadPermanent";
        unitsE[icnt] = "[-]";
        descriptionsE[icnt] = "Surcharge load Permanent/ variable";
        paramvaluesE[icnt] = perm;
        // Marked inactive, so the MatPar getter returns 0.0 for this flag while the text output
        // still writes the stored number.
        paramactiveE[icnt] = false;
        paramisintE[icnt] = true;
        icnt++;
        paramnamesE[icnt] = "SurchargeLoadFavourable";
        unitsE[icnt] = "[-]";
        descriptionsE[icnt] = "Surcharge load Favourable / Unfavourable";
        paramvaluesE[icnt] = favour;
        paramactiveE[icnt] = false;
        paramisintE[icnt] = true;
    }

    //-----------------------------------------------------------------------------------------------

    private String getRes(int i) {
        String res = "";
        if (!paramisintE[i]) {
            res = as_float.format(paramvaluesE[i]);
            while (res.substring(0,1).equals(" ")) {
                res = res.substring(1,res.length());
            }
        } else {
            res = (Math.round((float) paramvaluesE[i]))+"";
        }
        return res;
    }

    //-----------------------------------------------------------------------------------------------

    public String getSurchargeLoadLine () {
        String line = "";
        String res;
        int icnt;

        // Writes the name, the point count, one [POINT] block per point, then the two flags, with
        // no newline after the last line. The index walk must mirror defineItems or names and
        // values would be paired wrongly.
        line = name+DSheetConstants.newline;
        icnt = -1;
        line = line+npoints+DSheetConstants.newline;
        for (int i = 0; i < npoints; i++) {
            line = line + "[POINT]" + DSheetConstants.newline;
            icnt++;
            res = getRes(icnt);
            line = line + paramnamesStemE[0] + "=" + res + DSheetConstants.newline;
            icnt++;
            res = getRes(icnt);
            line = line + paramnamesStemE[1] + "=" + res + DSheetConstants.newline;
            line = line + "[END OF POINT]" + DSheetConstants.newline;
        }
        icnt++;
        res = getRes(icnt);
        line = line+"SurchargeLoadPermanent="+res+DSheetConstants.newline;
        icnt++;
        res = getRes(icnt);
        line = line+"SurchargeLoadFavourable="+res;
        return line;
    }

    //-----------------------------------------------------------------------------------------------

    public int getNumberOfSurchargeLoadMatPar() {
        return paramnamesE.length; }
    public boolean isSurchargeLoadMatParActive(int item) {
        return paramactiveE[item]; }
    public String getSurchargeLoadMatParName(int item) {
        // For load "A", slot 2 gives "SLA_SurchargeLoadDistance_pnt1".
        return ("SL"+ name+"_"+paramnamesE[item]);
    }
    public String getSurchargeLoadMatParDescr(int item) {
        return descriptionsE[item]; }
    public String getSurchargeLoadMatParUnits(int item) {
        return unitsE[item];  }
    public double getSurchargeLoadMatParValue(int item) {
        if (paramactiveE[item]) return paramvaluesE[item];
        else                    return 0.0; }
    /**
     * An inactive slot stores 0.0 whatever value is passed, so setting a flag index changes what
     * the text output writes for that flag.
     */
    public void setSurchargeLoadMatParValue(int item,  double value)   {
        if (paramactiveE[item]) paramvaluesE[item]=value;
        else                    paramvaluesE[item]=0.0; }

    //-----------------------------------------------------------------------------------------------
}
