package prob2b.stochastic.types;

import prob2b.file.IFileConstants;
import prob2b.file.writer.AsciiOut;
import prob2b.logging.Logger;
import prob2b.stochastic.Stochast;
import prob2b.stochastic.exception.CreateStochException;
import prob2b.stochastic.exception.MomToParException;
import prob2b.stochastic.exception.ParToMomException;
import prob2b.stochastic.exception.UpdateParameterException;
import prob2b.stochastic.types.distlib.lognormal;

/**
 * Lognormal distribution
 *
 */

public class Lognormal extends Stochast {

	private static Logger logger = Logger.getLogger(Lognormal.class.getName());
	private static AsciiOut as_exp = new AsciiOut("0.000E00", 9);
	/**
	 * NPAR sets the size of the label array and the number of values the numeric constructor
	 * copies.
	 */
	private static int NPAR = 3;

	/**
	 * Empty stochast
	 */

	public Lognormal() {
		super();
		this.setDistrTypeNumber(LOGNORMAL);
		this.setDistrType(Stochast.getCHOICE_DISTR()[this.getDistrTypeNumber()]);
		this.setDisplayType(DISPLAY_MOMPAR);
		this.setNpar(NPAR);
	}

	/**
	 * Create stochast with given name und distribution parameters. <br>
	 *
	 * @param parameterName
	 *            Stochast name
	 * @param inputmode
	 *            Input mode
	 * @param params
	 *            Parameter values
	 * @param iwarning
	 *            Warning
	 * @throws CreateStochException
	 *             Thrown when stochast can not be created
	 */

	public Lognormal(String parameterName, int inputmode, double[] params, int[] iwarning) throws CreateStochException {
		super();
		try {
			this.setDistrTypeNumber(LOGNORMAL);
			this.setDistrType(Stochast.getCHOICE_DISTR()[this.getDistrTypeNumber()]);
			this.setName(parameterName);
			this.setInputMode(inputmode);
			// Slots beyond NPAR are filled with "0.0" and type 0, so valfunc and valtype always
			// have four entries. params must hold at least NPAR values.
			String[] valf = new String[4];
			int[] valt = new int[4];
			for (int i=0; i<NPAR; i++) {
				valf[i] = Double.toString(params[i]);
				valt[i] = PTVALUE;
            }
			for (int i=NPAR; i<4; i++) {
				valf[i] = Double.toString(0.0);
				valt[i] = PTVALUE;
            }
			this.setDisplayType(DISPLAY_MOMPAR);
			this.setNpar(NPAR);
			// Numeric input is marked non-parametric here, whereas the string-based constructor
			// calls updateParametric instead.
			this.setParametric(false);
			this.setValfunc(valf);
			this.setValtype(valt);
			// The parameters are updated before the stochast is switched on. If the update fails,
			// both later steps are skipped.
			this.updateParameters(this, iwarning);
			this.setSwitchOnOff(true);
			this.calcMoments();
		} catch (UpdateParameterException e) {
			String message = getDistrType() + ": " + IFileConstants.NEWLINE_TOKEN
					+ e.getMessage();
			// iwarning is an out-parameter and needs at least one element. The warning number is
			// stored in iwarning[0] and also carried by the thrown exception.
			iwarning[0] = e.getWarningNumber();
			throw new CreateStochException(message, e.getFatalNumber(),
					iwarning[0]);
		}
	}

 	/**
		 * Create stochast with given name und distribution parameters. <br>
		 *
		 * @param parameterName
		 *            Stochast name
		 * @param inputmode
		 *            Input mode
		 * @param valfunc
		 *            Parametername
		 * @param valtype
		 *            Type of parametername
		 * @param iwarning
		 *            Warning
		 * @throws CreateStochException
		 *             Thrown when stochast can not be created
		 */

