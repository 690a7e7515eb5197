/*
 * Models a Student t distribution with location m and scale sigma as a Stochast. Parameters nu, m
 * and sigma enter as strings with value types, and updateParameters resolves them. Moments then
 * come either from a closed form or from a sampled density. The private fillProbTable writes a
 * 1000-point grid of x and density values into the inherited x and PQU arrays. calcMoments,
 * getPlotData and the heavy-tailed branch of ParametersToMoments read that grid, and calcMoments
 * and getPlotData then shrink both arrays to one element.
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

public class Student extends Stochast {

	private static Logger logger = Logger.getLogger(Student.class.getName());
	private static AsciiOut as_exp = new AsciiOut("0.000E00",9);;
	/**
	 * Parameter count (nu, m, sigma); the fourth slot of each four-element array is padding.
	 */
	private static int NPAR = 3; 

	public Student() {
		setDistrTypeNumber( STUDENT );
		setDistrType( Stochast.getCHOICE_DISTR()[getDistrTypeNumber()] );
		setDisplayType( DISPLAY_PARAMETERS );
		setNpar(NPAR);
	}
	/**
	 * params must hold at least NPAR values in the order nu, m, sigma. Each becomes a
	 * constant-typed string, slot 3 is padded with 0.0, and updateParameters resolves them before
	 * the moments are computed.
	 */
	public Student(String parameterName, double[] params, int[] iwarning) throws CreateStochException {
		try {
			setDistrTypeNumber( STUDENT );
			setDistrType( Stochast.getCHOICE_DISTR()[getDistrTypeNumber()] );
			setName(parameterName);
			setInputMode(PARAMETERS); // parameterinput
			String[] valf = new String[4];
			int[] valt = new int[4];
			for (int i = 0; i < NPAR; i++) {
				valf[i] = Double.toString(params[i]);
				valt[i] = PTVALUE; // value constant
			}
			for (int i = NPAR; i < 4; i++) {
				valf[i] = Double.toString(0.0);
				valt[i] = PTVALUE;
			}
			setDisplayType(DISPLAY_PARAMETERS);
			setNpar(NPAR);
			setParametric(false);
			setValfunc(valf);
			setValtype(valt);
			updateParameters(this, iwarning);
			setSwitchOnOff(true);
			calcMoments();
		} catch (UpdateParameterException e) {
			String m = getDistrType() + ": " + IFileConstants.NEWLINE_TOKEN
					+ e.getMessage();
			iwarning[0] = e.getWarningNumber();
			throw new CreateStochException(m, e.getFatalNumber(),
					iwarning[0]);
		}
	}
	/**
	 * The value strings may use types other than constants, so updateParametric runs after the
	 * parameters are resolved instead of parametric being forced to false.
	 */
	public Student(String parameterName, String[] valfunc, int[] valtype, int[] iwarning) throws CreateStochException {
		try {
			setDistrTypeNumber( STUDENT );
			setDistrType( Stochast.getCHOICE_DISTR()[getDistrTypeNumber()] );
			setName(parameterName);
			setInputMode(PARAMETERS); // parameterinput
			setDisplayType(DISPLAY_PARAMETERS);
			setNpar(NPAR);
			setValfunc(valfunc);
			setValtype(valtype);
			updateParameters(this, iwarning);
			updateParametric();
			setSwitchOnOff(true);
			calcMoments();
		} catch (UpdateParameterException e) {
			String m = getDistrType() + ": " + IFileConstants.NEWLINE_TOKEN
					+ e.getMessage();
			iwarning[0] = e.getWarningNumber();
			throw new CreateStochException(m, e.getFatalNumber(),
					iwarning[0]);
		}
	}
	public Student(Student st) {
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
	/** check parameters: returns true if parameters are valid
	 */
	public boolean checkParameters( int mode, double[] newParam, String filename) {
		boolean b = false;
		if ( mode == PARAMETERS ) {   // nu and sigma must be positive
			b = (newParam[0] > 0); // nu
			b = b && (newParam[2] > 0); // sigma			
		}
		return b;
	}
	/**
	 * Define strings for input field
	 */
	public String[] getFieldText(int mode) {
		String str[] = new String[NPAR];
		str[0] = "nu";
		str[1] = "m";
		str[2] = "sigma";
		return str;
	}
	/**
	 * Return file extension
	 */
	public String getFileExtension() {
		return "";
	}
	/**
	 * Computes moments from distribution parameters
	 */
	public double [] ParametersToMoments( double [] newParam, int[] iwarning ) throws ParToMomException  {
		double [] mom = new double[4];
		mom[0] = newParam[1];  // expectation 
		// Closed form for nu > 2: sigma*sqrt(nu/(nu-2)), so nu = 4 and sigma = 1 give sqrt(2),
		// about 1.414.
		if ( newParam[0] > 2. ) {    // second moment
			mom[0] = newParam[1];  // expectation 
			mom[1] = newParam[2] * Math.sqrt(newParam[0]/(newParam[0]-2.) );
		} else {                    // compute second moment numerically
			// Otherwise the spread comes from the finite grid for newParam, which cuts the tails
			// at ten scales; for nu <= 1 the expectation is also taken from the grid instead of m.
			fillProbTable(newParam);
			double [] xval = getXvalues();
			double [] pval = getPQUvalues();
			int len = xval.length;
			if ( newParam[0] >1. ) {         // nu > 1, expectation exists
				mom[0] = newParam[1];  // expectation 
				if (len > 0) {
					mom[1] = Math.sqrt(Stochast.calcMoment(2, xval, pval));
				} else {
					mom[1] = 0.;
				}				
			} else {                    // no 2nd moment, compute everthing
				if (len > 0) {
					mom[0] = Stochast.calcExpectation(xval, pval);
					mom[1] = Math.sqrt(Stochast.calcMoment(2, xval, pval));
				} else {
					mom[0] = 0.;
					mom[1] = 0.;
				}				
			}
		}
		mom[2] = 0.; // skewness
		mom[3] = 0.; // kurtosis
		return mom;
	}
	/**
	 * Computes distribution parameters from moments
	 */
	public double[] MomentsToParameters( double [] newMoments, int[] iwarning) throws MomToParException {
		// Always throws, since b stays false: the conversion is reported as unsupported with fatal
		// number 100 and warning 1.
		double[] param = new double[4];
		boolean b = false;
		if ( ! b ) {
			String m = "Cannot convert moments to parameters for "
				+ Stochast.getCHOICE_DISTR()[getDistrTypeNumber()];
			iwarning[0] = 1;
			throw new MomToParException(m, 100, iwarning[0]);
		}
		return param;
	}
	/**
	 * calculate moments numerically
	 */
	public void calcMoments() {
		// Samples the current parameters and derives expectation and spread from the grid, then
		// replaces both arrays with one-element arrays so the 1000-point table is not kept.
		fillProbTable();
		double [] mom = new double[4];
		double [] xval = getXvalues();
		double [] pval = getPQUvalues();	
		int len = xval.length;
		if (len > 0) {
			mom[0] = Stochast.calcExpectation(xval, pval);
			mom[1] = Math.sqrt(Stochast.calcMoment(2, xval, pval));
		} else {
			mom[0] = 0.;
			mom[1] = 0.;
		}				
		mom[2] = 0.; // skewness
		mom[3] = 0.; // kurtosis
		setXvalues(new double[1]);
		setPQUvalues(new double[1]);
	}
	/** Get AsString representation for get Table
	 * @return parameters <Code>String[]</Code>
	 */
	public String [] getParametersAsString() {
		// Seven columns: the formatted expectation and standard deviation, the three parameter
		// strings as entered, and dashes for two unused columns.
		String [] paramString = new String[7];
		// expectation and standard deviation
		String [] valfunc = getValfunc();
		double [] moments = getMoments();
		paramString[0] = as_exp.format(moments[0]);
		paramString[1] = as_exp.format(moments[1]);
		paramString[2] = valfunc[0];
		paramString[3] = valfunc[1];
		paramString[4] = valfunc[2];
		paramString[5] = "-";
		paramString[6] = "-";
		return paramString;
	}
	/**
	 * Tells the object to put itself in string format
	 * 
	 * @return Stochast as <Code>String</Code>
	 */
	public String toString() {
		return "Stochast " + this.getName();
	}	
	/**
	 * The class to table in tabular format
	 * 
	 * @return Stochast in tabular format
	 */
	public String toTable(int[] iwarning) throws MomToParException {
		String s = "";
		double[] values = new double[4];
		s = "Stochast : " + getName() + " " + getSwitchOnOff() + " "
		+ getDistrType();
		// A moment-input stochast cannot be listed, because moments cannot be converted back to
		// parameters.
		if (getInputMode() == MOMENTS) { // momentinput
			String m = "Cannot convert moments to parameters for "
				+ Stochast.getCHOICE_DISTR()[getDistrTypeNumber()];
			iwarning[0] = 1;
			throw new MomToParException(m, 100, iwarning[0]);
		}
		// format values
		values = getParameters();
		s = s + " " + values[0] + " " + values[1] + " " + values[2];
		s = s + " " + values[3];
		s = s + " " + getInputMode() + " " + getDistrFile();
		return s;
	}
	public boolean isGraphAvailable() {
		return true;
	} 
	/**
	 * get x and probability density arrays
	 */
	public double[][] getPlotData() {
		// Row 0 gets x and row 1 the density, copied before the stored table is dropped.
		fillProbTable();
		double [] argx = getXvalues();
		double [] argpqu = getPQUvalues();
		int numberOfRows = argx.length;
		double [][] data = new double[2][numberOfRows];
		for (int i=0;i<numberOfRows;i++) data[0][i] = argx[i]; 
		for (int i=0;i<numberOfRows;i++) data[1][i] = argpqu[i]; 

		setXvalues(new double[1]);
		setPQUvalues(new double[1]);
		return data;
	}
	public void fillProbTable() {
		fillProbTable(getParameters());
	}
	/**
	 * 1000 equally spaced points span m +/- 10 sigma; m = 0 and sigma = 1 give -10 to 10 in steps
	 * of 20/999, about 0.02002. Each density is the standard t density at (x - m)/sigma divided by
	 * sigma, which keeps the area at one.
	 */
	private void fillProbTable(double[] par) {
		int size = 1000;
		double ndof = par[0];
		double mean = par[1];
		double sigma = par[2];
		double xmin = mean - 10*sigma;
		double xmax = mean + 10*sigma;
		double dx = (xmax-xmin)/(size-1);
		double [] xval = new double[size];
		double [] pval = new double[size];
		xval[0] = xmin;
		pval[0] = prob2b.stochastic.types.distlib.student_t.density((xval[0]-mean)/sigma,ndof)/sigma;
		for (int i=1;i<size;i++) {
			xval[i] = xval[i-1] + dx;
			pval[i] = prob2b.stochastic.types.distlib.student_t.density((xval[i]-mean)/sigma,ndof)/sigma;
		}
		setXvalues(xval);
		setPQUvalues(pval);
	}
	/**
	 * Scales the standard t quantile of d: x = sigma*q + m, so d = 0.5 gives q = 0 and x = m.
	 */
	public double bepXfromP(double d, int[] iwarning) {
		double ndof = getParameters()[0];
		double mean = getParameters()[1];
		double sigma = getParameters()[2];
		double x = sigma*prob2b.stochastic.types.distlib.student_t.quantile ( d, ndof ) + mean;
		return x;
	}
}
