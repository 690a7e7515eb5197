/*
 * Models a shifted exponential variable with rate labda and shift epsilon on top of the shared
 * Stochast state. The constructors fill the value strings and types, then hand them to
 * updateParameters before switching the variable on. Mean and st.dev. convert to and from labda
 * and epsilon in closed form. fillProbTable samples the density on a 1000-point grid into the
 * shared x and probability arrays, which getPlotData copies out and then shrinks again, while
 * bepXfromP reads quantiles from the stored parameters.
 */
package prob2b.stochastic.types;

import prob2b.file.IFileConstants;
import prob2b.file.writer.AsciiOut;
import prob2b.logging.Logger;
import prob2b.stochastic.Stochast;
import prob2b.stochastic.exception.CreateStochException;
import prob2b.stochastic.exception.MomToParException;
import prob2b.stochastic.exception.ParToMomException;
import prob2b.stochastic.exception.UpdateParameterException;
import prob2b.stochastic.types.distlib.exponential;

public class Exponential extends Stochast {

  private static Logger logger = Logger.getLogger( Exponential.class.getName());

  /**
   * Formatter shared by all instances for the computed numbers that getParametersAsString shows
   * beside the entered strings.
   */
  private static AsciiOut as_exp = new AsciiOut("0.000E00",9);
  /**
   * Two values are entered, labda and epsilon (or mean and st.dev.); the value arrays still hold
   * four slots, and the rest are padded with zero.
   */
  private static int    NPAR     = 2;

  public Exponential(){
    setDistrTypeNumber(EXPONENTIONAL);
    setDistrType(Stochast.getCHOICE_DISTR()[getDistrTypeNumber()]);
    setDisplayType(DISPLAY_MOMPAR);
    setNpar(NPAR);
  }

  /**
   * Builds from numeric values; param needs at least NPAR entries and iwarning at least one, since
   * a failure writes its warning number into iwarning[0].
   */
  public Exponential(String parameterName, int inputmode, double[] param, int[] iwarning)
    throws CreateStochException {

    try{
      setDistrTypeNumber(EXPONENTIONAL);
      setDistrType(Stochast.getCHOICE_DISTR()[getDistrTypeNumber()]);
      setName(parameterName);
      setInputMode(inputmode);

      String[] valf  = new String[4];
      int[]    valt  = new int[4];

      // Each entered number becomes its text form marked PTVALUE, e.g. 2.0 becomes "2.0", and
      // slots 2 and 3 get "0.0".
      for(int i=0; i<NPAR; i++){
        valf[i] = Double.toString(param[i]);
        valt[i] = PTVALUE;
      }
      for(int i=NPAR; i< 4; i++){
        valf[i] = Double.toString(0);
        valt[i] = PTVALUE;
      }

      setDisplayType(DISPLAY_MOMPAR);
      setNpar(NPAR);
      setParametric(false);
      setValfunc(valf);
      setValtype(valt);

      // Runs only after the value strings, types and count are stored, since it is handed this
      // object itself.
      updateParameters(this, iwarning);

      setSwitchOnOff(true);
      calcMoments();
    }
    catch(UpdateParameterException e) {

      // The distribution name and NEWLINE_TOKEN are put before the library message, and the fatal
      // and warning numbers carry over into the new exception.
      String message = getDistrType()+": "+IFileConstants.NEWLINE_TOKEN+
                       e.getMessage();
      iwarning[0] = e.getWarningNumber();
      throw new CreateStochException(message, e.getFatalNumber(),
                                             iwarning[0]);
    }

  }// end Exponential(String parameterName, int inputmode, double[] param, int[] iwarning)

  /**
   * Takes the entered strings and their types as given and, unlike the numeric constructor, lets
   * updateParametric set the parametric flag instead of setting it false.
   */
  public Exponential(String parameterName, int inputmode, String[] valfunc, int[] valtype,
                      int[] iwarning)
    throws CreateStochException {

    try{
      setDistrTypeNumber(EXPONENTIONAL);
      setDistrType(Stochast.getCHOICE_DISTR()[getDistrTypeNumber()]);
      setName(parameterName);
      setInputMode(inputmode);
      setDisplayType(DISPLAY_MOMPAR);
      setNpar(NPAR);
      setValfunc(valfunc);
      setValtype(valtype);

      updateParameters(this, iwarning);
      updateParametric();

      setSwitchOnOff(true);
      calcMoments();
    }
    catch(UpdateParameterException e) {

      String message = getDistrType()+": "+IFileConstants.NEWLINE_TOKEN+
                       e.getMessage();
      iwarning[0] = e.getWarningNumber();
      throw new CreateStochException(message, e.getFatalNumber(),
                                             iwarning[0]);
    }

  }// end Exponential(String parameterName, int inputmode, String[] valfunc, int[] valtype,
   // int[] iwarning)

