/*
 * Models a three-parameter Weibull distribution (u, shape k, shift epsilon) as a Stochast. It
 * converts between parameters and mean/st.dev. through the gamma function, checks input, formats
 * values and samples the density for plotting. Parameters-to-moments is closed form. The reverse
 * goes through calcParameters, which has calcK find k by Newton iteration on the coefficient of
 * variation and then solves u from the mean. The shift passes unchanged in slot 2 of both arrays,
 * so the two conversions can round-trip.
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
import prob2b.stochastic.types.distlib.miscel;
import prob2b.stochastic.types.distlib.weibull;

public class Weibull extends Stochast {
private static Logger logger = Logger.getLogger(Weibull.class.getName());
private static AsciiOut as_exp = new AsciiOut("0.000E00", 9);
/**
 * Three user-facing values; the arrays keep four slots, with the last one padded.
 */
private static int NPAR = 3;

public Weibull() {
   setDistrTypeNumber(WEIBULL);
   setDistrType(Stochast.getCHOICE_DISTR()[getDistrTypeNumber()]);
   setDisplayType(DISPLAY_MOMPAR);
   setNpar(NPAR);
}

/**
 * Numeric constructor fixed to PARAMETERS input mode. params must hold u, k and epsilon in that
 * order.
 */
public Weibull(
		String parameterName, // : IN : name of parameter
		double params[], // : IN : distribution parameters
		int[] iwarning // : INOUT : warning number
) throws CreateStochException 
{
   try {
    // distribution type
     setDistrTypeNumber(WEIBULL);
     setDistrType(Stochast.getCHOICE_DISTR()[getDistrTypeNumber()]);
       
    // initialise data   
     setName(parameterName);
     setInputMode(PARAMETERS);  // input mode = PARAMETERS
      
    // get parameter values into internal field values
     String[] valf = new String[4];
     int[] valt = new int[4];
     for (int i = 0; i < NPAR; i++) {
    	 valf[i] = Double.toString(params[i]);
    	 valt[i] = PTVALUE;
     }
     for (int i = NPAR; i < 4; i++) {
    	 valf[i] = Double.toString(0.0);
    	 valt[i] = PTVALUE;
     }
	 setDisplayType(DISPLAY_MOMPAR);
	 setNpar(NPAR);
	 setParametric(false);
	 setValfunc(valf);
	 setValtype(valt);
     
    // calculate
     updateParameters(this, iwarning);
     setSwitchOnOff(true);
     calcMoments();
     
   } catch (UpdateParameterException e) {
     String message = getDistrType() + ": " + IFileConstants.NEWLINE_TOKEN + e.getMessage();
	 iwarning[0] = e.getWarningNumber();
     throw new CreateStochException(message, e.getFatalNumber(), iwarning[0]);
   }
}

/**
 * Accepts any input mode. The caller's strings and types are used as given, and updateParametric
 * runs after updateParameters.
 */
public Weibull(
		String parameterName, // : IN : name of parameter
		int inputmode, // : IN : input mode (PARAMETERS or MOMENTS)
		String[] valfunc, // : INOUT : function string for parameters
		int[] valtype, // : INOUT : data type for each parameter
		int[] iwarning // : INOUT : warning number
) throws CreateStochException 
{
   try {
    // distribution type
     setDistrTypeNumber(WEIBULL);
     setDistrType(Stochast.getCHOICE_DISTR()[getDistrTypeNumber()]);
       
    // initialise data   
     setName(parameterName);
     setInputMode(inputmode);
      
    // get parameter values into internal field values
	 setDisplayType(DISPLAY_MOMPAR);
	 setNpar(NPAR);
	 setValfunc(valfunc);
	 setValtype(valtype);
     
    // calculate
     updateParameters(this, iwarning); 
     updateParametric();
     setSwitchOnOff(true);
     calcMoments();

   } catch (UpdateParameterException e) {
     String message = getDistrType() + ": " + IFileConstants.NEWLINE_TOKEN + e.getMessage();
	 iwarning[0] = e.getWarningNumber();
     throw new CreateStochException(message, e.getFatalNumber(), iwarning[0]);
   }
}

