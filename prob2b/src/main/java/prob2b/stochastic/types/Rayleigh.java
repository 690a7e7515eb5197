/*
 * Models a shifted Rayleigh distribution with a scale alfa and a shift epsilon, and converts in
 * both directions between these two parameters and the mean and standard deviation. The
 * value-taking constructors set the type fields and store four value strings with their types, let
 * updateParameters in Stochast resolve them, and then call calcMoments. fillProbTable lays a
 * 1000-point density grid into the shared x and probability tables. calcMoments and getPlotData
 * each call it, read the tables and then shrink them to one-element arrays, so the grid exists
 * only during those calls. Quantiles come from the rayleigh library class.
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
import prob2b.stochastic.types.distlib.rayleigh;

public class Rayleigh extends Stochast {
	private static Logger logger = Logger.getLogger(Rayleigh.class.getName());

	/**
	 * Shared formatter for the numeric columns of getParametersAsString, with pattern 0.000E00 and
	 * width 9.
	 */
	private static AsciiOut as_exp = new AsciiOut("0.000E00", 9);

	// number of parameters
	private static int NPAR = 2;

    //***********************************************************************

	/**
	 * Creates new Rayleigh, default
	 */
	public Rayleigh() {

		// The type number is set first because the name lookup on the next line indexes the
		// distribution choice table with it.
		setDistrTypeNumber (RAYLEIGH) ;
		setDistrType (Stochast.getCHOICE_DISTR()[getDistrTypeNumber()]) ;
		setDisplayType (DISPLAY_MOMPAR);
		setNpar (NPAR);

	}
	
	

	/**
	 * Creates new Rayleigh, interface#1
	 * 
	 * @param parameterName
	 * @param inputmode
	 * @param params
	 * @param iwarning
	 * @throws CreateStochException
	 */
	public Rayleigh(String parameterName, int inputmode, double[] params, int[] iwarning) throws CreateStochException {

		try {

			setDistrTypeNumber (RAYLEIGH) ;
			setDistrType (Stochast.getCHOICE_DISTR()[getDistrTypeNumber()]) ;
			setName (parameterName);
			setInputMode (inputmode);
			String[] valf = new String[4];
			int[] valt = new int[4];

			// params must hold at least alfa and then epsilon. These become text in the four-slot
			// value list, the unused slots 2 and 3 get "0.0", and every slot is marked PTVALUE.
			for (int i=0; i<NPAR; i++){
				valf[i] = Double.toString(params[i]);
				valt[i] = PTVALUE;
			}
			for (int i=NPAR; i<4; i++){
				valf[i] = Double.toString(0.0);
				valt[i] = PTVALUE;
			}

			setDisplayType (DISPLAY_MOMPAR);
			setNpar (NPAR);
			// The parametric flag is forced to false here, whereas the string-based constructor
			// derives it through updateParametric.
			setParametric (false);
			setValfunc (valf);
			setValtype (valt);
			// updateParameters must run before calcMoments, since calcMoments builds its density
			// grid from the resolved parameters and moments.
			updateParameters(this, iwarning);
			setSwitchOnOff (true);
			calcMoments();

		} catch (UpdateParameterException e) {
			// The failure is rewrapped with the distribution name prefixed, and its warning number
			// is also passed back through iwarning[0], so iwarning needs at least one element.
			String message = getDistrType()+": "+IFileConstants.NEWLINE_TOKEN+e.getMessage();
			iwarning[0] = e.getWarningNumber();
			throw new CreateStochException(message, e.getFatalNumber(), iwarning[0]);
		}

	}

	
	
	/**
	 * Creates new Rayleigh, interface#2
	 * 
	 * @param parameterName
	 * @param inputmode
	 * @param valfunc
	 * @param valtype
	 * @param iwarning
	 * @throws CreateStochException
	 */
	public Rayleigh(String parameterName, int inputmode, String[] valfunc, int[] valtype, int[] iwarning) throws CreateStochException {

		try {

			setDistrTypeNumber (RAYLEIGH) ;
			setDistrType (Stochast.getCHOICE_DISTR()[getDistrTypeNumber()]) ;
			setName (parameterName);
			setInputMode (inputmode);
			setDisplayType (DISPLAY_MOMPAR);
			setNpar (NPAR);
			setValfunc (valfunc);
			setValtype (valtype);
			updateParameters(this, iwarning);
			updateParametric();
			setSwitchOnOff (true);
			calcMoments();

		} catch (UpdateParameterException e) {
			String message = getDistrType()+": "+IFileConstants.NEWLINE_TOKEN+e.getMessage();
			iwarning[0] = e.getWarningNumber();
			throw new CreateStochException(message, e.getFatalNumber(), iwarning[0]);
		}

	}

	
	
	/**
	 * Copy constructor
	 * Creates new Rayleigh by copying an existing Rayleigh
	 * @param st
	 */
	public Rayleigh(Rayleigh st) {

		// Each property of st is passed through its setter, including the current tables and the
		// moments, so nothing is recalculated.
		setDistrTypeNumber (st.getDistrTypeNumber());
		setDistrType (st.getDistrType());
		setName (st.getName());
		setInputMode (st.getInputMode());
		setDisplayType (st.getDisplayType());
		setNpar (st.getNpar());
		setValfunc (st.getValfunc());
		setValtype (st.getValtype());
		setParametric (st.isParametric());
		setParameters (st.getParameters());
		setMoments (st.getMoments());
		setSwitchOnOff (st.getSwitchOnOff());
		setDistrFile(st.getDistrFile());
		setPQUvalues(st.getPQUvalues());
		setXvalues (st.getXvalues());

	}



	//**********************************************************************

	public boolean checkParameters(int mode, double[] newParam, String filename){

		// check if values are OK for given distribution type
		if (mode==FILE) {
			// File input is rejected outright.
			return false;

		} else if (mode==PARAMETERS){ 
			// In parameter mode only alfa must be positive, and the shift may take any value.
			if (newParam[0] > 0) {
				return true;
			} else {
				return false;
			}
		} else {
			// Any other mode holds moments, where the standard deviation at index 1 must be
			// positive and the mean is not checked.
			if (newParam[1] > 0) {
				return true;
			} else {
				return false;
			}
		}				
	}

	
	
	/**
	 * Gets the text strings for the fields to be displayed under a certain inputmode
	 * @param mode
	 * @return the field texts
	 */
	public String[] getFieldText(int mode) {
		String[] str = new String[NPAR];
		
		if (mode==PARAMETERS) {							
			str[0] = "alfa";  
			str[1] = "epsilon";  
		} else {
			str[0] = "mean";  
			str[1] = "st.dev.";
		}  

		return str;
	}

	

	public String getFileExtension(){
		return "";
	}
	
	
	
	/**
	 * calculate moments from given parameters
	 * @param iwarning
	 * @return the moments
	 * @throws ParToMomException 
	 */
	public double[] ParametersToMoments(double[] newParam, int[] iwarning) throws ParToMomException {

		double mom[] = new double[4];

		// Mean is shift plus alfa·sqrt(pi/2), and st.dev. is alfa·sqrt((4−pi)/2). For alfa=2 and
		// epsilon=1 this gives mean 3.5066 and st.dev. 1.3103. The last two slots stay zero.
		mom[0] = newParam[1] + newParam[0] * Math.sqrt(Math.PI/2.0);
		mom[1] = newParam[0] * Math.sqrt((4 - Math.PI)/2.0) ;
		mom[2] = 0.0 ;
		mom[3] = 0.0 ;

		return mom;
	}

	
	
	/**
	 * calculate parameters from given moments
	 * @param iwarning
	 * @return parameters
	 * @throws MomToParException 
	 */
	public double[] MomentsToParameters(double[] newMoments, int[] iwarning) throws MomToParException {

		double param[] = new double[4];

		// Inverts ParametersToMoments: alfa=sqrt(2)·sd/sqrt(4−pi), and epsilon is the mean minus
		// sqrt(pi)·sd/sqrt(4−pi), which equals alfa·sqrt(pi/2). Mean 3.5066 with sd 1.3103 returns
		// alfa 2.0 and epsilon 1.0.
		param[0] = Math.sqrt(2) * newMoments[1] / Math.sqrt( (4 - Math.PI) ) ;
		param[1] = newMoments[0] - Math.sqrt(Math.PI) * newMoments[1] / Math.sqrt( (4 - Math.PI) );
		param[2] = 0.0 ;
		param[3] = 0.0 ;

		return param;
	}

	
	
	/**
	 * Calculates the moments numerically (standard: mean, stdev, 0., 0.)
	 * from the table data (x,p), which are filled first and cleared afterwards.
	 * Input: stochast.xvalues and stochast.pvalues
	 */
	public void calcMoments() {

		// The grid is built fresh from the current parameters and moments before it is integrated.
		fillProbTable();	

		double[] mom = new double[4];
		double[] xval = getXvalues();
		double[] pval = getPQUvalues();
		int len = xval.length;

		// An empty table leaves the mean and st.dev. at zero.
		if (len > 0) {			// fill moments
			mom[0] = Stochast.calcExpectation(xval, pval);
			mom[1] = Math.sqrt(Stochast.calcMoment(2, xval, pval));
		} else {
			mom[0] = 0.;
			mom[1] = 0.;
		}
		mom[2] = 0.;						
		mom[3] = 0.;						

		// Because the tables are shrunk to one element afterwards, the next reader of the grid
		// must call fillProbTable again.
		setXvalues (new double[1]);
		setPQUvalues (new double[1]);
	}

	

	/**
	 * Gets the parameters of this stochast as a string array: 
	 * Numeric values: and for all other parameters (SIGNALSET, POWERSPECTRUM, etc) the value "-"
	 * @return parameters as String
	 */
	public String[] getParametersAsString() {

		String[] paramString = new String[7];
		String[] valfunc = getValfunc();

		if (getInputMode()==PARAMETERS){
			double moments[] = getMoments();
			// When parameters were entered, the computed moments fill the first two columns and
			// the entered parameter texts the next two. Otherwise the entered moment texts come
			// first and the computed parameters follow, so columns 0–1 hold moments and 2–3 hold
			// parameters in both cases.
			paramString[0] = as_exp.format(moments[0]);
			paramString[1] = as_exp.format(moments[1]);
			paramString[2] = valfunc[0];  
			paramString[3] = valfunc[1];  
		} else {
			double parameters[] = getParameters();
			paramString[0] = valfunc[0];  
			paramString[1] = valfunc[1]; 
			paramString[2] = as_exp.format(parameters[0]);
			paramString[3] = as_exp.format(parameters[1]);
		}

		// The last three columns are placeholders.
		paramString[4] = "-";
		paramString[5] = "-";
		paramString[6] = "-";
		return paramString;
	}


	
	//---------------------------------------------------------------------

	@Override
	public String toString() {
		return "Stochast "+getName(); 
	}
	
	//---------------------------------------------------------------------
	

	public String toTable(int[] iwarning) throws MomToParException {
		String s = "";
		double values[] = new double[4];

		s = "Stochast : "+getName()+" "+getSwitchOnOff()+" "+getDistrType();

		// Moments are written in MOMENTS mode and parameters in every other mode, so the four
		// numbers match the input mode written after them.
		if (getInputMode()==MOMENTS) {
			values = getMoments();
		} else {
			values = getParameters();
		}
		s = s +" "+values[0]+" "+values[1]+" "+values[2]+" "+values[3];

		s = s +" "+getInputMode()+" "+getDistrFile();

		return s;
	}

	//---------------------------------------------------------------------
	

	public boolean isGraphAvailable() {
		return true;
	}

	
	
	//------------------------------------------------------------------------------
	
	public double[][] getPlotData() {
		
		// Unlike SlReg, the table is regenerated on each call and shrunk again before returning,
		// so the returned arrays are the only copy of the grid.
		fillProbTable();
		
		double[] argx = getXvalues();
		double[] argpqu = getPQUvalues();
		int numberOfRows = argx.length;

		double[][] data = new double[2][numberOfRows];

		for (int i=0; i<numberOfRows; i++){
			data[0][i] = argx[i];				// x-values
		}
		for (int i=0; i<numberOfRows; i++){
			data[1][i] = argpqu[i];				// pqu-values
		}
		
		setXvalues (new double[1]);
		setPQUvalues (new double[1]);
		
		return data;
	}

	//--------------------------------------------------------------------------

	public void fillProbTable(){
		
		// Compute x-values and pquv-values
		int size = 1000;
		double alfa = getParameters()[0];
		double shift = getParameters()[1];
		double mean = getMoments()[0];
		double stdev = getMoments()[1];
		
		// The grid starts at the shift, where the density begins, and aims at six standard
		// deviations above the mean. With shift 1, mean 3.5066 and st.dev. 1.3103, xmax is 11.3684
		// and dx is 10.3684/999 ≈ 0.01038.
		double xmin = shift;
		double xmax = mean + 6.0 * stdev;
		double dx = (xmax - xmin)/(size - 1);
		
		double xval[] = new double[size];
		double pval[] = new double[size];
		
		xval[0] = xmin;
		pval[0] = rayleigh.density(xval[0], alfa, shift);
		
		// The second point sits only 1e-4·alfa past the shift, to resolve the steep rise just
		// after it. Later points step by dx from there, so the last one falls dx − 1e-4·alfa short
		// of xmax.
		xval[1] = xmin + 1.0E-4 * alfa;
		pval[1] = rayleigh.density(xval[1], alfa, shift);
		
		for (int i=2;i<size;i++){
			xval[i] = xval[i-1] + dx;		
		
			pval[i] = rayleigh.density(xval[i], alfa, shift);
		}
		
		setXvalues (xval);
		setPQUvalues (pval);

	}
	
	//--------------------------------------------------------------------------
	
    /**
     * Computes the x-value (quantile) for a given probability
     * Input: probability
     * Output: x-value
     */
	public double bepXfromP(double p, int[] iwarning) {
		
		double xuit = 0.;
		double alfa = getParameters()[0];
		double shift = getParameters()[1];
		// The quantile comes directly from the library with the stored alfa and shift, and
		// iwarning is not written.
		xuit = rayleigh.quantile(p, alfa, shift);

		return xuit;	
		}
	
	//--------------------------------------------------------------------------
	

}
