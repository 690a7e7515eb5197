/*
 * Models a shifted Frechet variable given by u, shape k and shift epsilon, entered only as
 * parameters. The constructors store the value strings, run updateParameters and then calcMoments.
 * calcMoments integrates the density on the 1000-point grid from fillProbTable and, depending on
 * k, replaces the stored moments with these numerical values. Analytical moments come from the
 * gamma function, and the conversion from moments back to parameters always fails. getPlotData and
 * bepXfromP give the density grid and quantiles, and each caller of fillProbTable shrinks the
 * shared x and probability arrays to one element when done.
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
import prob2b.stochastic.types.distlib.frechet;
import prob2b.stochastic.types.distlib.miscel;

public class Frechet extends Stochast {

  private static Logger logger = Logger.getLogger( Frechet.class.getName());

  /**
   * Formatter shared by all instances for the moments shown in getParametersAsString.
   */
  private static AsciiOut as_exp = new AsciiOut("0.000E00",9);
  /**
   * Three values, u, k and epsilon, fill slots 0 to 2 of the four-slot value arrays, and slot 3 is
   * padded with zero.
   */
  private static int    NPAR     = 3;

  public Frechet(){
    setDistrTypeNumber(FRECHET);
    setDistrType(Stochast.getCHOICE_DISTR()[getDistrTypeNumber()]);
    setDisplayType(DISPLAY_PARAMETERS);
    setNpar(NPAR);
  }

  /**
   * Always sets PARAMETERS input mode; param needs at least three entries and iwarning at least
   * one, which receives the warning number on failure.
   */
  public Frechet(String parameterName, double[] param, int[] iwarning)
    throws CreateStochException {

    try{
      setDistrTypeNumber(FRECHET);
      setDistrType(Stochast.getCHOICE_DISTR()[getDistrTypeNumber()]);
      setName(parameterName);
      setInputMode(PARAMETERS);

      String[] valf  = new String[4];
      int[]    valt  = new int[4];

      for(int i=0; i<NPAR; i++){
        valf[i] = Double.toString(param[i]);
        valt[i] = PTVALUE;
      }
      for(int i=NPAR; i< 4; i++){
        valf[i] = Double.toString(0);
        valt[i] = PTVALUE;
      }

      setDisplayType(DISPLAY_PARAMETERS);
      setNpar(NPAR);
      setParametric(false);
      setValfunc(valf);
      setValtype(valt);

      updateParameters(this, iwarning);

      setSwitchOnOff(true);
      // Runs last because it reads the parameters that updateParameters left on this object.
      calcMoments();
    }
    catch(UpdateParameterException e) {

      String message = getDistrType()+": "+IFileConstants.NEWLINE_TOKEN+
                       e.getMessage();
      iwarning[0] = e.getWarningNumber();
      throw new CreateStochException(message, e.getFatalNumber(),
                                             iwarning[0]);
    }

  }// end Frechet(String parameterName, double[] param, int[] iwarning)

  /**
   * Stores the caller's strings and types as given and lets updateParametric set the parametric
   * flag.
   */
  public Frechet(String parameterName, String[] valfunc, int[] valtype,
                      int[] iwarning)
    throws CreateStochException {

    try{
      setDistrTypeNumber(FRECHET);
      setDistrType(Stochast.getCHOICE_DISTR()[getDistrTypeNumber()]);
      setName(parameterName);
      setInputMode(PARAMETERS);
      setDisplayType(DISPLAY_PARAMETERS);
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

  }// end Frechet(String parameterName, String[] valfunc, int[] valtype,
   // int[] iwarning)

  public Frechet(Frechet st){
    // Copies every stored field of st through the setters, including the grid arrays and display
    // settings.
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
   * Only PARAMETERS mode can pass, where u must exceed epsilon and k must be positive: u 2, k 3,
   * epsilon 0 passes, while u 1 with epsilon 1 fails.
   */
  public boolean checkParameters(final int mode, final double[] newParam, final String filename){
    if(mode == PARAMETERS     ){
      boolean valid = ( newParam[0] > newParam[2] );
      valid = valid && ( newParam[1] > 0                  );
      return valid;
    }
    else{
      return false;
    }
  }

  /**
   * Labels for the three parameter fields in slot order; there is no moments form.
   */
  public String[] getFieldText(){
    String[] str = new String[NPAR];
    str[0] = "u"; str[1] = "k"; str[2] = "epsilon";
    return str;
  }

  public String getFileExtension(){ return ""; }

  public double[] ParametersToMoments(final double[] newParam, int[] iwarning)
    throws ParToMomException{

    double  tmp1;
    double  tmp2;
    double[]  mom = new double[4];

    // tmp1 is Gamma(1-1/k) and tmp2 is Gamma(1-2/k); with u 2, k 4, epsilon 0 they are about
    // 1.2254 and 1.7725, giving a mean of about 2.451 and a st.dev. of about 1.041.
    tmp1 = miscel.gammafn(1.-1./newParam[1]);
    tmp2 = miscel.gammafn(1.-2./newParam[1]);

    mom[0] = newParam[2] + ( newParam[0] - newParam[2]  )*tmp1;
    mom[1] = ( newParam[0] - newParam[2]  )*Math.sqrt(tmp2-tmp1*tmp1);
    // Slot 2 carries epsilon itself, not a third moment.
    mom[2] = newParam[2];
    mom[3] = 0.;

    return mom;
  }

  public double[] MomentsToParameters(final double[] newMoments, int[] iwarning)
    throws MomToParException{

    double[] param = new double[4];

    // valid is never set true, so every call throws MomToParException with fatal number 100 and
    // sets iwarning[0] to 1.
    boolean valid = false;

    if (!valid) {
      String message = "Cannot convert moments to parameters for "+
                       Stochast.getCHOICE_DISTR()[getDistrTypeNumber()];
      iwarning[0]    = 1;
      throw new MomToParException(message, 100, iwarning[0]);
    }
    else {
      return param;
    }

  }// end MomentsToParameters(final double[] newMoments, int[] iwarning)

  public void calcMoments(){

    // Fills the shared grid first, since calcExpectation and calcMoment read their points from it.
    fillProbTable();

    double[] mom = new double[4];
    double[] xval = getXvalues();
    double[] pval = getPQUvalues();

    int len = xval.length;

    // An empty grid gives a zero mean and st.dev. instead of integrating.
    if(len > 0){
      mom[0] = calcExpectation(xval, pval);
      // The st.dev. is the square root of calcMoment of order 2 on the grid.
      mom[1] = Math.sqrt(calcMoment(2, xval, pval));
    }
    else{
      mom[0] = 0.;
      mom[1] = 0.;
    }
    mom[2] = 0.;
    mom[3] = 0.;

    double u       = getParameters()[0];
    double k       = getParameters()[1];
    double shift   = getParameters()[2];

    int ntal  = 100000;
    double m  = 0.;
    for(int i=0; i<ntal; i++){ m += frechet.random(u, k, shift); }
    m /= ntal;
    double sd = 0;
    for(int i=0; i<ntal; i++){
      sd += Math.pow( frechet.random(u, k, shift)-m, 2 );
    }
    sd = Math.sqrt(sd/ntal);

    // Where the analytical moments do not exist (k <= 2), fall back on the numerically integrated ones
    double[] newParam = getParameters();
    // For k above 2 the moments already stored are kept; for k between 1 and 2 the stored mean
    // stays and only the grid st.dev. is taken; for k at or below 1 both grid values replace them,
    // and slot 2 then becomes 0.
    if(newParam[1] > 2.){ }
    else if(newParam[1] > 1.){
      mom[0] = getMoments()[0];
      setMoments(mom);
    }
    else{ setMoments(mom); }

    // Shrinks the grid arrays once the moments are taken, so later readers must call fillProbTable
    // again.
    setXvalues(new double[1]);
    setPQUvalues(new double[1]);

  }// end calcMoments()

  /**
   * Slots 0 and 1 hold the formatted moments, slots 2 to 4 the entered u, k and epsilon strings,
   * and slots 5 and 6 dashes.
   */
  public String[] getParametersAsString(){
    String[] s = new String[7];
    String[] valfunc = getValfunc();
    double[] q = getMoments();
    s[0] = as_exp.format(q[0]);
    s[1] = as_exp.format(q[1]);
    s[2] = valfunc[0];
    s[3] = valfunc[1];
    s[4] = valfunc[2];
    s[5] = "-"; s[6] = "-";
    return s;
  }

  @Override
  public String toString(){
    return "Stochast " + getName();
  }

  public String toTable(int[] iwarning)throws MomToParException{
    String s = ""; double[] q = new double[4];
    s = "Stochast : "+getName()+" "+getSwitchOnOff()+" "+getDistrType();
    // A moments-mode variable is refused with the same exception as MomentsToParameters, since no
    // parameters can be derived from moments.
    if(getInputMode() == MOMENTS){
      String message = "Cannot convert moments to parameters for "+
                       Stochast.getCHOICE_DISTR()[getDistrTypeNumber()];
      iwarning[0]    = 1;
      throw new MomToParException(message, 100, iwarning[0]);
    }
    else{ q = getParameters(); }
    s += " "+q[0]+" "+q[1]+" "+q[2]+" "+q[3];
    s += " "+getInputMode()+" "+getDistrFile();
    return s;
  }

  public boolean isGraphAvailable(){ return true; }

  public double[][] getPlotData(){

    // Rebuilds the grid from the current parameters before copying it.
    fillProbTable();
    double argx  [] = getXvalues();
    double argpqu[] = getPQUvalues();

    int numberOfRows = argx.length;
    double[][] data = new double[2][numberOfRows];
    for (int i = 0; i < numberOfRows; i++){ data[0][i] = argx  [i]; }
    for (int i = 0; i < numberOfRows; i++){ data[1][i] = argpqu[i]; }
    // Replaces the grid with one-element arrays after copying, so only the returned data keeps the
    // points.
    setXvalues(new double[1]);
    setPQUvalues(new double[1]);

    return data;
  }

  public void fillProbTable() {

    int size = 1000;

    double u     = getParameters()[0];
    double k     = getParameters()[1];
    double shift = getParameters()[2];

    double  xmin = shift;
    // The grid spans ten times the distance between the shift and u: u 2 with shift 0 gives 0 to
    // 20 with dx about 0.02. Steps start 1e-4 of the u-shift distance above the shift, so the last
    // point falls about one dx short of xmax.
    double  xmax = shift+10.*(u-shift);
    double    dx = (xmax-xmin)/(size-1);

    double[] xval = new double[size];
    double[] pval = new double[size];

    // The first point sits exactly at the shift, where the density is evaluated before the small
    // step to xval[1].
    xval[0] = xmin;
    pval[0] = frechet.density(xval[0], u, k, shift);
    xval[1] = xmin + 1.0E-4*(u-shift);
    pval[1] = frechet.density(xval[1], u, k, shift);
    // From the third point on, each x adds dx to the one before.
    for (int i = 2; i < size; i++) {
      xval[i] = xval[i-1] + dx;
      pval[i] = frechet.density(xval[i], u, k, shift);
    }
    setXvalues(xval);
    setPQUvalues(pval);

  }// end fillProbTable()

  public double gammln(double xx){
    // Returns the value ln[Gamma(xx)] for xx > 0, using reflection for xx < 1.
    if(xx >= 1.){ return gammlnbig(xx); }
    else{
      // Uses Gamma(2-x) = (1-x)Gamma(1-x), so val2 equals pi/(Gamma(1-x)sin(pi x)), which is
      // Gamma(x); x 0.5 gives reflec about 0.8862, val1 about 1.5708 and val2 about 1.7725.
      double xcompl = 1.-xx;
      double reflec = Math.exp(gammlnbig(1.+xcompl));
      double val1 = Math.PI*xcompl;
      double val2 = val1/(reflec*Math.sin(val1));
      return Math.log(val2);
    }
  }

  public double gammlnbig(double xx){
    // Lanczos series approximation of ln[Gamma(xx)] for xx > 1.
    double [] cof = new double[] {76.18009173, -86.50532033, 24.01409822, -1.231739516,
                                  0.00120858003, -0.00000536382};
    double stp = 2.50662827465, half=0.5, one=1.0, fpf=5.5, ser, x, tmp;

    // With x = xx-1, the result is (x+0.5)ln(x+5.5)-(x+5.5) plus the log of stp times a series of
    // one plus six terms over x+1 to x+6.
    x = xx - one;
    tmp = x+fpf;
    tmp = (x+half)*Math.log(tmp)-tmp;
    ser = one;
    for(int j=0; j<6; j++){ x += one; ser += cof[j]/x; }
    return tmp+Math.log(stp*ser);
  }

  /**
   * Reads the quantile at probability p from the stored u, k and epsilon; iwarning is not touched.
   */
  public double bepXfromP(final double p, int[] iwarning){
    double u       = getParameters()[0];
    double k       = getParameters()[1];
    double shift   = getParameters()[2];
    return frechet.quantile(p, u, k, shift);
  }
}// end class
