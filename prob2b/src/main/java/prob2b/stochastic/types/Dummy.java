package prob2b.stochastic.types;

import prob2b.file.IFileConstants;
import prob2b.file.writer.AsciiOut;
import prob2b.logging.Logger;
import prob2b.stochastic.Stochast;
import prob2b.stochastic.exception.CreateStochException;
import prob2b.stochastic.exception.MomToParException;
import prob2b.stochastic.exception.ParToMomException;
import prob2b.stochastic.exception.UpdateParameterException;
import prob2b.stochastic.types.distlib.normal;

/**
 * Creates a Dummy stochast variable, described by a mean and a standard deviation.
 */

public class Dummy extends Stochast {
    private static Logger logger = Logger.getLogger(Dummy.class.getName());
    // string output format
    private static AsciiOut as_exp = new AsciiOut("0.000E00",9);
    /**
     * The two parameters are the mean and the st.dev.
     */
    private static int NPAR = 2;

    /** Initializes the dummy stochast */
    public Dummy(){
		super();
		setDistrTypeNumber(DUMMY);
		setDistrType(Stochast.getCHOICE_DISTR()[getDistrTypeNumber()]);
		setDisplayType(DISPLAY_INTERN);
		setNpar(NPAR);
    }
     /** Initializes the dummy stochast from numbers.*/
  public Dummy(String parameterName, int inputmode, double[] params, String filename, int[] iwarning) throws CreateStochException{
    super();
    try{
		setDistrTypeNumber(DUMMY);
		setDistrType(Stochast.getCHOICE_DISTR()[getDistrTypeNumber()]);
		setName(parameterName);
		setInputMode(inputmode);
		setDistrFile(filename);
		String[] valf = new String[4];
		int[] valt = new int[4];
		// params must hold at least NPAR values; slots 2 and 3 are padded with "0".
		for (int i=0; i<NPAR; i++) {
	    	valf[i] = Double.toString(params[i]);
	    	valt[i] = PTVALUE;
		}
		for (int i=NPAR; i<4; i++) {
	    	valf[i] = Double.toString(0);
	    	valt[i] = PTVALUE;
		}
		setDisplayType(DISPLAY_INTERN);
		setNpar(NPAR);
		setParametric(false);
		setValfunc(valf);
		setValtype(valt);
		// The value strings and types must be set before updateParameters is called on this
		// object.
		updateParameters(this,iwarning);
		setSwitchOnOff(true);
		calcMoments();
    }catch(UpdateParameterException e){
            String message = getDistrType()+": "+IFileConstants.NEWLINE_TOKEN+e.getMessage();
            iwarning[0] = e.getWarningNumber();
            throw new CreateStochException(message, e.getFatalNumber(), iwarning[0]);
    }
    }
     /** Initializes the dummy stochast from strings.*/
  public Dummy(String parameterName, int inputmode,String[] valfunc, int[] valtype, String filename, int[] iwarning) throws CreateStochException{
    super();
    try{
		setDistrTypeNumber(DUMMY);
		setDistrType(Stochast.getCHOICE_DISTR()[getDistrTypeNumber()]);
		setName(parameterName);
 	        setInputMode(inputmode);
		setDisplayType(DISPLAY_INTERN);
		setDistrFile(filename);
		setNpar(NPAR);
		// The strings are taken as given, without padding, and parametric is derived from them
		// instead of being forced to false.
		setValfunc(valfunc);
		setValtype(valtype);
                updateParameters(this,iwarning);
		updateParametric();
		setSwitchOnOff(true);
                calcMoments();
    }catch(UpdateParameterException e){
            String message = getDistrType()+": "+IFileConstants.NEWLINE_TOKEN+e.getMessage();
            iwarning[0] = e.getWarningNumber();
            throw new CreateStochException(message, e.getFatalNumber(), iwarning[0]);
    }
    }
    /** Initializes the dummy stochast from another Dummy object.*/
	public Dummy(Dummy st){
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
     * Checks validity of the parameters: the st. dev. must be positive.
     * @param inputmode
     * @param newParam the parameter array
     * @param filename
     * @return  true for good parameter list
     */
    public boolean checkParameters(int inputmode, double[] newParam, String filename){
	boolean good = false;
	// Only input mode 3 is accepted, and newParam is read only in that mode.
	if(inputmode != INTERN){
        return good;
    }
    // The st.dev. must be strictly positive; zero is rejected.
    if(newParam[1] > 0.0){
        good = true;
    }
    return good;
    }

    /**
     * Returns usage strings.
     * @return  list  array of strings with usage
     */
  public String[] getFieldText(int distype){
	    String[] str = new String[NPAR];
        // Both branches give the same labels, so distype does not change the result.
        if(distype == 0){
            str[0] = "mean";
            str[1] = "st.dev.";
        }else{
            str[0] = "mean";
            str[1] = "st.dev.";
        }
        return str;
  }

    /**
     * Returns file extension for data file; the dummy has none.
     * @return  an empty string
     */
  public String getFileExtension(){
  	    return "";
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
        // Mean and st.dev. serve as both parameters and moments, so the conversion copies them.
        // Example: {2.0, 0.5} gives moments {2.0, 0.5, 0, 0}.
        mom[0] = newParam[0];
        mom[1] = newParam[1];
        mom[2]=0;
        mom[3]=0;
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
      param[0] = newMoments[0];
      param[1] = newMoments[1];
      param[2] = 0;
      param[3] = 0;
      return param;
    }


    /**
     * Does nothing for the dummy stochast.
     */
      public void calcMoments(){
          /* dummy to overload default method for probability table */
      }

    /**
     * Returns the natural values of the parameter. In this case, the mean and st. dev. with their
     * input strings, and the distribution file name.
     * @return parsArray the array of parameters
     */
    public String[] getParametersAsString(){
        String[] paramString = new String[7];
        double[] parameters;
        double[] moments;
        String[] valfunc = getValfunc();
        // Mode 0 lists the moments first and then the input strings; other modes list the input
        // strings first and then the parsed parameters. valfunc needs at least two entries.
        if(this.getInputMode() == PARAMETERS){
          moments = getMoments();
          paramString[0] = as_exp.format(moments[0]);
          paramString[1] = as_exp.format(moments[1]);
          paramString[2] = valfunc[0];
          paramString[3] = valfunc[1];
        }else{
          parameters = getParameters();
          paramString[0] = valfunc[0];
          paramString[1] = valfunc[1];
          paramString[2] = as_exp.format(parameters[0]);
          paramString[3] = as_exp.format(parameters[1]);
        }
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
     */
    public String toTable(int[] iwarning) throws MomToParException{
	String s="";
	double[] values = new double[4];;

	s = "Stochast : "+getName()+" "+getSwitchOnOff()+" "+getDistrType();
	// Mode 1 writes the moments and every other mode the parameters; either array must have four
	// entries.
	if(getInputMode() == MOMENTS){
        values=getMoments();
    }else{
        values=getParameters();
    }
	s += " "+values[0]+" "+values[1]+" "+values[2]+" "+values[3];
	s += " "+getInputMode()+" "+getDistrFile();

	return s;
    }

    /**
     * This method does not return a probability distribution for the Dummy
     * @return false
     */
    public boolean isGraphAvailable(){
	    return false;
    }
    public double[][] getPlotData(){
       // The table is built only for plotting: the values are copied into data first, and then the
       // stored arrays are replaced by single zero entries so the 1000-point table is not kept.
       fillProbTable();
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
       double[] xval = new double[1];
       double[] pval = new double[1];
       setXvalues(xval);
       setPQUvalues(pval);
       return data;
    }

    public void fillProbTable(){
       double stdev = getParameters()[1];
       if(stdev != 0){
          // The table spans mean ± 4 st.dev. at 1000 points, so dx = 8*st.dev./999. Example: mean
          // 0 and st.dev. 1 give -4 to 4 with dx ≈ 0.008008. The stored values are normal
          // densities, not probabilities.
          int size = 1000;
          double mean = getParameters()[0];
          double xmin = mean - 4.*stdev;
          double xmax = mean + 4.*stdev;
          double dx = (xmax-xmin)/(size - 1);
          double[] xval = new double[size];
          double[] pval = new double[size];
          xval[0] = xmin;
          pval[0] = normal.density(xval[0], mean, stdev);
          for(int i=1;i<size;i++){
             // The x values are built by repeated addition, so the last point can differ slightly
             // from xmax through rounding.
             xval[i] = xval[i-1]+dx;
             pval[i] = normal.density(xval[i], mean, stdev);
          }
          setXvalues(xval);
          setPQUvalues(pval);
       }else{
          // A zero st.dev. gives a deterministic value, so the shared deterministic table is used
          // instead.
          Stochast.fillDetProbTable(this);
       }

    }
    public double bepXfromP(double d, int[] iwarning) {
	   /* always returns 0 */
           return 0.0;
    }

}