		public Lognormal(String parameterName, int inputmode, String[] valfunc, int[] valtype, int[] iwarning)
				throws CreateStochException {
			super();
			try {
				this.setDistrTypeNumber(LOGNORMAL);
				this.setDistrType(Stochast.getCHOICE_DISTR()[this.getDistrTypeNumber()]);
				this.setName(parameterName);
				this.setInputMode(inputmode);
				this.setDisplayType(DISPLAY_MOMPAR);
				this.setNpar(NPAR);
				this.setValfunc(valfunc);
				this.setValtype(valtype);
				this.updateParameters(this, iwarning);
				this.updateParametric();
				this.setSwitchOnOff(true);
				this.calcMoments();
			} catch (UpdateParameterException e) {
				String message = getDistrType() + ": " + IFileConstants.NEWLINE_TOKEN
						+ e.getMessage();
				iwarning[0] = e.getWarningNumber();
				throw new CreateStochException(message, e.getFatalNumber(),
						iwarning[0]);
			}
		}

	/**
	 * Copy constructor. <br>
	 * 
	 * @param st
	 *            Stochast
	 */

	public Lognormal(Lognormal st) {
		super();
		this.setDistrTypeNumber(st.getDistrTypeNumber());
		this.setDistrType(st.getDistrType());
		this.setName(st.getName());
		this.setInputMode(st.getInputMode());
		this.setDisplayType(st.getDisplayType());
		this.setNpar(st.getNpar());
		this.setValfunc(st.getValfunc());
		this.setValtype(st.getValtype());
		this.setParametric(st.isParametric());
		this.setParameters(st.getParameters());
		this.setMoments(st.getMoments());
		this.setSwitchOnOff(st.getSwitchOnOff());
		this.setDistrFile(st.getDistrFile());
		this.setPQUvalues(st.getPQUvalues());
		this.setXvalues(st.getXvalues());
	}

	/**
	 * Check stochastic parameter values for consistency.
	 * 
	 * @param mode
	 *            Input mode
	 * @param newParam
	 *            The parameters labda/mean, zeta/stdev, eps
	 * @param filename
	 *            Name of the file from which the data are read
	 * @return - checkFlag: true, parameter values are consistent, false,
	 *         parameter values are inconsistent
	 */

	public boolean checkParameters(int mode, double[] newParam, String filename) {
		boolean checkFlag = false;

		// Mode 2 is never accepted.
		if (mode == FILE)
			return false;

		if (mode == MOMENTS) {
			// Mode 1 holds moments: the mean must lie above the shift and the st.dev. must be
			// positive, which keeps the logarithms in MomentsToParameters finite. In other modes
			// only zeta must be positive; lambda and epsilon may take any value.
			checkFlag = newParam[0] > newParam[2];
			checkFlag = checkFlag && (newParam[1] > 0);
		} else {
			if (newParam[1] > 0)
				checkFlag = true;
			else
				checkFlag = false;
		}

		return checkFlag;
	}

	/**
	 * Create the text fields for entry of parameter or moment values.
	 * 
	 * @param mode
	 *            Für mode = 0 wird der Text für die Eingabe der
	 *            Parameter erzeugt. Für mode = 1 wird der Text für die
	 *            Eingabe der Momente erzeugt.
	 */

	public String[] getFieldText(final int mode) {
		String[] str = new String[NPAR];
		if (mode == PARAMETERS) {
			// Epsilon appears in both label sets because the shift is both the third parameter and
			// the third moment slot.
			str[0] = "labda";
			str[1] = "zeta";
			str[2] = "(shift) epsilon";
		} else {
			str[0] = "mean";
			str[1] = "st.dev.";
			str[2] = "(shift) epsilon";
		}
		return str;
	}

	/**
	 * get file extension (". in" or "")
	 *
	 * @return file extension
	 */

	public String getFileExtension() {
		return "";
	}


	/**
	 * Convert supplied parameter values to moment values. <br>
	 * 
	 * This method does not check the supplied parameter values for exceeding
	 * limits.
	 * 
	 * @param parameters
	 *            The parameters lambda, zeta and epsilon.
	 * @return moms array with moments mean, stdev, epsilon and mom4 values.
	 * @throws ParToMomException
	 *             thrown when mom values can not be calculated. Check input
	 *             values.
	 */

