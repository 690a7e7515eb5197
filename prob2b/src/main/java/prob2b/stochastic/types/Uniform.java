/*
 * Models a uniform distribution on [a, b] as a Stochast. It converts between the bounds and
 * mean/st.dev., checks input, formats values for display and table output, and builds a density
 * outline for plotting. Both value constructors first fill the inherited name, input mode, display
 * type and value strings, then call updateParameters before switching the stochast on, and turn an
 * UpdateParameterException into a CreateStochException. getPlotData relies on fillProbTable to
 * fill the inherited X and PQU tables, copies them out and then resets them.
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
import prob2b.stochastic.types.distlib.uniform;

public class Uniform extends Stochast {
private static Logger logger = Logger.getLogger(Uniform.class.getName());
private static AsciiOut as_exp = new AsciiOut("0.000E00", 9);
/**
 * Count of user-facing values (a and b, or mean and st.dev.); the value arrays still have four
 * slots, with the unused ones padded.
 */
private static int NPAR = 2;

public Uniform() {
   setDistrTypeNumber(UNIFORM);
   setDistrType(Stochast.getCHOICE_DISTR()[getDistrTypeNumber()]);
   setDisplayType(DISPLAY_MOMPAR);
   setNpar(NPAR);
}

/**
 * Builds a stochast from numeric values. params must hold at least NPAR entries, each turned into
 * a point-value string, and the stochast is marked non-parametric.
 */
public Uniform(
		String parameterName, // : IN : name of parameter
		int inputmode, // : IN : input mode (PARAMETERS or MOMENTS)
		double params[], // : IN : uniform parameters
		int[] iwarning // : INOUT : warning number
) throws CreateStochException 
{
   try {
    // distribution type
     setDistrTypeNumber(UNIFORM);
     setDistrType(Stochast.getCHOICE_DISTR()[getDistrTypeNumber()]);
       
    // initialise data   
     setName(parameterName);
     setInputMode(inputmode);
      
    // get parameter values into internal field values
     String[] valf = new String[4];
     // Four slots regardless of NPAR; slots 2 and 3 get "0.0" so the inherited arrays have full
     // length.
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
     // The warning number is copied into iwarning[0] before rethrowing, so the caller sees it even
     // though construction failed.
     String message = getDistrType() + ": " + IFileConstants.NEWLINE_TOKEN + e.getMessage();
	 iwarning[0] = e.getWarningNumber();
     throw new CreateStochException(message, e.getFatalNumber(), iwarning[0]);
   }
}

/**
 * Takes the caller's value strings and types as given. Unlike the numeric constructor, it calls
 * updateParametric after updateParameters instead of setting the parametric flag to false.
 */
