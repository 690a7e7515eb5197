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

/**
 * This class handles a discrete probability (spike) distribution.  A file
 * with the x values and their probabilities should be provided.
 */
public class Discrete extends Stochast implements IFileConstants {
    /**
     * The log messages name only the file, not the distribution.
     */
    private static Logger logger = Logger.getLogger(Discrete.class.getName());
    private static AsciiOut as_exp = new AsciiOut("0.000E00",9);
    private static final int BUFFER_SIZE = 1024;
    private BufferedReader reader;
    /**
     * A spike table has no numeric parameters, so the padding loop below fills all four value
     * slots.
     */
    private static int NPAR = 0;

    /** Initializes the discrete distribution */
    public Discrete(){
		super();
		// The type name is looked up from this number, so the number must be set before
		// setDistrType.
		setDistrTypeNumber(DISCRETE);
		setDistrType(Stochast.getCHOICE_DISTR()[getDistrTypeNumber()]);
		setDisplayType(DISPLAY_FILE);
		setNpar(NPAR);
    }
     /** Initializes the discrete distribution from a given filename where the n values and quantiles are given.*/
  public Discrete(String parameterName, String filename, int[] iwarning){
		super();
		setDistrTypeNumber(DISCRETE);
		setDistrType(Stochast.getCHOICE_DISTR()[getDistrTypeNumber()]);
		setName(parameterName);

		// Input mode 2 means the values come from a file; checkParameters reads only in this mode,
		// and toTable rejects any other mode.
		setInputMode(FILE);
		//we fill arrays with necessary stuff which we do not need, but have to

		String[] valf = new String[4];
		int[] valt = new int[4];
		for (int i=NPAR; i<4; i++) {
	    	valf[i] = Double.toString(0);
	    	valt[i] = PTVALUE;
		}
		setDisplayType(DISPLAY_FILE);
		setNpar(NPAR);
		setParametric(false);
		setValfunc(valf);
		setValtype(valt);
		setSwitchOnOff(true);
		setDistrFile(filename);

		// The table is read only if the file passes the check. Otherwise both arrays are nulled,
		// so calcMoments below finds no x values and leaves the moments as they were.
		if(checkParameters(2, getParameters(),filename)){
	    	fillProbTable();
		}else{
	    double[] xval=null;
	    setXvalues(xval);
	    setPQUvalues(null);
	        }
		calcMoments();
    }

    /** Initializes the discrete distribution from another Discrete object.*/
	public Discrete(Discrete st){
		super();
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
		setSwitchOnOff(st.getSwitchOnOff());
		setDistrFile(st.getDistrFile());
		setPQUvalues(st.getPQUvalues());
		setXvalues(st.getXvalues());
    }
         /**
     * Checks validity of parameter in given filename.
     * @param inputmode
     * @param newParam the parameter array
     * @param filename
     * @return  true for good parameter list
     */
    public boolean checkParameters(int inputmode, double[] newParam, String filename){
	boolean good = false;
	// Any other input mode returns false without opening the file.
	if(inputmode == FILE){
	    try {
            reader = new BufferedReader(new FileReader(filename), BUFFER_SIZE);
            int linecount = 0;
            String line;
            StringTokenizer st;
            String first;
            double firstcolval,scondcolval;
            double oldval1 = -1.0;
            double oldval2 = 2.0;
            try {
                // Blank lines and lines starting with the comment character are not counted, so
                // linecount holds only data lines.
                while(true) {
                    line = reader.readLine();
                    if(line == null) {
                        reader.close();
                        // The end of the file is signalled by this exception, and the reader is
                        // closed first; the catch below decides the result.
                        throw(new EOFException());
                    }
                    line = line.trim();
                    linecount++;
                    st = new StringTokenizer(line,"\t ");
                    if(st.countTokens() > 0) {
                        first = st.nextToken();
                        // Only the first character of the first token is compared with the comment
                        // token.
                        if(first.charAt(0) != COMMENT_TOKEN.charAt(0)) {
			    // A non-numeric token throws NumberFormatException and a line with one token
			    // throws NoSuchElementException; either one fails the whole file.
			    firstcolval = (new Double(first)).doubleValue();
			    scondcolval = (new Double(st.nextToken())).doubleValue();
			    // Each probability must lie in [0,1]; the first one outside fails the whole file.
			    // The sum of the probabilities is not checked.
			    if(scondcolval < 0.0 || scondcolval > 1.0){
                                if(reader != null) reader.close();
                                return good;
                            }
                        } else {
			    /* The line was a commented out line */
			    linecount--;
                        }
                    }else{
                        linecount--;
                    }
                }
            } catch(EOFException e) {
                // At least two data lines are needed for a valid table.
                if(linecount <= 1) {
                    return good;
                }else{
                    return true;
                }
            } catch(IOException e) {
                logger.error("IO exception: " + filename);
                closeReader();
                return good;
            } catch(NumberFormatException e) {
                closeReader();
                return good;
            } catch(NoSuchElementException e) {
                closeReader();
                return good;
            }
        }catch(FileNotFoundException e) {
            logger.error("file not found: " + filename);
            return good;
        }
    }
    return good;
    }

