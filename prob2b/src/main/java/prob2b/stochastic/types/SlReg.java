/*
 * Holds a distribution given only as a table of x-values with their point probabilities, and it
 * has no parameters because NPAR is 0. calcMoments sums the mean and standard deviation from the
 * tables, and it changes nothing while the x table is null, as it is right after the named
 * constructor. Conversions between parameters and moments always throw, and toTable accepts only
 * the internal input mode. bepXfromP turns the point probabilities into a running sum and returns
 * the tabulated x nearest to the requested probability. getPlotData returns the stored tables as
 * they are.
 */
package prob2b.stochastic.types;

import prob2b.exception.ProboxException;
import prob2b.file.IFileConstants;
import prob2b.file.writer.AsciiOut;
import prob2b.logging.Logger;
import prob2b.stochastic.Stochast;
import prob2b.stochastic.exception.MomToParException;
import prob2b.stochastic.exception.ParToMomException;

/**
 * Special stochast that stores tabulated x-values and probabilities.
 */
public class SlReg extends Stochast  implements IFileConstants {
	private static Logger logger = Logger.getLogger(SlReg.class.getName());

	private static AsciiOut as_exp = new AsciiOut("0.000E00", 9);

	private static int NPAR  = 0;

	
	
	
	//--------------------------------------------------------------------------

	/**
	 * Creates new SlReg, default
	 */
	public SlReg() {
		
		setDistrTypeNumber (SLREG);
		setDistrType (Stochast.getCHOICE_DISTR()[getDistrTypeNumber()]) ;
		setDisplayType (DISPLAY_INTERN);
		setNpar (NPAR);
	}

	//--------------------------------------------------------------------------

	/**
	 * Creates new SlReg
	 * 
	 * @param parameterName
	 * @param iwarning
	 */
	public SlReg(String parameterName, int[] iwarning){ 
		
		setDistrTypeNumber (SLREG);
		setDistrType (Stochast.getCHOICE_DISTR()[getDistrTypeNumber()]) ;
		setInputMode (INTERN);
		setName (parameterName);

		String[] valf = new String[4];
		int[] valt = new int[4];
		// Since NPAR is 0, this loop fills all four value slots with "0.0" and PTVALUE.
		for (int i=NPAR; i<4; i++){
			valf[i] = Double.toString(0.0);
			valt[i] = PTVALUE;
		}
		setDisplayType (DISPLAY_INTERN);
		setNpar (NPAR);
		setParametric (false);
		setValfunc (valf);
		setValtype (valt);
		setSwitchOnOff (true);
		// The tables start as null, so the calcMoments call below leaves the moments as they were.
		// Moments are computed only by a later calcMoments call, once tables are stored.
		double[] xval = null;
		setXvalues (xval);
		setPQUvalues (null);
		calcMoments();
	}

	//--------------------------------------------------------------------------

