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
* Normal distribution
*
*/

public class Normal extends Stochast {

	private static Logger logger = Logger.getLogger(Normal.class.getName());
	private static AsciiOut as_exp = new AsciiOut("0.000E00", 9);
	/**
	 * NPAR sets the size of the label array and the number of values the numeric constructor
	 * copies.
	 */
	private static int NPAR = 2;

	/**
	 * Empty stochast
	 */

	public Normal() {
		super();
		this.setDistrTypeNumber(NORMAL);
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

	public Normal(String parameterName, int inputmode, double[] params, int[] iwarning) throws CreateStochException {
		super();
		try {
			this.setDistrTypeNumber(NORMAL);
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
	public Normal(String parameterName, int inputmode, String[] valfunc, int[] valtype, int[] iwarning)
			throws CreateStochException {
		super();
		try {
			this.setDistrTypeNumber(NORMAL);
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
	public Normal(Normal st) {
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
	 *            The parameters mean/mean, st.dev./stdev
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

		// In every mode except 2, only a positive st.dev. is required; the mean may take any
		// value.
		if (newParam[1] > 0)
			checkFlag = true;
		else
			checkFlag = false;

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
		// Both modes show the same labels because the parameters and moments coincide.
		if (mode == PARAMETERS) {
			str[0] = "mean";
			str[1] = "st.dev.";
		} else {
			str[0] = "mean";
			str[1] = "st.dev.";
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
	 *            The parameters mean, stdev.
	 * @return moms array with moments mean, stdev and two zero values.
	 * @throws ParToMomException
	 *             thrown when mom values can not be calculated. Check input
	 *             values.
	 */
	public double[] ParametersToMoments(double[] parameters, int[] iwarning) throws ParToMomException  {
        //   P(0) mean   mean
        //   P(1) stdv   stdev
		double[] mom = new double[4];

	    // This is an identity mapping: the parameters already are the mean and st.dev. Slots 2 and
	    // 3 are set to zero to keep the four-entry layout used by the other distributions.
	    mom[0] = parameters[0];
	    mom[1] = parameters[1];
	    mom[2] = 0.0;
	    mom[3] = 0.0;
		return mom;
	}

	/**
	 * Determine parameter values of the distribution from given moments.
	 *
	 * @param newMoments
	 *            The moments mean, stdev.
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

        param[0] = newMoments[0];
        // This is the inverse, again an identity. The st.dev. is not checked here.
        param[1] = newMoments[1];
        param[2] = 0.0;
        param[3] = 0.0;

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
		// The output has seven columns. Mode 0 puts the formatted moments in columns 0-1 and the
		// raw valfunc entries in 2-3. Other modes put the raw entries first and the formatted
		// parameters in 2-3. Columns 4-6 are "-" because there is no third parameter.
		if (getInputMode() == PARAMETERS){
			double[] moments = getMoments();
			paramString[0] = as_exp.format(moments[0]);
			paramString[1] = as_exp.format(moments[1]);
			paramString[2] = valfunc[0];
			paramString[3] = valfunc[1];
		} else {

			double[] parameters = getParameters();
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

		// For this distribution the parameters and moments hold the same mean and st.dev., so the
		// table reads the parameters directly. A zero st.dev. falls back to the deterministic
		// table.
		double stdev = getParameters()[1];
		if (stdev != 0) {
			double dx;
			double[] xval = new double[MMAX];
			double[] pval = new double[MMAX];

			double mean = getParameters()[0];

			// The range is mean ± 4 st.dev., covered by 1000 points in 999 steps. Example: mean 10
			// and st.dev. 2 give xmin = 2, xmax = 18 and dx = 16/999, about 0.0160.
			xmin = mean - 4*stdev;
			xmax = mean + 4*stdev;

			dx = (xmax - xmin) / (MMAX-1);

			// fill value arrays
			xval[0] = xmin;
			pval[0] = normal.density(xval[0],mean,stdev);
			for (i=1; i<MMAX; i++){
				xval[i] = xval[i-1]+dx;
				pval[i] = normal.density(xval[i],mean,stdev);
			}

			setXvalues(xval);
			setPQUvalues(pval);
		} else
			Stochast.fillDetProbTable(this);
	}

	/**
	 * Calculate the quantile value for the given exceedance probability of this
	 * normal distributed stochast.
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

		double stdev = getParameters()[1];
		// A zero st.dev. is a deterministic value: the mean is returned for every pg, and the
		// quantile routine is not called.
		if (stdev == 0)
			return getParameters()[0];

		double mean = getParameters()[0];
		quant = normal.quantile(pg, mean, stdev);

		return quant;
	}

}