public Uniform(
		String parameterName, // : IN : name of parameter
		int inputmode, // : IN : input mode (PARAMETERS or MOMENTS)
		String[] valfunc, // : INOUT : function string for parameters
		int[] valtype, // : INOUT : data type for each parameter
		int[] iwarning // : INOUT : warning number
) throws CreateStochException 
{
   try {
    // distribution type
     setDistrTypeNumber(UNIFORM);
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

public Uniform(Uniform st) {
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
 * PARAMETERS requires b strictly above a, so a = b fails. MOMENTS requires a positive st.dev. Any
 * other mode is rejected.
 */
public boolean checkParameters(
		int mode, // : IN : input mode (0: PARAMETERS, 1: MOMENTS)
		double[] newParam, // : IN : input parameters
		String filename // : IN : filename for DATA-DRIVEN stochast
) {
    if (mode == PARAMETERS) {
      // newParam[0]: a
      // newParam[1]: b  
      if (newParam[1] > newParam[0]) return true;
         else return false;
    } else if (mode == MOMENTS) {
      // newParam[0]: mean
      // newParam[1]: stdev  
      if (newParam[1] > 0.) return true;
         else return false;
    }
	return false;
}

public String[] getFieldText(int mode) {
	String fieldText[] = new String[NPAR];
	if (mode == PARAMETERS) {
// mode = PARAMETERS
		fieldText[0] = "a";
		fieldText[1] = "b";
	} else {
// mode = MOMENTS
		fieldText[0] = "mean";
		fieldText[1] = "st.dev.";
	}
	return fieldText;
}

public String getFileExtension() { return "";}

/**
 * Mean is the midpoint and st.dev. is the width over sqrt(12). For example, a = 2 and b = 8 give
 * mean 5 and st.dev. 6/3.464 = 1.732. Slots 2 and 3 are zero.
 */
public double[] ParametersToMoments(
		double newParam[], // : IN : input parameters
		int[] iwarning // : IN : warning number
) throws ParToMomException 
{
	double mom[] = new double[4];
	
	// newParam[0]: a
	// newParam[1]: b
	mom[0] = (newParam[0] + newParam[1]) / 2.;                // mean
	mom[1] = (newParam[1] - newParam[0]) / Math.sqrt(12.) ;   // stdev
	mom[2] = 0.0;
	mom[3] = 0.0;
	return mom;
}

/**
 * Inverse of ParametersToMoments: the half-width is st.dev. times sqrt(3). So mean 5 and st.dev.
 * 1.732 give a = 5 - 3 = 2 and b = 8.
 */
public double[] MomentsToParameters(
		double newMoments[], // : IN : input moments
		int[] iwarning // : IN : warning number
) throws MomToParException 
{
	double param[] = new double[4];

    // newMoments[0]: mean
    // newMoments[1]: stdev
	param[0] = newMoments[0] - newMoments[1]*Math.sqrt(3.);  // a
	param[1] = newMoments[0] + newMoments[1]*Math.sqrt(3.);  // b
	param[2] = 0.0;
	param[3] = 0.0;
	return param;
}


public void calcMoments() {
}

/**
 * Seven display columns. In PARAMETERS mode, a and b appear as the user's own strings and the
 * moments as formatted numbers; in MOMENTS mode it is the other way round. Columns 4 to 6 are "-"
 * because this type has only two values.
 */
public String[] getParametersAsString() {
	String[] paramString = new String[7];
	String[] valfunc = getValfunc();
    double[] moments = new double[4];
    double[] parameters = new double[4];	
	
	// columns 0-1 hold the moments, columns 2-3 the parameters
	if (getInputMode() == PARAMETERS) {
        moments = getMoments();
        paramString[0] = as_exp.format(moments[0]); 
        paramString[1] = as_exp.format(moments[1]);
        paramString[2] = valfunc[0];
        paramString[3] = valfunc[1];
	} else {
		parameters = getParameters();
		paramString[0] = valfunc[0];
		paramString[1] = valfunc[1];
        paramString[2] = as_exp.format(parameters[0]); 
        paramString[3] = as_exp.format(parameters[1]);
	}
	paramString[4] = "-";
    paramString[5] = "-";
    paramString[6] = "-";
	return paramString;
}

@Override
public String toString() {
	return "Stochast " + getName();
}

/**
 * One space-separated line: name, on/off switch, type name, the four stored values (moments in
 * MOMENTS mode, otherwise parameters), input mode and distribution file.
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
 * Row 0 holds the x values and row 1 the densities from fillProbTable. The inherited tables are
 * then reset to one-element arrays, so a later caller must refill them.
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
 * Four points trace the rectangular density: zero at a, 1/(b - a) just inside both ends, and zero
 * at b. For a = 2, b = 8 this gives x = 2, 2.0002, 7.9992, 8 with densities 0, 1/6, 1/6, 0.
 */
public void fillProbTable() {
	int size = 4;
	double xmin = getParameters()[0];
	double xmax = getParameters()[1];
	double[] xval = new double[size];
	double[] pval = new double[size];

 	xval[0] = xmin;
 	pval[0] = 0.;
 	// The inner points are moved in by 1e-4 of |a| and |b|, so with a = 0 the first two x values
 	// coincide.
 	xval[1] = xmin + 0.0001*Math.abs(xmin);
 	pval[1] = 1./(xmax-xmin);
 	xval[2] = xmax - 0.0001*Math.abs(xmax);
 	pval[2] = 1./(xmax-xmin);
 	xval[3] = xmax;
 	pval[3] = 0.;

    setXvalues(xval);
	setPQUvalues(pval);
	return;
}

/**
 * When a equals b the distribution is a single point, and that value is returned without calling
 * the quantile function.
 */
public double bepXfromP(double prob, int[] iwarning) {
	double min = getParameters()[0];
	double max = getParameters()[1];
	if (min == max) return getParameters()[0];
  	return uniform.quantile(prob, min, max);
}
}
