/*
 * Holds the fourteen result series of one Ozone-PROB2B run as parallel double arrays and reports
 * problems through a log entry plus an error dialog. A caller builds it with a results file, then
 * calls readResultsFile, which passes this object and the file to OzoneParser.loadOzoneResults.
 * Until that call succeeds, every series stays null. getDoubleValues then picks one series by its
 * OZONEPRI keyword, and deleteResultsFile removes the file once it is no longer needed.
 */
package prob2b.model.ozone;

import java.io.File;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

import prob2b.file.IFileConstants;
import prob2b.logging.Logger;
import prob2b.model.ozone.file.OzoneParser;

/**
 * Representing results of the Ozone-PROB2B simulation and operation on these results
 */
public class OzoneResults implements OzoneConstants, IFileConstants {
    /**
     * One logger is shared by all instances. Every error path writes to it before showing a
     * dialog.
     */
    private static Logger logger =
            Logger.getLogger(OzoneResults.class.getName());
    
    /**
     * Frame to display error messages with JOptionPane
     */
    JFrame frame = new JFrame();
    
    /**
     * Results file
     */
    private File resultsfile;
    
    /**
     * The numbers (1) to (14) follow the order used in getDoubleValues. Keyword OZONEPRI[n-1]
     * selects the field marked (n), so OZONEPRI[0] gives time and OZONEPRI[13] gives Lflame.
     */
    private double[] time; // (1)
    private double[] p_floor; // (2)
    private double[] TU; // (3)
    private double[] TL; // (4)
    private double[] Zs; // (5)
    private double[] mOx; // (6)
    private double[] RHRdata; // (7)
    private double[] RHR; // (8)
    private double[] mfdata; // (9)
    private double[] mf; // (10)
    private double[] FireArea; // (11)
    private double[] FireDiam; // (12)
    private double[] zVirtOrig; // (13)
    private double[] Lflame; // (14)

    /**
     * The file is stored without checking it here. Whether it is missing is only tested when
     * readResultsFile runs.
     */
    public OzoneResults(File resultsfile) {
        super();
        this.resultsfile=resultsfile;
        initialize();
    }
    
    public void initialize(){
    }

    /**
     * A null file and a missing file both count as errors. For a null file the message ends after
     * "file not found : " with no path, because there is no path to append.
     */
    public void readResultsFile(){
        String error=null;
        if (resultsfile==null || !resultsfile.exists()){
            error="file not found : ";
            if (resultsfile!=null)
                error+=resultsfile.getPath();
        }
        // The parser is called only when no error was found. It receives this object so it can
        // fill the arrays.
        if (error==null)
            OzoneParser.loadOzoneResults(this, resultsfile);
        else {
            logger.error("Error while parsing Ozone Results File: "+error.toString());
            String title = "Error while parsing Ozone Results File!";
            JOptionPane.showMessageDialog(frame, error.toString(), title, JOptionPane.ERROR_MESSAGE);
        }
    }
    
    /**
     * Deletion is skipped when the file is null or absent, and that case is not reported. Only a
     * delete call that returns false produces the log entry and dialog.
     */
    public void deleteResultsFile(){
        String error=null;
        if (resultsfile!=null && resultsfile.exists()){
            if (!resultsfile.delete())
                error="error deleting resultsfile : "+resultsfile.getPath();
        }
        if (error!=null){
            logger.error("Error while deleting Ozone Results File: "+error.toString());
            String title = "Error while deleting Ozone Results File!";
            JOptionPane.showMessageDialog(frame, error.toString(), title, JOptionPane.ERROR_MESSAGE);
        }
    }
    