	public double[] ParametersToMoments(double[] parameters, int[] iwarning) throws ParToMomException  {
        //   P(0) mean   lambda
        //   P(1) stdv   zeta
        //   P(2) mom3   epsilon
		double[] mom = new double[4];

	    // moments
	    double val1 = Math.exp(parameters[0]+0.5*Math.pow(parameters[1],2));
	    // val2 is the coefficient of variation of the unshifted lognormal, so st.dev. = val1 *
	    // val2.
	    double val2 = Math.sqrt(Math.exp(Math.pow(parameters[1],2))-1);

	    // Example with lambda = 0, zeta = 1, epsilon = 0: val1 = e^0.5 = 1.6487 and val2 = sqrt(e
	    // - 1) = 1.3108, so the mean is 1.6487 and the st.dev. is 2.1612. The shift moves only the
	    // mean, not the spread.
	    mom[0] = parameters[2] + val1;			 				//mean
	    mom[1] = val1 * val2;									//st.dev,
	    mom[2] = parameters[2];									//mom3
	    mom[3] = 0.0;											//mom4

		return mom;
	}

	/**
	 * Determine parameter values of the distribution from given moments.
	 * 
	 * @param newMoments
	 *            The moments mean, stdev, epsilon.
	 * @return param Array with parameters
	 * @throws MomToParException
	 *             thrown when parameter values can not be derived from the
	 *             momentum values. Possible cause: the given moment values do
	 *             not satisfy the required conditions.
	 */

	public double[] MomentsToParameters(double[] newMoments, int[] iwarning) throws MomToParException {
	        double[] param = new double[4];

	    	// newMoments:
	    	//   P(0) mean   mean
	    	//   P(1) stdv   stdev
	        //   P(2) mom3   epsilon

	        double val1 = Math.pow(newMoments[1],2);
	        // val2 is the squared distance of the mean from the shift. A mean equal to epsilon
	        // makes it 0, and the logarithms below then give infinite lambda and zeta. In mode 1,
	        // checkParameters accepts only a mean above epsilon.
	        double val2 = Math.pow(newMoments[0]-newMoments[2],2);

	        // parameters
	        param[0] = Math.log(val2)-0.5*Math.log(val1+val2);	//lambda
	        // This is the inverse of ParametersToMoments. Mean 1.6487, st.dev. 2.1612 and epsilon
	        // 0 give val1 = 4.6708 and val2 = 2.7183, whose sum is e^2 = 7.389. So lambda = 1 - 1
	        // = 0 and zeta = sqrt(2 - 1) = 1.
	        param[1] = Math.sqrt(Math.log(val1+val2)-Math.log(val2));			//zeta
	        param[2] = newMoments[2];							//epsilon
	        param[3] = 0.0;										//mom4

		return param;
	}

	/**
	 * Does nothing for this distribution.
	 */
	public void calcMoments() {
	}

	/*
	* get parameters or moments for output
	*
	* @return String array of parameters or moments
	*/

	public String[] getParametersAsString() {
		String[] paramString = new String[7];
		String[] valfunc = getValfunc();
		// The output has seven columns. Input mode 0 puts the formatted moments in columns 0-1 and
		// the raw valfunc entries in 2-4. Other modes put the raw entries first and the formatted
		// parameters in 2-3. Epsilon is always valfunc[2] in column 4.
		if (getInputMode() == PARAMETERS){
			double[] moments = getMoments();
			paramString[0] = as_exp.format(moments[0]);
			paramString[1] = as_exp.format(moments[1]);
			paramString[2] = valfunc[0];
			paramString[3] = valfunc[1];
			paramString[4] = valfunc[2];
		} else {

			double[] parameters = getParameters();
			paramString[0] = valfunc[0];
			paramString[1] = valfunc[1];
			paramString[2] = as_exp.format(parameters[0]);
			paramString[3] = as_exp.format(parameters[1]);
			paramString[4] = valfunc[2];
		}
		paramString[5] = "-";
		paramString[6] = "-";

		return paramString;
	}

	/**
	 * Show contents of this object as string. <br>
	 * 
	 * @return String representation of this stochastic object.
	 */

	@Override
	public String toString() {
		return "Stochast " + this.getName();
	}

	/**
	 * Fill one row of the parameter table
	 * 
	 * @param iwarning
	 *            warning text
	 * @throws MomToParException
	 *             Error in Stochast
	 * @return the generated table row
	 */

