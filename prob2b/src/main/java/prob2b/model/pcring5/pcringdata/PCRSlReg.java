/*
 * Holds the closing-regime choice: the constructor fills regime numbers and their probabilities,
 * createStochast passes both arrays to a SlReg stochast, and setSlreg stores one chosen regime as
 * a whole number.
 */
package prob2b.model.pcring5.pcringdata;

import prob2b.logging.Logger;
import prob2b.stochastic.Stochast;
import prob2b.stochastic.exception.CreateStochException;
import prob2b.stochastic.types.SlReg;

public class PCRSlReg {

	private static Logger logger = Logger.getLogger(PCRSlReg.class.getName());
	private int nrslreg;
	private int [] islreg;
	private double [] pslreg;
	private String name = "slreg";
	private String description = "sluitingsregime nummer";
	
	private int slreg;
	
	public PCRSlReg(int nrslregval){

		this.nrslreg = nrslregval;
		// Zero and one regime both give a single regime 0 with probability 1.0.
		if (this.nrslreg==0) {
			this.islreg = new int[1];
			this.pslreg = new double[1];
			islreg[0] = 0;
			pslreg[0] = 1.0;
		} else if (this.nrslreg==1) {
			this.islreg = new int[1];
			this.pslreg = new double[1];
			islreg[0] = 0;
			pslreg[0] = 1.0;
		} else {
			this.islreg = new int[this.nrslreg];
			this.pslreg = new double[this.nrslreg];
			// Regimes are numbered from 1 with equal weight, so 4 regimes give numbers 1 to 4,
			// each with probability 0.25.
			for (int i = 0; i < this.nrslreg; i++) {
				this.islreg[i] = i + 1;
				this.pslreg[i] = 1.0 / this.nrslreg;
			}
		}
	}
	
	public int getNrslreg() {
		return nrslreg;
	}


	/**
	 * The arrays keep the size set by the constructor; changing the count here does not resize
	 * them.
	 */
	public void setNrslreg(int nrslreg) {
		this.nrslreg = nrslreg;
	}
	
	/**
	 * Create the closing regime stochast with the regime numbers and their probabilities.
	 * @return The new stochast
	 * @throws CreateStochException 
	 */
	public Stochast createStochast(String paramname, int[] iwarning) throws CreateStochException{

		Stochast st = null;

		double[] params = new double[4];
		st = Stochast.createStochast(Stochast.getCHOICE_DISTR()[19],paramname,3,params, "",iwarning);
		((SlReg)st).setXandNvalues(islreg);
		// Moments are computed only after the regime numbers and probabilities are set.
		st.setPQUvalues(pslreg);
		((SlReg)st).calcMoments();

		return st;
	}

	/**
	 * @return the description
	 */
	public String getDescription() {
		return description;
	}

	/**
	 * @return the name
	 */
	public String getName() {
		return name;
	}
	
	/**
 	 * Get the first value of array islreg()
 	 * @return First value of array islreg()
 	 */
 	public double getFirstVal(){
 		return this.islreg[0];
 	}

	public int getSlreg() {
		return slreg;
	}

	public void setSlreg(double slrs) {
		// The value is rounded to the nearest int, so 2.5 gives 3 and 2.4 gives 2.
		this.slreg = Math.round((float)slrs);
	}

}
