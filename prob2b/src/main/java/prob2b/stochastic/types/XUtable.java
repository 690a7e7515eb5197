package prob2b.stochastic.types;

import java.io.BufferedReader;
import java.io.EOFException;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;
import java.util.Vector;

import prob2b.exception.ProboxException;
import prob2b.file.IFileConstants;
import prob2b.file.writer.AsciiOut;
import prob2b.logging.Logger;
import prob2b.stochastic.Stochast;
import prob2b.stochastic.exception.MomToParException;
import prob2b.stochastic.exception.ParToMomException;
import prob2b.stochastic.types.distlib.normal;

/**
 * Stochast given by a file of (x, U) rows, where U is read as a standard normal variable matching
 * x. It has no parameters (NPAR is 0), so the mean and spread come from the table only.
 */
public class XUtable extends Stochast
    implements IFileConstants
{
    private static Logger logger = Logger.getLogger(XUtable.class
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
     * Empty constructor The distribution type is assumed to be the normalized distribution table.
     */
    public XUtable() {

	setDistrTypeNumber(XU_TABLE);
	setDistrType(Stochast.getCHOICE_DISTR()[getDistrTypeNumber()]);
	setDisplayType(DISPLAY_FILE);
	setNpar(NPAR);

    }
    

    /**
     * Creates a XUtable stochast omschrijving<br>
     * @param parameterName Name of this stochast
     * @param filename File with XUtable.
     * @param iwarning[0] = number of returning warning
     */

    public XUtable(String parameterName, String filename,
		   int[] iwarning) 
    {
       
	// The file is read twice, first to validate it and then to load it. Only a valid file fills
	// the x and U arrays. Otherwise both stay null, calcMoments returns at once and the moments
	// stay as Stochast left them.
	setDistrTypeNumber(XU_TABLE);
	setDistrType(Stochast.getCHOICE_DISTR()[getDistrTypeNumber()]);
        setName(parameterName);
	// Input mode 2 is the table file mode; toTable refuses any other mode.
	setInputMode(FILE);
	String[] valf = new String[4];
	int[] valt = new int[4];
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
	// Must follow the load, because the moments are derived from the x and U arrays.
	calcMoments();
    }
    
    /**
     * Copy constructor. The moments are taken from st as they are; the file is not read again and
     * calcMoments is not called.
     */
    public XUtable(XUtable st) 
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
      * Checks the table file: x and U increasing, and more than two data rows.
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
				double firstcolval = new Double(first).doubleValue();
				double scondcolval = new Double(st.nextToken()).doubleValue();
				// Unlike the Q table, U has no range limit. Only the strict increase of both
				// columns is checked.
				if(linecount == 1) 
				{
				    oldval1 = firstcolval;
				    oldval2 = scondcolval;
				}
				else
				{
				    // A repeated x or U in consecutive rows rejects the file. For example, rows
				    // (10, -1), (20, 0), (30, 1) pass.
				    if(scondcolval > oldval2 &&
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
		    closeReader();
		    return false;
		}
		catch (NumberFormatException e) 
		{
		    closeReader();
		    return false;
		}
		catch (NoSuchElementException e) 
		{
		    closeReader();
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

    private void closeReader()
    {
	try {
	    if (this.reader != null) {
		this.reader.close();
	    }
	} catch (IOException e) {
	    logger.error("IO exception on close");
	}
    }

    public String[] getFieldText()
    {
	String[] str = new String[1];
	str[0] = "filename";
	return str;
    }
    /**
     * @return The filename extension for this type: "xut".
     */ 
    public String getFileExtension() {
	return ".xut";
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
     * Find moments from the table with U-values.
     */
    public void calcMoments()
    {
	// The density is estimated as the normal density at u times du/dx. Slot 1 holds the square
	// root of the second-moment result, and slots 2 and 3 are always 0.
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
	    // With two rows, both points share one slope but each uses the density at its own u.
	    pval[0] = normal.density(pquval[0],0.,1.);
	    pval[0] *= (pquval[1]-pquval[0])/(xval[1]-xval[0]);
	    pval[1] = normal.density(pquval[1],0.,1.);
	    pval[1] *= (pquval[1]-pquval[0])/(xval[1]-xval[0]);
	    mom[0] = calcExpectation(xval,pval);
	    mom[1] = Math.sqrt(calcMoment(2,xval,pval));
	}
	else 
	{
	    pval[0] = normal.density(pquval[0],0.,1.);
	    pval[0] *= (pquval[1]-pquval[0])/(xval[1]-xval[0]);
	    // Interior points use the central slope over both neighbours. For example, x = -1, 0, 1
	    // with u = -1, 0, 1 gives about 0.399 at the middle point.
	    for (int i = 1; i < len - 1; i++)
	    {
		pval[i] = normal.density(pquval[i],0.,1.);
		pval[i] *= (pquval[i+1]-pquval[i-1])/(xval[i+1]-xval[i-1]);
	    }
	    // The end points use one-sided slopes.
	    pval[len-1] = normal.density(pquval[len-1],0.,1.);
	    pval[len-1] *= (pquval[len-1]-pquval[len-2])/(xval[len-1]-xval[len-2]);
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
	// Requires a loaded table. Row 0 of the result holds x and row 1 holds the U-values.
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
     * Fill the list of x and U-values with the data in the file.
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
		closeReader();
	    }
	}
	catch(FileNotFoundException e)
	{
	    logger.error("file not found: " + getDistrFile());
	}
    }//end of fillProbTable
    
    /**
     * In the table the value of X in case P(X<x) = p is found
     * by linear interpolation of the U-values.
     * @param p
     * @return the interpolated x-value
     * @throws ProboxException if the value cannot be interpolated
     */
    public double bepXfromP(double p, int[] iwarning) throws ProboxException 
    {
	// Requires a loaded table; null arrays fail at this point.
	double[] xval = this.getXvalues();
	double[] uval = this.getPQUvalues();
	double result;
	// The table is indexed by U, so p is mapped through normal.quantile with mean 0 and deviation
	// 1.
	double u = normal.quantile(p,0.,1.);
	int nval = xval.length;
	int ii = -1;
	if(nval == 1) 
	{
	    return  xval[0];
	}
	// Outside the table the end value is returned, with no extrapolation.
	if(u < uval[0]) 
	{
	    return xval[0];
	}
	if(u > uval[nval-1]) 
	{
	    return xval[nval-1];
	}
	// U increases along the table, so the first row pair that brackets u is used.
	for(int i = 0; i < nval-1; i++)
	{
	    if(u >= uval[i]  && u <= uval[i+1] )
	    {
		ii = i;
		break;
	    }
	}
	if(ii != -1) {
	    // Interpolation is linear in U. For example, x = 10, 20, 30, U = -1, 0, 1 and p = 0.5 give
	    // u = 0, ii = 0 and x = 20.
	    result = xval[ii] + (xval[ii+1]-xval[ii])*(u-uval[ii])/(uval[ii+1]-uval[ii]);
	}
	else {
	    // Reached only when no pair brackets u, for example when u is NaN.
	    String message = "bepXfromP: values could not be interpolated ";
	    iwarning[0] = 1;
	    throw new ProboxException(message,100,iwarning[0]);
	}
	return result;
    }

    
}