	/**
	 * Copy constructor
	 * Creates new SlReg by copying an existing SlReg
	 * @param st
	 */
	public SlReg(SlReg st) {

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

	//--------------------------------------------------------------------------

	
	public boolean checkParameters(int mode, double[] newParam, String filename){

		// no possible inconsistency
		if (mode == INTERN) {
			// Only the internal table mode passes, and every other mode is rejected.
			return true;
		} else {
			return false;	
			
		}
	}

	//--------------------------------------------------------------------------

	
	public String[] getFieldText() {
		
		// A single label, the same for every input mode.
		String[] str = new String[1];
		
		str[0] = "filename";

		return str;
		
	}
	
	//--------------------------------------------------------------------------


	public String getFileExtension(){
		
		return "";
	}
	
	//--------------------------------------------------------------------------

	public double[] ParametersToMoments(double[] newParam, int[] iwarning) throws ParToMomException {
		
		double mom[] = new double[4];
		boolean valid = false;		
		// Always throws, with fatal number 100 and iwarning[0] set to 1.
		if (!valid){				// stop!
			String message = "Cannot convert parameters to moments for "+Stochast.getCHOICE_DISTR()[getDistrTypeNumber()];
			iwarning[0] = 1;
			throw new ParToMomException(message, 100, iwarning[0]);
		} 
	
		return mom;	
	}

	//--------------------------------------------------------------------------

	public double[] MomentsToParameters(double[] newMoments, int[] iwarning) throws MomToParException {
		
		double param[] = new double[4];
		boolean valid = false;
		// Likewise always throws, so no parameters can be derived from moments for a table.
		if (!valid){				// stop!
			String message = "Cannot convert moments to parameters for "+Stochast.getCHOICE_DISTR()[getDistrTypeNumber()];
			iwarning[0] = 1;
			throw new MomToParException(message, 100, iwarning[0]);
		} 
		
		
		return param;		
		
	}

	//--------------------------------------------------------------------------

	public void calcMoments() {

		double[] xval = getXvalues();
		double[] pquval = getPQUvalues();
		// A null x table leaves the stored moments unchanged, and so does an empty one.
		if (xval!=null) {
			double[] mom = new double[4];
			int len = xval.length;

			if (len > 0) {			// fill moments

				// The probabilities are used as point masses paired by index with xval, without
				// dividing by their sum, so pquval needs at least len entries. For x {1,2,3} with
				// p {0.2,0.5,0.3}, the mean is 2.1, the variance 0.49 and the st.dev. 0.7.
				double mean = 0.;
				for (int i=0; i<len; i++){
					mean = mean + xval[i] * pquval[i];
				}
				double stdev2 = 0.;
				for (int i=0; i<len; i++){
					stdev2 = stdev2 + Math.pow((xval[i]-mean), 2.0) * pquval[i];
				}
				mom[0] = mean;
				mom[1] = Math.sqrt(stdev2);
				mom[2] = 0.;						
				mom[3] = 0.;
				setMoments (mom);
			} 
		}
	}

	//--------------------------------------------------------------------------

	
	public String[] getParametersAsString() {

		String[] paramString = new String[7];

		// Both moment columns come from the stored moments, the parameter columns hold dashes, and
		// the file name goes in the last column.
		paramString[0] = as_exp.format(getMoments()[0]);
		paramString[1] = as_exp.format(getMoments()[1]);
		paramString[2] = "-";
		paramString[3] = "-";
		paramString[4] = "-";
		paramString[5] = "-";
		paramString[6] = getDistrFile();
		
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
		// Only the internal table input mode, which checkParameters accepts, gives a row, with four
		// zeros where parameter values would go.
		if (getInputMode() != INTERN) {								// stop!
			String message = "Cannot convert parameters from/to moments for "+Stochast.getCHOICE_DISTR()[getDistrTypeNumber()];
			iwarning[0] = 1;
			throw new MomToParException(message, 100, iwarning[0]);
		} else {
			
			s = s +" "+0+" "+0+" "+0+" "+0;

			s = s +" "+getInputMode()+" "+getDistrFile();
		}

		return s;
	}

	//---------------------------------------------------------------------
	

	public boolean isGraphAvailable() {
		// A plot is offered only once an x table is stored.
		return getXvalues() != null;
	}

	
	//------------------------------------------------------------------------------
	
	public double[][] getPlotData() {
		
		// The stored tables are returned without being rebuilt or cleared. Both must be set, and
		// the probability table must be at least as long as the x table.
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
		
		return data;
	}

	
	//--------------------------------------------------------------------------
	
	/**
	 * Sets the x-values and keeps track of the largest number of x-values
	 * @param xval 
	 */
	public void setXandNvalues(int[] xval){

		// maxxup keeps the largest table length seen across calls, and xval must not be null
		// because its length is read.
		setXvalues(xval);													
		if (xval.length > maxxup){
			maxxup = xval.length;
		}

	}
	
	//--------------------------------------------------------------------------
	
    /**
     * Gets the tabulated x-value nearest to a given cumulative probability
     * Input: probability
     * Output: x-value
     */
	public double bepXfromP(double p, int[] iwarning) throws ProboxException {
			
		double xuit = 0.;
		double[] xval = getXvalues();
		double[] pval = getPQUvalues().clone();
		
		int nval = xval.length;
		
		// accumulate the probabilities in a copy, so the stored point masses stay as they are
		for (int i=1;i<nval;i++){
			pval[i] = pval[i]+pval[i-1];
		}

		// A single-point table returns its only x whatever p is. A p below the first or above the
		// last cumulative value is clamped to the first or last x.
		if (nval==1){
			xuit = xval[0];

		} else if (p<pval[0]){
			xuit = xval[0];			

		} else if (p>pval[nval-1]){
			xuit = xval[nval-1];			

		} else {

			// The first interval whose cumulative bounds enclose p is taken, and the nearer end
			// wins, with ties going to the lower x. With x {1,2,3} and p {0.2,0.5,0.3} the sums
			// are {0.2,0.7,1.0}, and p=0.5 gives d1=0.3 and d2=0.2, so x=2.
			int ii=-1;
			for (int i=0;i<(nval-1);i++){
				if ((p >= pval[i])&(p <= pval[i+1])){
					ii = i;
					break;
				}
			}
			if (ii!=-1){
				double d1 = p - pval[ii];
				double d2 = pval[ii+1] - p;
				if (d1 > d2){
					xuit = xval[ii+1];
				} else {
					xuit = xval[ii];
				}
			} else {
				// No enclosing interval is found when p is NaN or the cumulative sums decrease
				// somewhere, and the failure is then raised with warning 1.
				String message = "bepXfromP: values could not be interpolated ";
				iwarning[0] = 1;
				throw new ProboxException(message, 100, iwarning[0]);
			}			
		}
		
		return xuit;
		
	}

}
