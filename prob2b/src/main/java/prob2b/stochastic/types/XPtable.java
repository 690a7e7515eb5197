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
 * The xp-table distribution, the probability for a given
 * values needs to be read from a file
 * 
 */

public class XPtable
    extends Stochast 
    implements IFileConstants {

  private static Logger logger= Logger.getLogger(XPtable.class.getName());
  private static AsciiOut as_exp= new AsciiOut("0.000E00", 9);
  private static final int BUFFER_SIZE = 1024;
  /**
   * Shared by checkParameters and fillProbTable; each call opens a new reader on the file.
   */
  private java.io.BufferedReader reader;
  private static int NPAR= 0;
  
//--construction-------------------------------------------------------------

  /**
   * default constructor: xpt distribution
   */
  
  public XPtable() {
    // Type number 14 indexes Stochast.getCHOICE_DISTR(), so it must be set before setDistrType
    // reads it back.
    setDistrTypeNumber(XP_TABLE);
    setDistrType(Stochast.getCHOICE_DISTR()[getDistrTypeNumber()]);
    setDisplayType(DISPLAY_FILE);
    setNpar(NPAR);  
  }
  
  /**
   * constructor with parameter values
   * @param parameterName stochast name
   * @param filename file with xp values
   * @param iwarning error status flag
   */

  public XPtable(String parameterName
                    , String filename
                    , int[] iwarning)  {
    setDistrTypeNumber(XP_TABLE);
    setDistrType(Stochast.getCHOICE_DISTR()[getDistrTypeNumber()]);
    setName(parameterName);
    // Input mode 2 is the only mode checkParameters accepts for this type.
    setInputMode(FILE);
    String[] valf  = new String[4];
    int[]    valt  = new int[4];
    for( int i= NPAR; i<4; i++) {
      valf[i]= Double.toString(0.0);
      valt[i]= PTVALUE;
    }
    setDisplayType(DISPLAY_FILE);
    setNpar(NPAR);  
    setParametric(false);
    setValfunc(valf);
    setValtype(valt);
    setSwitchOnOff(true);
    this.setDistrFile(filename);
    // The file is read only when it passes validation; otherwise the arrays are null and
    // calcMoments sets no moments.
    if( checkParameters(2, getParameters(), filename) ) {
      // read the value from the file
      fillProbTable();
    } else {
      // no valid table available
      double[] xval= null;
      setXvalues(xval);
      setPQUvalues(null);
    }
    calcMoments();
  }

  /**
   * copy constructor
   * @param st the stochast object
   */

  public XPtable(XPtable st) {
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
    // File rules: two columns per data line, separated by tabs or spaces; the second column lies
    // in [0,1] and never decreases; the first column strictly increases. Blank lines and lines
    // whose first token starts with COMMENT_TOKEN's first character are skipped. Example: "1 0.1",
    // "2 0.4", "3 0.4" passes, while "2 0.5" after "2 0.4" fails. A non-numeric token or a line
    // with a single value fails the whole file.
    if( mode == FILE ) {
      // check the content of the file
      try {
        reader= 
          new java.io.BufferedReader(new java.io.FileReader(filename), BUFFER_SIZE);
        int      linecount= 0;
        // Placeholders only; the first data line overwrites both.
        double   oldval1  = -1.0;
        double   oldval2  = 2.0;
        try{
          while (true) {
            String line= reader.readLine();
            if ( line == null ) {
              reader.close();
              // End of file is signalled by this exception, and the outer catch turns it into the
              // line-count test.
              throw new EOFException();
            }
            line= line.trim();
            linecount++;
            StringTokenizer st= new StringTokenizer(line, "\t ");
            if (st.countTokens() > 0) {
              // get the string
              String first = st.nextToken();
              // test for a comment
              if (first.charAt(0)!=COMMENT_TOKEN.charAt(0)) {
                double firstcolval= (new Double(first)).doubleValue();
                double scondcolval= (new Double(st.nextToken())).doubleValue();
                if( (scondcolval < 0.0 ) || (scondcolval > 1.0 ) ) {
                  if( reader != null ) reader.close();
                  return false;
                } else {
                  if( linecount == 1 ) {
                    oldval1= firstcolval;
                    oldval2= scondcolval;
                  } else {
                    if( (scondcolval < oldval2) ||
                        (firstcolval <= oldval1) ) {
                      if( reader != null ) reader.close();
                      return false;
                    } else {
                      oldval1= firstcolval;
                      oldval2= scondcolval;
                    }
                  }
                }
              } else {
                // Skipped lines are not counted, so linecount 1 always marks the first data line.
                linecount--;
              }
            } else {
              // no tokens
              linecount--;
            }
          }
        } catch (EOFException ex) {
          // At least three data lines are required.
          if( linecount > 2 ) {
            return true;
          } else {
            return false;
          }
        } catch (IOException ex) {
          logger.error("IO exception: "+filename);
          return false;
        } catch (NumberFormatException ex) {
          return false;
        } catch (NoSuchElementException ex) {
          return false;
        } finally {
          try {
            reader.close();
          } catch (IOException ex) {
            logger.error("IO exception: "+filename);
          }
        }
      } catch (FileNotFoundException exc) {
        logger.error("file not found: "+filename);
        return false;
      }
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
    return ".xpt";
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
        
    if( valid ) {
    } else {
      String message= "Cannot convert moments to parameters for " + Stochast.getCHOICE_DISTR()[getDistrTypeNumber()];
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
    double[] xval  = getXvalues();
    double[] pquval= getPQUvalues();

    if( xval != null ) {
      int len= xval.length;
      if( len >0 ) {
        double[] mom  = new double[4];
        double[] pval = new double[len];

        if( len == 1 ) {
          // A single entry is treated as a point value, with zero spread.
          mom[0]= xval[0];
          mom[1]= 0.0;
        } else if( len == 2 ) {
          // PQU values are cumulative probabilities, so the density is their slope. With two
          // entries it is one constant slope.
          pval[0]= (pquval[1]-pquval[0]) / (xval[1]-xval[0]);
          pval[1]= pval[0];
          mom[0]= Stochast.calcExpectation(xval, pval);
          mom[1]= Math.sqrt( Stochast.calcMoment(2, xval, pval));
        } else {
          // derivative; three point approximation
          // first derivative at 0 and n
          pval[0]= (pquval[1]-pquval[0]) / (xval[1]-xval[0]);
          for( int i= 1; i< len-1; i++ ) {
            double dx = xval[i+1]-xval[i-1];
            double dxp= xval[i+1]-xval[i];
            double dxm= xval[i]  -xval[i-1];
            pval[i]= dxm
                       * (pquval[i+1]   -pquval[i]   )
                       / (dx *dxp) 
                     + dxp
                       * (pquval[i]   -pquval[i-1])
                       / (dx *dxm);
          }
          pval[len-1]= (pquval[len-1]-pquval[len-2]) / (xval[len-1]-xval[len-2]);
          mom[0]= Stochast.calcExpectation(xval, pval);
          mom[1]= Math.sqrt( Stochast.calcMoment(2, xval, pval));
        }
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
    if( getInputMode() == FILE ) {
    } else {
      String message= "Cannot convert moments to/from parameters for " + Stochast.getCHOICE_DISTR()[getDistrTypeNumber()];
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
    
    // Needs the table to be loaded; the ordinate is the cumulative probability as read.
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
   * this method fills the x and corresponding PQU arrays
   * using the values read from the distribution file
   */

  public void fillProbTable() {

    // Reads the same format as checkParameters but checks no values. If the file is missing or an
    // IO error occurs, this is logged and the x and PQU values are left as they were.
    try {
      reader= 
        new java.io.BufferedReader(new java.io.FileReader(getDistrFile()), BUFFER_SIZE);
      Vector x= new Vector();
      Vector p= new Vector();
      try{
        while (true) {
          String line= reader.readLine();
          if ( line == null ) {
            reader.close();
            throw new EOFException();
          }
          line= line.trim();
          StringTokenizer st= new StringTokenizer(line, "\t ");
          if (st.countTokens() > 0) {
            // get the string
            String first = st.nextToken();
            // test for a comment		
            if (first.charAt(0)!=COMMENT_TOKEN.charAt(0)) {
              double firstcolval= (new Double(first)).doubleValue();
              double scondcolval= (new Double(st.nextToken())).doubleValue();
              x.add(new Double(firstcolval));
              p.add(new Double(scondcolval));
            }
          }
        }
      } catch (EOFException ex) {
        double[] xval= new double[x.size()];
        double[] pval= new double[x.size()];
        for( int i= 0; i<x.size(); i++) {
          xval[i]= ((Double) x.get(i)).doubleValue();
          pval[i]= ((Double) p.get(i)).doubleValue();
        }
        setXvalues(xval);
        setPQUvalues(pval);
        // maxxup only grows, to the largest table length seen so far.
        if( x.size() > maxxup ) maxxup= x.size();
      } catch (IOException ex) {
        logger.error("IO exception: "+getDistrFile());
      } finally {
        try {
          reader.close();
        } catch (IOException ex) {
          logger.error("IO exception: "+getDistrFile());
        }
      }
    } catch (FileNotFoundException exc) {
      logger.error("file not found: "+getDistrFile());
    }
  } 
  
  /**
   * interpolation of x value for the given probability
   * @param p the probability for which the interpolated x value is required
   * @param iwarning error status flag
   * @return the x-value the probability corresponds to
   * @throws ProboxException if probability within table boundary could not be interpolated
   */

  public double bepXfromP(double p, int[] iwarning) throws ProboxException {
    double   result;
    double[] xval  = getXvalues();
    double[] pval  = getPQUvalues();
    // Needs at least one table entry; an empty table fails on pval[0].
    int      nval  = xval.length;
    
    // A one-entry table returns its only value; a p outside the first and last cumulative values
    // is clamped to the end values.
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
      // Example: pval 0.2 and 0.6 with xval 10 and 20 and p 0.3 gives 10 + 10*0.1/0.4 = 12.5.
      if (ii != -1) {
        // simple linear interpolation
        if (pval[ii+1] == pval[ii]) {
          result= xval[ii];
        } else {
          result= xval[ii]+(xval[ii+1]-xval[ii])*(p-pval[ii])/(pval[ii+1]-pval[ii]) ;
        }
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