public Weibull(Weibull st) {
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
 * Parameters are valid when u exceeds epsilon and k is positive. Any other mode is treated as
 * moments: they are converted first and the same test is applied. Moments for which calcK does not
 * converge are therefore reported invalid rather than thrown.
 */
public boolean checkParameters(
		int mode, // : IN : input mode (0: PARAMETERS, 1: MOMENTS)
		double[] newParam, // : IN : input parameters
		String filename // : IN : filename for DATA-DRIVEN stochast
) {
   if (mode == PARAMETERS) {
      // newParam[0]: u
      // newParam[1]: k
      // newParam[2]: epsilon
	boolean valid = newParam[0] > newParam[2];
	valid = valid && newParam[1] > 0.;
	return valid;
   } else {
	try {
		int[] iwarning = new int[1];
		double[] nParam = MomentsToParameters(newParam, iwarning);
		boolean valid = nParam[0] > nParam[2];
		valid = valid && nParam[1] > 0.;
		return valid;
	} catch (MomToParException e) {
		// sometimes input moments do not lead to valid Weibull parameters
		return false;
	}
   }
}

/**
 * Epsilon is the third field in both modes, because the shift is entered directly and is not
 * derived from the moments.
 */
public String[] getFieldText(int mode) {
	String fieldText[] = new String[NPAR];
	if (mode == PARAMETERS) {
// mode = PARAMETERS
		fieldText[0] = "u";
		fieldText[1] = "k";
		fieldText[2] = "epsilon";
	} else {
// mode = MOMENTS
		fieldText[0] = "mean";
		fieldText[1] = "st.dev.";
		fieldText[2] = "epsilon";
	}
	return fieldText;
}

public String getFileExtension() { return "";}

/**
 * For u = 12, k = 1, epsilon = 2: gamma(2) = 1 and gamma(3) = 2, so mean = 2 + 10*1 = 12 and
 * st.dev. = 10*sqrt(2 - 1) = 10. Slot 2 carries epsilon for the reverse conversion.
 */
public double[] ParametersToMoments(
		double newParam[], // : IN : input parameters
		int[] iwarning // : IN : warning number
) throws ParToMomException 
{
	double mom[] = new double[4];
	double tmp1 = miscel.gammafn(1.+1./newParam[1]);
	double tmp2 = miscel.gammafn(1.+2./newParam[1]);

	mom[0] = newParam[2] + (newParam[0] - newParam[2])*tmp1;     // mean
	mom[1] = (newParam[0] - newParam[2])*Math.sqrt(tmp2-tmp1*tmp1);   // stdev
	mom[2] = newParam[2];  
	mom[3] = 0.0;  
	return mom;
}

public double[] MomentsToParameters(
		double newMoments[], // : IN : input moments
		int[] iwarning // : IN : warning number
) throws MomToParException 
{
	double param[] = calcParameters(newMoments, iwarning);
    return param;
}

/**
 * Coefficient of variation st.dev./(mean - shift) as a function of shape only. It falls as the
 * shape grows: for example 1 at k = 1 and about 0.523 at k = 2.
 */
public double calcCV(double x) {
	double tmp1 = miscel.gammafn(1.+1./x);
	double tmp2 = miscel.gammafn(1.+2./x);
	return Math.sqrt(tmp2-tmp1*tmp1)/tmp1;
}

/**
 * The mean must differ from epsilon, and the moments array must hold epsilon in slot 2. With mean
 * 12, st.dev. 10 and epsilon 2, the CV target is 1, k comes out as 1, gamma(2) = 1 and u = (12 -
 * 2*0)/1 = 12.
 */
public double[] calcParameters(double newMoments[], int[] iwarning) throws MomToParException
{
	double param[] = new double[4];
    // newMoments[0] = mean
    // newMoments[1] = stdev
    // newMoments[2] = eps
	
	double eps = newMoments[2];
	double k = calcK(eps, newMoments, iwarning);
	double tmp = miscel.gammafn(1.+1./k);
	
	param[1] = k;
	// Rearranged from mean = eps + (u - eps)*gamma(1 + 1/k).
	param[0] = (newMoments[0] - eps*(1-tmp)) / tmp;// u
	param[2] = eps;                             // eps
	param[3] = 0.0;
	return param;
}

/**
 * Newton iteration from k = 2, using a forward-difference slope with a step of 30% of the current
 * k, recomputed after each update. It stops once the CV misses the target by less than 1e-12. If
 * 100 updates pass without that, iwarning[0] is set to 1 and a MomToParException with code 100 is
 * thrown.
 */
public double calcK(double eps, double[] newMoments, int[] iwarning) throws MomToParException
{
	// use Newton-Raphson
	double cvtarget = Math.abs(newMoments[1] / (newMoments[0] - eps));
	double x = 2.0;
	double pertub = 0.3;
	double fx = calcCV(x);
	double dfdx = (calcCV(x + pertub*x)-fx) / (pertub*x);
	int imax = 100;
	int i = 0;
	double dx;
	double conv = 1.0E-12;
	for (i = 0; i < imax; i++) {
		dx = (cvtarget - fx) / dfdx;
		x = x + dx;
		fx = calcCV(x);
		if (Math.abs(fx-cvtarget) < conv) break;
		dfdx = (calcCV(x + pertub*x)-fx) / (pertub*x);
	}
	// A break leaves i below imax; only running all 100 iterations reaches the failure branch.
	if (i < imax) return x;
	else {
		String message = "Cannot convert moments to parameters for "
            + Stochast.getCHOICE_DISTR()[getDistrTypeNumber()];
		iwarning[0] = 1;
		throw new MomToParException(message, 100, iwarning[0]);
	}
}

public void calcMoments() {
}

/**
 * Columns 0-1 are moments and 2-4 the parameters. User strings appear for whichever set was
 * entered, and formatted numbers for the derived set, so in MOMENTS mode epsilon comes from the
 * stored parameters.
 */
public String[] getParametersAsString() {
	String[] paramString = new String[7];
	String[] valfunc = getValfunc();
    double[] moments = new double[4];
    double[] parameters = new double[4];	
	
	// columns 0-1 hold the moments, columns 2-4 the parameters
	if (getInputMode() == PARAMETERS) {
        moments = getMoments();
        paramString[0] = as_exp.format(moments[0]); 
        paramString[1] = as_exp.format(moments[1]);
        paramString[2] = valfunc[0];
        paramString[3] = valfunc[1];
        paramString[4] = valfunc[2];
	} else {
		parameters = getParameters();
		paramString[0] = valfunc[0];
		paramString[1] = valfunc[1];
        paramString[2] = as_exp.format(parameters[0]); 
        paramString[3] = as_exp.format(parameters[1]);
        paramString[4] = as_exp.format(parameters[2]);
	}
	paramString[5] = "-";
    paramString[6] = "-";
	return paramString;
}

@Override
public String toString() {
	return "Stochast " + getName();
}

/**
 * One line: name, switch, type, the four stored values from the set matching the input mode, then
 * input mode and distribution file.
 */
public String toTable(int[] iwarning) throws MomToParException {
	String s = "";
	double[] values = new double[4];
	
	s = "Stochast : " + getName() + " " + getSwitchOnOff() + " " + getDistrType();
	if (getInputMode() == MOMENTS) {
		values = getMoments();
	} else {
		values = getParameters();
	}
	s = s + " " + values[0] + " " + values[1] + " " + values[2] + " " + values[3];
	s = s + " " + getInputMode();
	s = s + " " + getDistrFile();
	return s;
}

public boolean isGraphAvailable() {
	return true;
}

/**
 * Copies the 1000 sampled points into row 0 (x) and row 1 (density), then resets the inherited
 * tables to one-element arrays.
 */
public double[][] getPlotData() {
	fillProbTable();
	double[] argx = getXvalues();
	double[] argpqu = getPQUvalues();
	int numberOfRows = argx.length;
	double[][] data = new double[2][numberOfRows];
	int column = 0;
	for (int i = 0; i < numberOfRows; i++) {
		data[column][i] = argx[i];
	}
	column = 1;
	for (int i = 0; i < numberOfRows; i++) {
		data[column][i] = argpqu[i];
	}
    // clear tables
	setXvalues(new double[1]);
	setPQUvalues(new double[1]);
	return data;
}

/**
 * Samples the density from the shift to shift + 8(u - shift). For u = 12 and shift = 2, the range
 * is 2 to 82 and dx = 80/999 ≈ 0.0801. Because the walk starts at 2.001, the last point is about
 * 81.92.
 */
public void fillProbTable() {
	int size = 1000;
	double u = getParameters()[0];
	double k = getParameters()[1];
	double shift = getParameters()[2];
	double xmin = shift;
	double xmax = shift + 8*(u-shift);
	double dx = (xmax - xmin) / (size-1);
	double[] xval = new double[size];
	double[] pval = new double[size];
	
 	xval[0] = xmin;
 	pval[0] = weibull.density(xval[0], u, k, shift);
 	// The second sample is offset from the shift by 1e-4 of the u-shift distance, because for k<1
 	// the density grows without bound at the shift; later points step by dx from here.
 	xval[1] = xmin + 1.0E-4*(u-shift);
 	pval[1] = weibull.density(xval[1], u, k, shift);

 	for (int i = 2; i < size; i++) {
 		xval[i] = xval[i-1] + dx;
 		pval[i] = weibull.density(xval[i], u, k, shift);
 	}
 	setXvalues(xval);
	setPQUvalues(pval);
	return;
}

/**
 * Delegates to the weibull library quantile, using u, k and shift read from the stored parameters.
 */
public double bepXfromP(double prob, int[] iwarning) {
	double u = getParameters()[0];
	double k = getParameters()[1];
	double shift = getParameters()[2];
  	return weibull.quantile(prob, u, k, shift);
}
}
