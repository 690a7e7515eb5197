package prob2b.model.ozone;

import javax.swing.JOptionPane;

import prob2b.logging.Logger;

/**
 * Holds four keyword-addressable doubles and three ints. The ints are reachable only through the
 * constructor and their own getters and setters.
 */
public class OzoneVerticalOpening implements OzoneConstants {
    private static Logger logger =
            Logger.getLogger(OzoneVerticalOpening.class.getName());
    
    /**
     * Height above floor of opening (m)
     */    
    private double rsill; // (1)

    /**
     * Height above floor of top of opening (m)
     */    
    private double rsoffit ; // (2)
        
    /**
     * Total opening width (m)
     */    
    private double rwidth ; // (3)
    
    /**
     * Opening flow coefficient
     */    
    private double rcvent ; // (4)

    private int nopwall;
    private int iopevol;
    private int iadia;

    /**
     * values needs at least 4 entries and ivalues at least 3, in this fixed order. Shorter arrays
     * throw ArrayIndexOutOfBoundsException.
     */
    public OzoneVerticalOpening(double[] values, int[] ivalues) {
        super();
        rsill=values[0];
        rsoffit=values[1];
        rwidth=values[2];
        rcvent=values[3];
        nopwall=ivalues[0];
        iopevol=ivalues[1];
        iadia=ivalues[2];
    }

    /**
     * Returns all values of given parameters as double array
     * @param keyword names of the requested parameters
     * @param len length of the returned double array
     * @return the requested values, 0 where a keyword is unknown
     */
    public double[] getDoubleValues(String[] keyword, int len){
        // Slots for unknown keywords keep the default 0.0, so a caller cannot tell them from a
        // real zero.
        double[] values=new double[len];
        // keyword must have at least len entries. A len of 0 returns an empty array.
        for (int i=0;i<len;i++){
            if (keyword[i].equals(VERTOPEN[0])) {
                values[i]=getRsill();
            }
            else if (keyword[i].equals(VERTOPEN[1])) {
                values[i]=getRsoffit();
            }
            else if (keyword[i].equals(VERTOPEN[2])) {
                values[i]=getRwidth();
            }
            else if (keyword[i].equals(VERTOPEN[3])) {
                values[i]=getRcvent();
            }
            else {
                String error="double value/keyword could not be associated";
                logger.error(error);
                String title = "Error while writing Ozone Data File!";
                // One modal dialog appears for each unknown keyword.
                JOptionPane.showMessageDialog(null, error, title,
                        JOptionPane.ERROR_MESSAGE);           
            }
        }
        return values;
    }
    
    /**
     * Sets values of the vertical opening parameters
     * @param keyword names of the parameters to set
     * @param values new values, in the order of the keywords
     */
    public void setDoubleValues(String[] keyword, double[] values){
        // values must be at least as long as keyword. If a keyword repeats, the last value wins.
        int len = keyword.length;
        for (int i=0;i<len;i++){
            if (keyword[i].equals(VERTOPEN[0])) {
                setRsill(values[i]);
            }
            else if (keyword[i].equals(VERTOPEN[1])) {
                setRsoffit(values[i]);
            }
            else if (keyword[i].equals(VERTOPEN[2])) {
                setRwidth(values[i]);
            }
            else if (keyword[i].equals(VERTOPEN[3])) {
                setRcvent(values[i]);
            }
            else {
                // An unknown keyword is reported and skipped, and the remaining keywords are still
                // applied.
                String error="double value/keyword could not be associated";
                logger.error(error);
                String title = "Error while setting vertical opening item!";
                JOptionPane.showMessageDialog(null, error, title,
                        JOptionPane.ERROR_MESSAGE);
            }
        }
    }
    
    public int getIadia() {
        return iadia;
    }
    public int getIopevol() {
        return iopevol;
    }
    public int getNopwall() {
        return nopwall;
    }
    public double getRcvent() {
        return rcvent;
    }
    public double getRsill() {
        return rsill;
    }
    public double getRsoffit() {
        return rsoffit;
    }
    public double getRwidth() {
        return rwidth;
    }
    public void setIadia(int iadia) {
        this.iadia = iadia;
    }
    public void setIopevol(int iopevol) {
        this.iopevol = iopevol;
    }
    public void setNopwall(int nopwall) {
        this.nopwall = nopwall;
    }
    public void setRcvent(double rcvent) {
        this.rcvent = rcvent;
    }
    public void setRsill(double rsill) {
        this.rsill = rsill;
    }
    public void setRsoffit(double rsoffit) {
        this.rsoffit = rsoffit;
    }
    public void setRwidth(double rwidth) {
        this.rwidth = rwidth;
    }
    
    
}