	public String toTable(int[] iwarning) throws MomToParException {
		String s = "";
		double[] values = new double[4];

		s = "Stochast : " + this.getName() + " " + this.getSwitchOnOff() + " "
				+ this.getDistrType();
		// Input mode 1 writes the moments and any other mode writes the parameters. Both arrays
		// have four entries, and all four are printed.
		if (this.getInputMode() == MOMENTS)
			values = this.getMoments();
		else
			values = this.getParameters();
		s += " " + values[0] + " " + values[1] + " " + values[2] + " "
				+ values[3];
		s += " " + this.getInputMode() + " " + this.getDistrFile();
		return s;
	}

	/**
	 * Check, if stochast type supports graphical plot
	 *
	 * @return true, if it is supported
	 */

	public boolean isGraphAvailable() {
		return true;
	}

	/**
	 * Get table XVAL, PQUVAL for plot
	 *
	 * @return table XVAL, PQUVAL
	 */

	public double[][] getPlotData() {
		int distFileSize;
		double[] argx;
		double[] argpqu;

		fillProbTable();
		argx = getXvalues();
		argpqu = getPQUvalues();

		distFileSize = argx.length;

		// Row 0 holds the x values and row 1 holds the density at each x.
		double[][] data = new double[2][distFileSize];
		for (int i=0; i<distFileSize; i++){
			data[0][i] = argx[i];
		}
		for (int i=0; i<distFileSize; i++) {
			data[1][i] = argpqu[i];
		}

        // After copying, the 1000-entry tables are replaced by one-element arrays so they are not
        // kept on the object. The next call rebuilds them.
        setXvalues(new double[1]);
        setPQUvalues(new double[1]);

        return data;
	}

	/**
	 * Create or read statistic ranges of this stochast.
	 * <br>
	 * Used stochast parameters must have been set previously.
	 */

	public void fillProbTable() {
		int i;
		int MMAX = 1000;
		double xmin;
		double xmax;
		double sum;

		// This reads moments, not parameters, because the density and quantile routines take the
		// mean, st.dev. and shift. A zero st.dev. falls back to the deterministic table.
		double stdev = getMoments()[1];
		if (stdev != 0) {
			double dx;
			double[] xval = new double[MMAX];
			double[] pval = new double[MMAX];

			double mean = getMoments()[0];
			double epsi = getMoments()[2];

			// The table starts 0.01% above a positive shift because the shifted density involves
			// ln(x - epsilon), which is undefined at x = epsilon. It ends 10 st.dev. above the
			// mean to cover the long right tail.
			xmin = 1.0001 * epsi;
			xmax = mean + 10*stdev;

			// 999 steps between 1000 points, so the last point reaches xmax. Example: epsilon 0,
			// mean 1.6487 and st.dev. 2.1612 give xmax = 23.26 and dx of about 0.0233.
			dx = (xmax - xmin) / (MMAX-1);

			// fill value arrays
			xval[0] = xmin;
			pval[0] = lognormal.density(xmin,mean,stdev,epsi);
			sum = xval[0]*pval[0]*dx;
			for (i=1; i<MMAX; i++){
				xval[i] = xval[i-1]+dx;
				pval[i] = lognormal.density(xval[i],mean,stdev,epsi);
				sum += xval[i]*pval[i]*dx;
			}

			setXvalues(xval);
			setPQUvalues(pval);

		} else
			Stochast.fillDetProbTable(this);
	}

	/**
	 * Calculate the quantile value for the given exceedance probability of this
	 * lognormal distributed stochast.
	 * 
	 * @param pg
	 *            Exceedance probability, for which the quantile value is to be
	 *            calculated, 0 < pg < 1.
	 * @param iwarning
	 *            Warning
	 * @return Quantile value for the given exceedance probability.
	 */

	public double bepXfromP(double pg, int[] iwarning) {
		double quant;

		double stdev = getMoments()[1];
		// A zero st.dev. is a deterministic value: the mean is returned for every pg, and the
		// quantile routine is not called.
		if (stdev == 0)
			return getMoments()[0];

		double mean = getMoments()[0];
		double epsi = getMoments()[2];
		quant = lognormal.quantile(pg, mean, stdev, epsi);

		return quant;
	}

}