  public Exponential(Exponential st){
    // Copies every stored field of st through the setters, including the plot grid arrays, so the
    // copy starts in the same display and input mode.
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
   * FILE mode is never accepted; in PARAMETERS mode labda must be positive, and in any other mode
   * the st.dev. in slot 1 must be positive, so labda 0 or st.dev. -1 both give false.
   */
  public boolean checkParameters(final int mode, final double[] newParam, final String filename){
    if(mode == FILE     ){ return false; }
    else if(mode == PARAMETERS ){
      if(newParam[0] > 0.){
        return true;
      }
      else{
        return false;
      }
    }
    else{
      if(newParam[1] > 0.){
        return true;
      }
      else{
        return false;
      }
    }
  }

  public String[] getFieldText(int mode){
    String[] str = new String[NPAR];
    if(mode == PARAMETERS){
      str[0] = "labda"; str[1] = "(shift) epsilon";
    }
    else{
      str[0] = "mean"; str[1] = "st.dev.";
    }
    return str;
  }

  public String getFileExtension(){ return ""; }

  /**
   * Mean is epsilon plus 1/labda and st.dev. is 1/labda; labda 2 with epsilon 1 gives mean 1.5 and
   * st.dev. 0.5, and slots 2 and 3 are zero.
   */
  public double[] ParametersToMoments(final double[] newParam, int[] iwarning)
    throws ParToMomException{

    double[] mom = new double[4];
    mom[0] = newParam[1] + 1./newParam[0];
    mom[1] = 1./newParam[0];
    mom[2] = 0.;
    mom[3] = 0.;
    return mom;
  }

  /**
   * Inverse of ParametersToMoments: labda is 1/st.dev. and epsilon is mean minus st.dev., so mean
   * 1.5 with st.dev. 0.5 gives back labda 2 and epsilon 1; a zero st.dev. yields an infinite labda
   * without an exception.
   */
  public double[] MomentsToParameters(final double[] newMoments, int[] iwarning)
    throws MomToParException{

    double[] param = new double[4];
    param[0] = 1./newMoments[1];
    param[1] = newMoments[0] - newMoments[1];
    param[2] = 0.;
    param[3] = 0.;
    return param;
  }

  /**
   * Has no body, so the call at the end of each constructor leaves the stored moments unchanged.
   */
  public void calcMoments(){
  }

  /**
   * Seven display slots: in PARAMETERS mode the formatted moments fill slots 0 and 1 and the
   * entered strings slots 2 and 3; otherwise the entered strings go first and the formatted
   * parameters second, and slots 4 to 6 are dashes.
   */
  public String[] getParametersAsString(){
    String[] s = new String[7];
    String[] valfunc = getValfunc();
    if(getInputMode() == PARAMETERS){
      double[] q = getMoments();
      s[0] = as_exp.format(q[0]);
      s[1] = as_exp.format(q[1]);
      s[2] = valfunc[0];
      s[3] = valfunc[1];
    }
    else{
      double[] q = getParameters();
      s[0] = valfunc[0];
      s[1] = valfunc[1];
      s[2] = as_exp.format(q[0]);
      s[3] = as_exp.format(q[1]);
    }
    s[4] = "-"; s[5] = "-"; s[6] = "-";
    return s;
  }

  @Override
  public String toString(){
    return "Stochast " + getName();
  }

  public String toTable(int[] iwarning)throws MomToParException{
    String s = ""; double[] q = new double[4];
    s = "Stochast : "+getName()+" "+getSwitchOnOff()+" "+getDistrType();
    // Moments mode prints the moment values and any other mode the parameters, four numbers either
    // way.
    if(getInputMode() == MOMENTS){ q = getMoments(); }
    else{ q = getParameters(); }
    s += " "+q[0]+" "+q[1]+" "+q[2]+" "+q[3];
    s += " "+getInputMode()+" "+getDistrFile();
    return s;
  }

  public boolean isGraphAvailable(){ return true; }

  public double[][] getPlotData(){

    // Rebuilds the grid from the current parameters so the plot follows the latest labda and
    // epsilon.
    fillProbTable();
    double argx  [] = getXvalues();
    double argpqu[] = getPQUvalues();

    int numberOfRows = argx.length;
    double[][] data = new double[2][numberOfRows];
    for (int i = 0; i < numberOfRows; i++){ data[0][i] = argx  [i]; }
    for (int i = 0; i < numberOfRows; i++){ data[1][i] = argpqu[i]; }
    // Replaces the 1000-point arrays with one-element arrays once copied, so only the returned
    // data keeps the grid.
    setXvalues(new double[1]);
    setPQUvalues(new double[1]);

    return data;
  }

  public void fillProbTable() {

    int size = 1000;

    double labda = getParameters()[0];
    double shift = getParameters()[1];

    // The grid runs from just above the shift to eight times 1/labda past it: labda 2 with shift 1
    // gives 1.0001 to 5 with dx about 0.004, and shift 0 starts the grid at 0.
    double  xmin = 1.0001*shift;
    double  xmax = shift + 8./labda;
    double    dx = (xmax-xmin)/(size-1);

    double[] xval = new double[size];
    double[] pval = new double[size];

    xval[0] = xmin;
    pval[0] = exponential.density(xmin, labda, shift);
    // Each point is reached by adding dx to the one before, so the last one may differ from xmax
    // by rounding.
    for (int i = 1; i < size; i++) {
      xval[i] = xval[i-1] + dx;
      pval[i] = exponential.density(xval[i], labda, shift);
    }
    setXvalues(xval);
    setPQUvalues(pval);

  }// end fillProbTable()

  /**
   * Reads the quantile at probability p from the stored labda and shift; iwarning is not touched.
   */
  public double bepXfromP(final double p, int[] iwarning){
    double labda = getParameters()[0];
    double shift = getParameters()[1];
    return exponential.quantile(p, labda, shift);
  }
}// end class