    /**
     * Returns usage strings.
     * @return  list  array of strings with usage
     */
  public String[] getFieldText(){
	    String[] str = new String[1];
        str[0] = "filename";
        return str;
  }

    /**
     * Returns file extension for data file in .dis
     * @return  the file extension
     */
  public String getFileExtension(){
  	    return ".dis";
  }

    /**
     * Converts parameters to moments.
     * @param newParam   the new parameter values
     * @param iwarning     current warning number (return)
     * @return mom   the moment array
     * @throws ParToMomException transfer of parameter to moment failed
     */
    public double[] ParametersToMoments(double[] newParam, int[] iwarning) throws ParToMomException{
      double[] mom = new double[4];
      boolean valid = false;
      if(!valid){
	String message = "Cannot convert parameters to moments for "+Stochast.getCHOICE_DISTR()[getDistrTypeNumber()];
	// A spike table has no parametric form, so this conversion always fails, with warning 1 and
	// fatal number 100.
	iwarning[0] = 1;
	throw new ParToMomException(message, 100, iwarning[0]);
      }
      return mom;
    }

    /**
     * Converts moments to parameters. Distribution types that use this
     * method will be generated using moments (inputmode =0).
     * @param newMoments    the new moment values
     * @param iwarning     current warning number (return)
     * @return  param   the parameter array
     * @throws MomToParException transfer of moment to parameter failed
     */
    public double[] MomentsToParameters(double[] newMoments, int[] iwarning) throws MomToParException{
      double param[] = new double[4];
      boolean valid = false;
      if(!valid){
	String message = "Cannot convert moments to parameters for "+Stochast.getCHOICE_DISTR()[getDistrTypeNumber()];
	iwarning[0] = 1;
	throw new MomToParException(message, 100, iwarning[0]);
      }
      return param;
    }


    /**
     * Calculates the statistical moments (mean and st. dev.) from the probability
     * table.
     * Stores the results in the object.
     */
      public void calcMoments(){
	  // Mean = sum of x*p and st.dev. = sqrt(sum of (x-mean)^2*p). Example: x = {0, 10}, p = {0.5,
	  // 0.5} gives mean 5 and st.dev. 5. The probability array must be at least as long as the x
	  // array.
	  double mom[] = new double[4];
	  double xval[] = getXvalues();
	  double pquval[] = getPQUvalues();
	  if(xval != null){
	    int i,len;
	    len=xval.length;
	    // An empty table leaves the stored moments unchanged.
	    if(len > 0){
	      double mean, stdev2;
	      mean = 0;
	      for(i=0;i<len;i++){
		mean = mean + xval[i]*pquval[i];
	      }
	      stdev2 = 0;
	      for(i=0;i<len;i++){
		stdev2 = stdev2 + Math.pow((xval[i] - mean),2.)*pquval[i];
	      }
	      mom[0] = mean;
	      mom[1] = Math.sqrt(stdev2);
	      // The third and fourth moments are always stored as 0.
	      mom[2] = 0;
	      mom[3] = 0;
	      setMoments(mom);
	    }
	  }
      }

    /**
     * Returns the natural values of the parameter. In this case, the mean and the st. dev. of the
     * values and the distribution file name.
     * @return parsArray the array of parameters
     */
    public String[] getParametersAsString(){
        // Seven columns: mean, st.dev., four unused "-" slots, then the file name.
        String[] paramString = new String[7];
        paramString[0] = as_exp.format(getMoments()[0]);
        paramString[1] = as_exp.format(getMoments()[1]);
        paramString[2] = "-";
        paramString[3] = "-";
        paramString[4] = "-";
        paramString[5] = "-";
        paramString[6] = getDistrFile();
        return paramString;
    }

    /**
     * Writes info about the stochast object.
     * @return s  the output string
     */
    public String toString() {
	return "Stochast "+getName();
    }

     /**
     * Converts the object into a line in the Stochast table. Information for this is drawn from the object variables.
     * @param iwarning  the warning vector
     * @throws MomToParException  exception if the input mode is not supported
     */
    public String toTable(int[] iwarning) throws MomToParException{
	String s="";
	double[] values = new double[4];;

	s = "Stochast : "+getName()+" "+getSwitchOnOff()+" "+getDistrType();
	// Only file input can be written as a table row; the four zeros fill the parameter columns.
	if(getInputMode() != FILE){
	  String message = "Cannot convert parameters from/to moments for "+Stochast.getCHOICE_DISTR()[getDistrTypeNumber()];
	  iwarning[0] = 1;
	  throw new MomToParException(message, 100, iwarning[0]);
	}
	s += " 0 0 0 0";
	s += " "+getInputMode()+" "+getDistrFile();

	return s;
    }