    /**
     * Returns all values of the given parameter as double array
     * @param keyword name of the result parameter
     * @return the values, or null if the keyword is unknown
     */
    public double[] getDoubleValues(String keyword){
        // Returns null when no keyword matches, after the error is logged and shown. A null
        // keyword throws a NullPointerException at the first equals call, before any branch is
        // chosen.
        double[] values=null;
        // Branches are tested in index order and the first match wins. If OZONEPRI held the same
        // string at two indices, the series for the later index could never be returned.
        if (keyword.equals(OZONEPRI[0])) {
            values=getTime();
        }
        else if (keyword.equals(OZONEPRI[1])) {
            values=getP_floor();
        }
        else if (keyword.equals(OZONEPRI[2])) {
            values=getTU();
        }
        else if (keyword.equals(OZONEPRI[3])) {
            values=getTL();
        }
        else if (keyword.equals(OZONEPRI[4])) {
            values=getZs();
        }
        else if (keyword.equals(OZONEPRI[5])) {
            values=getMOx();
        }
        else if (keyword.equals(OZONEPRI[6])) {
            values=getRHRdata();
        }
        else if (keyword.equals(OZONEPRI[7])) {
            values=getRHR();
        }
        else if (keyword.equals(OZONEPRI[8])) {
            values=getMfdata();
        }
        else if (keyword.equals(OZONEPRI[9])) {
            values=getMf();
        }
        else if (keyword.equals(OZONEPRI[10])) {
            values=getFireArea();
        }
        else if (keyword.equals(OZONEPRI[11])) {
            values=getFireDiam();
        }
        else if (keyword.equals(OZONEPRI[12])) {
            values=getZVirtOrig();
        }
        else if (keyword.equals(OZONEPRI[13])) {
            values=getLflame();
        }
        else {
            // Reached for any keyword outside OZONEPRI[0] to OZONEPRI[13]. The caller then
            // receives null.
            String error="double value/keyword could not be associated";
            logger.error(error);
            String title = "Error while writing Ozone Data File!";
            // Uses the frame field as dialog owner, and the title refers to writing the
            // data file.
            JOptionPane.showMessageDialog(frame, error, title,
                    JOptionPane.ERROR_MESSAGE);           
        }
        // This is the stored array itself, not a copy. Changes a caller makes to it change this
        // object's results.
        return values;
    }
    
    /**
     * Like every getter below it, this returns the stored reference, which is null before the
     * parser has set it.
     */
    public double[] getFireArea() {
        return FireArea;
    }
    public double[] getFireDiam() {
        return FireDiam;
    }
    public JFrame getFrame() {
        return frame;
    }
    public double[] getLflame() {
        return Lflame;
    }
    public double[] getMf() {
        return mf;
    }
    public double[] getMfdata() {
        return mfdata;
    }
    public double[] getMOx() {
        return mOx;
    }
    public double[] getP_floor() {
        return p_floor;
    }
    public double[] getRHR() {
        return RHR;
    }
    public double[] getRHRdata() {
        return RHRdata;
    }
    public double[] getTime() {
        return time;
    }
    public double[] getTL() {
        return TL;
    }
    public double[] getTU() {
        return TU;
    }
    public double[] getZs() {
        return Zs;
    }
    public double[] getZVirtOrig() {
        return zVirtOrig;
    }
    /**
     * Setters keep the given array reference as is. No length is checked against the time series,
     * so matching lengths depend on whoever fills them.
     */
    public void setFireArea(double[] fireArea) {
        FireArea = fireArea;
    }
    public void setFireDiam(double[] fireDiam) {
        FireDiam = fireDiam;
    }
    /**
     * Replacing the frame changes the owner of every later error dialog from this object.
     */
    public void setFrame(JFrame frame) {
        this.frame = frame;
    }
    public void setLflame(double[] lflame) {
        Lflame = lflame;
    }
    public void setMf(double[] mf) {
        this.mf = mf;
    }
    public void setMfdata(double[] mfdata) {
        this.mfdata = mfdata;
    }
    public void setMOx(double[] mOx) {
        this.mOx = mOx;
    }
    public void setP_floor(double[] p_floor) {
        this.p_floor = p_floor;
    }
    public void setRHR(double[] rHR) {
        RHR = rHR;
    }
    public void setRHRdata(double[] rHRdata) {
        RHRdata = rHRdata;
    }
    public void setTime(double[] time) {
        this.time = time;
    }
    public void setTL(double[] tL) {
        TL = tL;
    }
    public void setTU(double[] tU) {
        TU = tU;
    }
    public void setZs(double[] zs) {
        Zs = zs;
    }
    public void setZVirtOrig(double[] zVirtOrig) {
        this.zVirtOrig = zVirtOrig;
    }


}
