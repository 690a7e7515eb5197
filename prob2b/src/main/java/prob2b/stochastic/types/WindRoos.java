package prob2b.stochastic.types;

import prob2b.exception.ProboxException;
import prob2b.file.IFileConstants;
import prob2b.file.writer.AsciiOut;
import prob2b.logging.Logger;
import prob2b.stochastic.Stochast;
import prob2b.stochastic.exception.MomToParException;
import prob2b.stochastic.exception.ParToMomException;

/**
 * The wind rose distribution, defined by a set of values
 * and their probabilities
 * 
 */

public class WindRoos
    extends Stochast
    implements IFileConstants {

  private static Logger logger= Logger.getLogger(WindRoos.class.getName());
  private static AsciiOut as_exp= new AsciiOut("0.000E00", 9);
  private static int NPAR= 0;
  
//--construction-------------------------------------------------------------

  /**
   * default constructor: wind rose distribution
   */
  
  public WindRoos() {
    // Type number 17 indexes Stochast.getCHOICE_DISTR(), so it must be set before setDistrType
    // reads it back.
    setDistrTypeNumber(WINDROOS);
    setDistrType(Stochast.getCHOICE_DISTR()[getDistrTypeNumber()]);
    setDisplayType(DISPLAY_INTERN);
    setNpar(NPAR);  
  }
  
  /**
   * constructor with parameter values
   * @param parameterName stochast name
   * @param iwarning error status flag
   */

  public WindRoos(String parameterName
                    , int[] iwarning)  {
    setDistrTypeNumber(WINDROOS);
    setDistrType(Stochast.getCHOICE_DISTR()[getDistrTypeNumber()]);
    // Input mode 3 is the only mode checkParameters accepts for this type.
    setInputMode(INTERN);
    setName(parameterName);
    String[] valf  = new String[4];
    int[]    valt  = new int[4];
    // NPAR is 0, so all four valf slots get "0.0" and all four valt slots get 0.
    for( int i= NPAR; i<4; i++) {
      valf[i]= Double.toString(0.0);
      valt[i]= PTVALUE;
    }
    setDisplayType(DISPLAY_INTERN);
    setNpar(NPAR);  
    setParametric(false);
    setValfunc(valf);
    setValtype(valt);
    setSwitchOnOff(true);
    // no table values available yet
    double[] xval= null;
    setXvalues(xval);
    setPQUvalues(null);
    calcMoments();
  }

  /**
   * copy constructor
   * @param st the stochast object
   */

  public WindRoos(WindRoos st) {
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

//--methods------------------------------------------------------------------
    
  /**
   * check the parameters for the chosen distribution
   * @param mode define the input mode
   * @param newParam the parameters values
   * @param filename file with the table values
   * @return true if the set of the parameters is valid, otherwise false
   */

  public boolean checkParameters(int mode, double[] newParam, String filename) {
    // Only input mode 3 is valid; newParam and filename are not looked at.
    if( mode == INTERN ) {
      return true;
    } else {
      return false;
    }
  }
  
  /**
   * define the labels for input fields
   * @return labels
   */
  
  public String[] getFieldText() {
    String[] fieldText= new String[1];
    fieldText[0]="filename";
    return fieldText;
  }

  /**
   * get the file extension for data files
   * @return the file extension
   */
  
  public String getFileExtension() {
    return "";
  }

  /**
   * calculation of the moments for the chosen distribution as 
   * a function of the parameters
   * @param newParam the parameters values
   * @param iwarning error status flag
   * @return the moments for the given set of parameters
   * @throws ParToMomException
   */

  public double[]  ParametersToMoments(double[] newParam, int[] iwarning)
                                  throws ParToMomException {
    double[] mom= new double[4];
    // check if the moments can be calculated from the given parameters
    boolean valid= false;
        
    // valid is never set to true, so this always sets iwarning[0] to 1 and throws; moments come
    // from the table through calcMoments instead.
    if( valid ) {
    } else {
      String message= "Cannot convert parameters to moments for " + Stochast.getCHOICE_DISTR()[getDistrTypeNumber()];
      iwarning[0]= 1;
      throw new ParToMomException(message, 100, iwarning[0]);  
    }
    
    return mom;
  }

  /**
   * calculation of the parameters for the chosen distribution as 
   * a function of the moments
   * @param newMoments the values of the moments of the
   *        distribution
   * @param iwarning error status flag
   * @return an array with the values of the parameters
   * @throws MomToParException in case the moments cannot be converted into parameters
   */

  public double[] MomentsToParameters(double newMoments[], int iwarning[])
                                  throws MomToParException {
    double[] param= new double[4];
    // check if the parameters can be calculated from the given moments
    boolean valid= false;

    // valid is never set to true, so this always sets iwarning[0] to 1 and throws.
    if( valid ) {
    } else {
      String message= "Cannot convert moments to parameters for " + Stochast.getCHOICE_DISTR()[getDistrTypeNumber()];
      iwarning[0]= 1;
      throw new MomToParException(message, 100, iwarning[0]);  
    }
    
    return param;
  }
  
  /**
   * calculate the moments from table input
   */
  
  public void calcMoments() {
    // mean and standard deviation can be calculated as average expectations
    double[] xval   = getXvalues();
    double[] pquval = getPQUvalues();

    // A null or empty table leaves the moments untouched. The PQU array must be at least as long
    // as xval and hold the probability of each value. Example: x 0 and 90 with p 0.5 each gives
    // mean 45 and standard deviation 45.
    if( xval   != null )  {
      double[] mom    = new double[4];
      int     len    = xval.length;

      // the mean value
      if( len > 0 ) {
        double mean= 0.0;
        for( int i= 0; i<len; i++ ) {
          mean= mean + xval[i]*pquval[i];
        }

        // and standard deviation
        double stdev2= 0.0;
        for( int i= 0; i<len; i++ ) {
          stdev2= stdev2 + Math.pow((xval[i]-mean),2) * pquval[i];
        }
      
        mom[0]= mean;
        mom[1]= Math.sqrt(stdev2);
        mom[2]= 0.0; // is not available
        mom[3]= 0.0; // is not available
        setMoments(mom);
      }
    }
  }

  /**
   * provide the parameters as string array, for display purpose only
   * @return the parameters of the distribution
   */

  public String[] getParametersAsString() {
    String[] paramString= new String[7];
    // Only mean and standard deviation are shown; slots 2 to 5 are placeholders and slot 6 holds
    // the distribution file name.
    paramString[0]= as_exp.format(getMoments()[0]);
    paramString[1]= as_exp.format(getMoments()[1]);
    paramString[2]= "-";
    paramString[3]= "-";
    paramString[4]= "-";
    paramString[5]= "-";
    paramString[6]= getDistrFile();
    return paramString;
  }
  
  /**
   * provide the contents of this object as a string, used for
   * data save operations
   * @return the result as a string
   */

  @Override
  public String toString() {
    return "Stochast " + getName();
  }

  /**
   * get the uncertain parameter as table tag format
   * @param iwarning error status flag
   * @return the stochastic as table string
   * @throws MomToParException in case the point-wise distribution cannot be stored
   *         back into parameters
   */

  public String toTable(int[] iwarning) throws MomToParException {
    String s="";
    double[] values= new double[4];
    
    s= "Stochast : "+getName()+" "+getSwitchOnOff()+" "+getDistrType();
    // Only input mode 3 can be written; any other mode sets iwarning[0] to 1 and throws.
    if( getInputMode() == INTERN ) {
    } else {
      String message= "Cannot convert parameters from/to moments for " + Stochast.getCHOICE_DISTR()[getDistrTypeNumber()];
      iwarning[0]= 1;
      throw new MomToParException(message, 100, iwarning[0]);  
    }
    
    // Four zero parameter placeholders, followed by the input mode and the file name.
    s= s+" 0 0 0 0";
    s= s+" "+getInputMode()+" "+getDistrFile();
    return s;
  }

  /**
   * check whether it should be possible to plot the
   * distribution on the screen
   */
  
  public boolean isGraphAvailable() {
    return getXvalues() != null;
  }

  /**
   * get the data set to create a plot as double array
   * [0][i]: i-th value of the abscissa, [1][i]: i-th
   * value of the ordinate.
   * @return data sets
   */
  
  public double[][] getPlotData() {

		// get the data from the distribution
    double[] argx= getXvalues();
    double[] argpqu= getPQUvalues();

    // Needs the x and PQU arrays set, with at least as many PQU entries as x values.
    int numberOfRows= argx.length;
    // fill data matrix for plot
    double[][] data= new double[2][numberOfRows];
    for( int i= 0; i<numberOfRows; i++ ) {
      data[0][i]= argx[i];
    }
    for( int i= 0; i<numberOfRows; i++ ) {
      data[1][i]= argpqu[i];
    }
    return data;
  }
  
  //--utility------------------------------------------------------------------
    
  /**
   * this method sets the x values and updates the
   * maximum table size
   * @param xval the x-values
   */

  public void setXandNvalues(int[] xval) {
    setXvalues(xval);
    // maxxup only grows, to the largest table length seen so far.
    if( xval.length > maxxup ) maxxup= xval.length;  
  }

  /**
   * selection of the x value for the given probability
   * @param p the probability for which the x value is required
   * @param iwarning error status flag
   * @return the x-value the probability corresponds to
   * @throws ProboxException if probability within table boundary could not be found
   */

  public double bepXfromP(double p, int[] iwarning) throws ProboxException {
    double result;
    double[] xval= getXvalues();
    double[] pval= getPQUvalues().clone();
    // Needs at least one table entry; an empty table fails on pval[0].
    int      nval= xval.length;
    
    // create cumulative probability distribution
    for (int i= 1; i<nval; i++) {
      pval[i]= pval[i] + pval[i-1];
    }
    
    // A one-entry table returns its only value whatever p is; a p outside the first and last
    // cumulative values is clamped to the end values.
    if (nval == 1) {
      // default value at index 0 in xval
      result= xval[0];
    } else if (p < pval[0]) {
      // p out of the table range
      result= xval[0];
    } else if (p > pval[nval-1]) {
      // p out of the table range  
      result= xval[nval-1];
    } else {
      // find the p value in the pval array 
      int     ii=-1;
      // Takes the first interval pval[i]..pval[i+1] that holds p.
      for (int i= 0; i<nval-1; i++) {
        boolean ab = p >= pval[i];
        boolean bc = p <= pval[i+1];
        if (ab & bc) {
          ii= i;
          break;
        }
      }
      if (ii != -1) {
        // nearest p-value
        double d1= p- pval[ii];
        double d2= pval[ii+1] - p;
        if (d1>d2)
          result= xval[ii+1];
        else
          result= xval[ii];
        
      } else {
        // Reached only when no interval holds p; iwarning[0] is set to 1 before throwing.
        String s= 	"bepXfromP: values could not be interpolated ";
        iwarning[0]= 1;
        throw new ProboxException(s, 100, iwarning[0]);
      }
    }

    return result;
  }

}