    public boolean isGraphAvailable(){
      return getXvalues() != null;
    }
    public double[][] getPlotData(){
       // Expects a filled table; after a failed file check both arrays are null.
       double[] argx = getXvalues();
       double[] argpqu = getPQUvalues();
       int numberOfRows = argx.length;
       double[][] data=new double[2][numberOfRows];
       for(int i=0;i<numberOfRows;i++){
	 data[0][i] =  argx[i];
       }
       for(int i=0;i<numberOfRows;i++){
	 data[1][i] =  argpqu[i];
       }
       return data;
    }

    /**
     * Fills table of X and probability values from file (time/cpu consuming).
     * Stores the values.
     */
   public void fillProbTable() {
    try {
	// Unlike checkParameters, this method does not range-check the probabilities, and every data
	// line is kept.
	reader = new BufferedReader(new FileReader(getDistrFile()), BUFFER_SIZE);
        String line;
        StringTokenizer st;
        String first;
        double firstcolval,scondcolval;
        Vector x = new Vector();
        Vector p = new Vector();
	try {
            while(true) {
                line = reader.readLine();
                if(line == null) {
                    reader.close();
                    throw(new EOFException());
                }
                line = line.trim();
                st = new StringTokenizer(line,"\t ");
                if(st.countTokens() > 0) {
                    first = st.nextToken();
                    if(first.charAt(0) != COMMENT_TOKEN.charAt(0)) {
                        firstcolval = (new Double(first)).doubleValue();
                        scondcolval = (new Double(st.nextToken())).doubleValue();
                        // now fill up the vectors
                        x.add(new Double(firstcolval));
                        p.add(new Double(scondcolval));

                    }else{
                       /* The line was a commented out line */
                    }
                }
            }
        } catch(EOFException e) {
            double[] xval = new double[x.size()];
	    double[] pval = new double[x.size()];
	    for (int i=0; i<x.size();i++){
	        xval[i] = ((Double)x.get(i)).doubleValue();
	        pval[i] = ((Double)p.get(i)).doubleValue();
	    }
	    setXvalues(xval);
	    setPQUvalues(pval);
	    // maxxup keeps the largest table size seen across all stochasts.
	    if (x.size()>Stochast.maxxup) Stochast.maxxup = x.size();
        } catch(IOException e) {
            // On a read error the stored arrays are left as they were.
            logger.error("IO exception: " + getDistrFile());
	} finally {
	    closeReader();
	}
    } catch(FileNotFoundException e) {
        logger.error("file not found: " + getDistrFile());
    }
   }

    private void closeReader() {
        try {
            if(reader != null) reader.close();
        } catch(IOException e) {
        }
    }

    /**
     * Calculates the X value for a given probability according to the relevant probability distribution.
     * Used in the Monte Carlo method.
     * @param p  the cumulative probability
     * @return x  the corresponding x value
     */
  public double bepXfromP(double p, int[] iwarning) throws ProboxException{
      double x = 0;
      double xval[] = getXvalues();
      double pval[] = getPQUvalues().clone();
      int ii = -1;
      int nval = xval.length;
      /* Here the cumulative probability is used */
      for(int i=1;i<nval;i++){
	      pval[i] += pval[i-1];
      }
      // A single spike is returned whatever p is, and p outside the table range clamps to the
      // first or last x.
      if(nval == 1){
	      x =  xval[0];
      } else if(p < pval[0]){
	      x =  xval[0];
      } else if(p > pval[nval-1]){
	      x =  xval[nval-1];
      } else{
        /* we check for equality or in an interval */
	  for(int i=0;i<nval-1;i++){
	     if((p >= pval[i])&(p <= pval[i+1]) == true){
	        ii=i;
	        break;
	     }
	  }
	  if(ii != -1){
	     // The nearest bound wins, with no interpolation. Example: bounds 0.3 and 0.5 with p =
	     // 0.45 give d1 = 0.15 and d2 = 0.05, so xval[ii+1] is chosen. A tie picks the lower x.
	     double d1 = p - pval[ii];
	     double d2 = pval[ii+1] - p;
	     if(d1 > d2) {
		x = xval[ii+1];
	     } else{
		x = xval[ii];
	     }
	  }else{
	   	 String message = "bepXfromP: values could not be interpolated ";
    	 // No interval was found, so the call fails with warning 1 and fatal number 100.
    	 iwarning[0] = 1;
    	 throw new ProboxException(message, 100, iwarning[0]);
      }

     }
    return x;
   }

}
