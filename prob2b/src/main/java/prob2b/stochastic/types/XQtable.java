package prob2b.stochastic.types;

import java.io.BufferedReader;
import java.io.EOFException;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.StringTokenizer;
import java.util.Vector;

import prob2b.exception.ProboxException;
import prob2b.file.IFileConstants;
import prob2b.file.writer.AsciiOut;
import prob2b.logging.Logger;
import prob2b.stochastic.Stochast;
import prob2b.stochastic.exception.MomToParException;
import prob2b.stochastic.exception.ParToMomException;

/**
 * Stochast given by a file of (x, Q) rows, where Q is the exceedance probability 1 - P(X<x). It
 * has no parameters (NPAR is 0), so the mean and spread come from the table only.
 */
public class XQtable extends Stochast
    implements IFileConstants
{
    private static Logger logger = Logger.getLogger(XQtable.class
                                                        .getName());
    private static AsciiOut as_exp = new prob2b.file.writer.AsciiOut("0.000E00",
                                                          9);
    private static final int BUFFER_SIZE = 1024;
    /**
     * Shared by checkParameters and fillProbTable. Each opens a new reader on the file and closes
     * it when the end of the file is reached.
     */
    private BufferedReader reader;
    private static int NPAR = 0;
    /**
     * Empty constructor The distribution type is assumed to be the table fractile.
     */
    public XQtable() {

	setDistrTypeNumber(XQ_TABLE);
	setDistrType(Stochast.getCHOICE_DISTR()[getDistrTypeNumber()]);
	setDisplayType(DISPLAY_FILE);
	setNpar(NPAR);

    }
    

    /**
     * Creates a XQtable stochast omschrijving<br>
     * @param parameterName Name of this stochast
     * @param filename File with XQtable.
     * @param iwarning[0] = number of returning warning
     */

    public XQtable(String parameterName, String filename,
		   int[] iwarning) 
    {
       
	// The file is read twice, first to validate it and then to load it. Only a valid file fills
	// the x and Q arrays. Otherwise both stay null, calcMoments returns at once and the moments
	// stay as Stochast left them.
	setDistrTypeNumber(XQ_TABLE);
	setDistrType(Stochast.getCHOICE_DISTR()[getDistrTypeNumber()]);
        setName(parameterName);
	// Input mode 2 is the table file mode; toTable refuses any other mode.
	setInputMode(FILE);
	String[] valf = new String[4];
	int[] valt = new int[4];
	// With NPAR at 0, all four slots get "0.0" and type 0.
	for (int i = NPAR; i < 4; i++) {
	    valf[i] = Double.toString(0.);
	    valt[i] = PTVALUE;
	}
        setDisplayType(DISPLAY_FILE);
	setNpar(NPAR);
	setParametric(false);
	setValfunc(valf);
	setValtype(valt);
	setSwitchOnOff(true);
        setDistrFile(filename);
	if(checkParameters(2, this.getParameters(),filename)) {
	    fillProbTable();
	}
	else {
	    double []xval = null;
	    setXvalues(xval);
	    setPQUvalues(null);
	}
	// Must follow the load, because the moments are derived from the x and Q arrays.
	calcMoments();
    }
    
    /**
     * Copy constructor. The moments are taken from st as they are; the file is not read again and
     * calcMoments is not called.
     */
    public XQtable(XQtable st) 
    {
	setDistrTypeNumber(st.getDistrTypeNumber());
	setDistrType(st.getDistrType());
	setName(st.getName());
	setInputMode(st.getInputMode());
	setDisplayType(st.getDisplayType());
	setNpar(st.getNpar());
	setValfunc(st.getValfunc());
	setValtype(st.getValtype());
	setParametric(st.isParametric());
	setParameters(st.getParameters());
	setMoments(st.getMoments());
	setSwitchOnOff( st.getSwitchOnOff());	
	setDistrFile(st.getDistrFile());
	setPQUvalues(st.getPQUvalues());
	setXvalues(st.getXvalues());
    }

     /**
      * Checks the table file: Q-values within [0,1], x increasing and
      * Q decreasing, and more than two data rows.
      * @return true if the file holds a valid table
      */
    public boolean  checkParameters(int mode, double[] newParam, String filename) 
    {
	// Only mode 2 (table file) is checked; any other mode yields false. newParam is not used.
	if(mode == FILE) 
	{
	    try 
	    {
		this.reader = new BufferedReader(new FileReader(filename), BUFFER_SIZE);
		int linecount = 0;
		// Placeholders only: the first data row overwrites both before any comparison.
		double oldval1 = -1.;
		double oldval2 = 2.;
		try {
		    while (true) 
		    {
			
			String line = this.reader.readLine();
			// The end of the file is signalled by an EOFException thrown after closing, so the
			// single handler below decides on the row count.
			if (line == null) 
			{
			    this.reader.close();
			    throw new EOFException();
			}
			line = line.trim();
			// linecount counts data rows only; blank and comment rows undo this increment further
			// down.
			linecount++;
			StringTokenizer st = new StringTokenizer(line, "\t ");
			if (st.countTokens() > 0) 
			{
			    String first = st.nextToken();
			    // A row is a comment when its first token starts with the first character of
			    // COMMENT_TOKEN. Columns after the second are ignored.
			    if (first.charAt(0) != COMMENT_TOKEN.charAt(0)) 
			    {
				double firstcolval;
				double scondcolval;
				try
				{
				    firstcolval = new Double(first).doubleValue();
				    scondcolval = new Double(st.nextToken()).doubleValue();
				}
				catch (RuntimeException e)
				{
				    this.reader.close();
				    return false;
				}
				// Q is a probability, so any value outside [0,1] rejects the file.
				if(scondcolval < 0. || scondcolval > 1.) 
				{
				    if (this.reader != null)
				    {
					this.reader.close();
				    }
				    return false;
				}
				if(linecount == 1) 
				{
				    oldval1 = firstcolval;
				    oldval2 = scondcolval;
				}
				else
				{
				    // Both tests are strict, so a repeated x or Q in consecutive rows rejects the
				    // file. For example, rows (1, 0.9), (2, 0.5), (3, 0.1) pass.
				    if(scondcolval < oldval2 &&
				       firstcolval  > oldval1    ) 
				    {
					oldval1 = firstcolval;
					oldval2 = scondcolval;
				    }
				    else 
				    {
					if (this.reader != null)
					{
					    this.reader.close();
					}
					return false;
				    }
				}
			    }
			    else 
			    {
				linecount--;
			    }
			} 
			else
			{
			    linecount--;
			}
		    }
		} 
		catch (EOFException e) 
		{
		    // At least three data rows are required; two or fewer reject the file.
		    if(linecount > 2)
		    {
			return true;
		    }
		    else
		    {
			return false;
		    }
		} 
		catch (IOException e) 
		{
		    logger.error("IO exception: " + filename);
		    try { this.reader.close(); } catch (IOException ce) { }
		    return false;
		}
	    } 
	    catch (FileNotFoundException e) 
	    {
		logger.error("file not found: " + filename);
                return false;
	    }
	}
	return false;
    }

    public String[] getFieldText()
    {
	String[] str = new String[1];
	str[0] = "filename";
	return str;
    }
    /**
     * @return The filename extension for this type: "xqt".
     */ 
    public String getFileExtension() {
	return ".xqt";
    }
    
    /**
     * Conversion of parameters to moments is not supported for this type.
     * @param newParam Parameters to be converted.
     * @param iwarning[0] = 1: calculation not possible<br>
     * @exception ParToMomException Always thrown.
     */
    public  double[] ParametersToMoments(double[] newParam, int[] iwarning) 
	throws ParToMomException 
    {
	double[] mom = new double[4];
	boolean valid = false;
	if(!valid) 
	{
	    String message = 
		"Cannot convert moments to parameters for " + 
		Stochast.getCHOICE_DISTR()[getDistrTypeNumber()];
	    // iwarning must hold at least one element. It is set to 1 before the throw, so the return
	    // below is never reached.
	    iwarning[0] = 1;
	    throw new ParToMomException(message,100,iwarning[0]);
	}
	else
	{
	    return mom;
	}
    }


    /**
     * Conversion of moments to parameters is not supported for this type.
     * @param newMoments Moments to be converted.
     * @param iwarning[0] = 1: calculation not possible<br>
     * @exception MomToParException Always thrown.
     */
    public  double[] MomentsToParameters(double[] newMoments, int[] iwarning)
	throws MomToParException 
    {
	double[] param = new double[4];
	boolean valid = false;
	if(!valid) 
	{
	    String message = 
		"Cannot convert moments to parameters for " + 
		Stochast.getCHOICE_DISTR()[getDistrTypeNumber()];
	    // iwarning must hold at least one element. It is set to 1 before the throw, so the return
	    // below is never reached.
	    iwarning[0] = 1;
	    throw new MomToParException(message,100,iwarning[0]);
	}
	else {
	    return param;
	}
    }
   /**
     * Find moments from the table with Q-values.
     */
    public void calcMoments()
    {
	// The density is estimated as -dQ/dx by finite differences and passed to calcExpectation and
	// calcMoment. Slot 1 holds the square root of the second-moment result, and slots 2 and 3 are
	// always 0.
	double[] xval = getXvalues();
	double[] pquval = getPQUvalues();
	// A missing table (failed file check) or an empty one leaves the moments unchanged.
	if(xval == null) {
	    return;
	}
	int len = xval.length;
	if(len <=0) {
	    return;
	}
	double[] mom = new double[4]; 
	double[] pval = new double[len];
	// A single row is treated as a point mass: the mean is its x and the spread is 0.
	if(len == 1) {
	    mom[0] = xval[0];
	    mom[1] = 0.;
	}
	else if(len == 2) {
	    // With two rows, both points share the one available slope.
	    pval[0] = (pquval[0]-pquval[1])/(xval[1]-xval[0]);
	    pval[1] = pval[0];
	    mom[0] = calcExpectation(xval,pval);
	    mom[1] = Math.sqrt(calcMoment(2,xval,pval));
	}
	else 
	{
	    // The end points use one-sided differences.
	    pval[0] = (pquval[0]-pquval[1])/(xval[1]-xval[0]);
	    for (int i = 1; i < len - 1; i++)
	    {
		// Interior points weight the two one-sided slopes to allow uneven spacing. For equal
		// spacing h this reduces to (Q[i-1]-Q[i+1])/(2h). For example, x = 0, 1, 2 and Q = 1, 0.5,
		// 0 give 0.5 at every point.
		double dx =  xval[i+1]-xval[i-1];
		double dxp = xval[i+1]-xval[i];
		double dxm = xval[i]-xval[i-1];
		pval[i] =  dxm*(pquval[i]-pquval[i+1])/(dx*dxp) + 
		                dxp*(pquval[i-1]-pquval[i])/(dx*dxm);
	    }
	    pval[len-1] = (pquval[len-2]-pquval[len-1])/(xval[len-1]-xval[len-2]);
	    mom[0] = calcExpectation(xval,pval);
	    mom[1] = Math.sqrt(calcMoment(2,xval,pval));
	}
	mom[2] = 0.;
	mom[3] = 0.;
	setMoments(mom);
    }
    /**
     * The name and its moments in his orginal format (mean, standard deviation, 
     * skewness, kurtosis and 2 choices.
     * @see prob2b.stochastic.IStochasticConstants
     * @return The string with input parameters
     */
    public String[] getParametersAsString() {
	// Index 0 holds the mean, index 1 moment slot 1, indices 2 to 5 hold "-", and index 6 holds
	// the table file.
	String[] paramString = new String[7];
	paramString[0] = as_exp.format(this.getMoments()[0]);
	paramString[1] = as_exp.format(this.getMoments()[1]);
	paramString[2] = "-";
	paramString[3] = "-";
	paramString[4] = "-";
	paramString[5] = "-";
	paramString[6] = this.getDistrFile();
	return paramString;
    }
    /**
     * The name of the stochast.
     * @return The name of the stochast.
     */
    public String toString() {
	return "Stochast " + getName();
    }
    
    /**
     * Returns the stochast X as a line for an ascii table file.
     * @param iwarning[0] the following number is returned<br>
     * iwarning[0] = 1, input mode is not the table file mode.<br>
     * @exception MomToParException If the input mode is not the table file mode.
     */
    public String toTable(int[] iwarning) throws MomToParException 
    {
        String s = "";
        double[] values = new double[4];
        // Line layout: the header, four zero fields (constraints, model number, points,
        // interpolation scheme), then the input mode and the file name.
        s = "Stochast : " + this.getName() + " " + this.getSwitchOnOff() + " " + this.getDistrType();
	if(this.getInputMode() != FILE)
	{
	    String message = "Cannot convert moments to/from parameters for " + 
		Stochast.getCHOICE_DISTR()[getDistrTypeNumber()];
	    iwarning[0] = 1;
	    throw new MomToParException(message,100,iwarning[0]);
	}
	s += " " + 0;  // constraints
	s += " " + 0;  // modelnumber
	s += " " + 0;  // pts
	s += " " + 0;  // interpolation scheme
	s += " " + this.getInputMode()+ " " + this.getDistrFile();
        return s;
    }
    public boolean isGraphAvailable() {
	return getXvalues() != null;
    }
     //!get plot data
    public double [][] getPlotData() {
	// Requires a loaded table. Row 0 of the result holds x and row 1 holds the Q-values.
	double[] argx = this.getXvalues();
	double[] argpqu = this.getPQUvalues();

	int numberOfRows = argx.length;
	double[][] data = 
	    new double[2][numberOfRows];
	for (int i = 0 ; i < numberOfRows ; i++) 
	{
	    data[0][i] = argx[i];
	}
	for (int i = 0 ; i < numberOfRows ; i++) 
	{
	    data[1][i] = argpqu[i];
	}
	return data;
    }
    
    /**
     * Fill the list of x and Q-values with the data in the file.
     */
    public void fillProbTable()
    {
	try 
	{
	    // Loads without any checks; the constructor calls it only after checkParameters has
	    // accepted the file. Comment and blank rows are skipped by the same rules.
	    this.reader =
		new BufferedReader(new FileReader(getDistrFile()),
				   BUFFER_SIZE);
	    Vector x = new Vector();
	    Vector p = new Vector();
	    try 
	    {
		while (true) 
		{
		    String line = this.reader.readLine();
		    if (line == null) 
		    {
			this.reader.close();
			throw new EOFException();
		    }
		    line = line.trim();
		    StringTokenizer st = new StringTokenizer(line, "\t ");
		    if (st.countTokens() > 0) 
		    {
			String first = st.nextToken();
			if (first.charAt(0) != COMMENT_TOKEN.charAt(0)) 
			{
			    double firstcolval = new Double(first).doubleValue();
			    double scondcolval = new Double(st.nextToken()).doubleValue();
			    x.add(new Double(firstcolval));
			    p.add(new Double(scondcolval));
			}
		    }
		}
	    } 
	    catch (EOFException e) 
	    {
		double[] xval = new double[x.size()];
		double[] pval = new double[x.size()];
		for(int i = 0; i<x.size(); i++)
		{
		    xval[i] = ((Double) x.get(i)).doubleValue();
		    pval[i] = ((Double) p.get(i)).doubleValue();
		}
		// The arrays are replaced only once the end of the file is reached. On a read error the
		// previous values stay and only a log line is written.
		setXvalues(xval);
		setPQUvalues(pval);
		// maxxup is only ever raised here, never lowered.
		if(x.size()>maxxup) {
		    maxxup = x.size();
		}
	    } 
	    catch (IOException e) 
	    {
		logger.error("IO exception: " + getDistrFile());
		try { this.reader.close(); } catch (IOException ce) { }
	    }
	}
	catch(FileNotFoundException e)
	{
	    logger.error("file not found: " + getDistrFile());
	}
    }//end of fillProbTable
    
    /**
     * In the table the value of X in case P(X<x) = p
     * is calculated by linear interpolation
     * @param p
     * @return the interpolated x-value
     * @throws ProboxException if the value cannot be interpolated
     */
    public double bepXfromP(double p, int[] iwarning) throws ProboxException 
    {
	// Requires a loaded table; null arrays fail at this point.
	double[] xval = this.getXvalues();
	double[] qval = this.getPQUvalues();
	double result;
	// The table holds exceedance probabilities, so p is turned into Q before the lookup.
	double q = 1.0 - p;
	int nval = xval.length;
	int ii = -1;
	if(nval == 1) 
	{
	    return  xval[0];
	}
	// Outside the table the end value is returned, with no extrapolation. Q[0] is the largest Q,
	// so a q above it maps to the smallest x.
	if(q > qval[0]) 
	{
	    return xval[0];
	}
	if(q < qval[nval-1]) 
	{
	    return xval[nval-1];
	}
	// Q decreases along the table, so the first row pair that brackets q is used.
	for(int i = 0; i < nval-1; i++)
	{
	    if(q <= qval[i]  && q >= qval[i+1] )
	    {
		ii = i;
		break;
	    }
	}
	if(ii != -1) {
	    // Interpolation is linear in Q. For example, x = 0, 1, 2, Q = 1, 0.5, 0 and p = 0.25 give
	    // q = 0.75, ii = 0 and x = 0.5.
	    result = xval[ii] + (xval[ii+1]-xval[ii])*(q-qval[ii])/(qval[ii+1]-qval[ii]);
	}
	else {
	    // Reached only when no pair brackets q, for example when p is NaN.
	    String message = "bepXfromP: values could not be interpolated ";
	    iwarning[0] = 1;
	    throw new ProboxException(message,100,iwarning[0]);
	}
	return result;
    }
}
