package prob2b.model.pcring5.pcringdata;

import prob2b.logging.Logger;
import prob2b.stochastic.Stochast;
import prob2b.stochastic.exception.CreateStochException;
import prob2b.stochastic.types.WindRoos;

/**
 * Wind directions as a discrete choice: iwindr holds 1-based direction numbers, pwindr their
 * probabilities and nwindr their descriptions.
 */
public class PCRWind {
	
	private static Logger logger = Logger.getLogger(PCRWind.class.getName());
	private int nrwind;
	private int [] iwindr;
	private double [] pwindr;
	private String [] nwindr;
	private String name = "windroos";
	private String description = "windrichtingen(0-15) met kans van optreden";
	
	private int winddir;
	
	public PCRWind(int nrwindval){
		this.nrwind = nrwindval;
		// With zero directions all three arrays stay null, so createStochast passes null and
		// getFirstVal throws NullPointerException.
		if (this.nrwind!=0){
			this.iwindr = new int[this.nrwind];
			this.pwindr = new double[this.nrwind];
			this.nwindr = new String[this.nrwind];
		} else {
			this.iwindr = null;
			this.pwindr = null;
			this.nwindr = null;
		}
	} 
	
	/**
	 * Set one natural value for wind.
	 * @param iwind The index number of the natural value of the chosen wind direction
	 * @param dwin The description of the wind direction
	 * @param proc The probability of the wind direction
	 * @return 0 on success, 1 if the index is out of range
	 */
	public int setPCRingWindProp(int iwind, String dwin, double proc, int[] iwarning){

		// Only the upper bound is checked, so a negative index throws instead of returning 1.
		if (iwind < this.nrwind) {
			// Stored one-based: index 0 becomes direction 1.
			this.iwindr[iwind] = iwind + 1;
			this.pwindr[iwind] = proc;
			this.nwindr[iwind] = dwin;
		} else {
			logger.error("illegal wind direction index");
			return 1;
		}
		return 0;
	}
	
	/**
	 * 
	 * @return The new stochast to be used. 
	 * @throws CreateStochException 
	 */
	public Stochast createStochast(String paramname, int[] iwarning) throws CreateStochException{
		
		Stochast st = null;
		double[] params = new double[4];
		st = Stochast.createStochast(Stochast.getCHOICE_DISTR()[17],paramname,3,params,"",iwarning);		
		( (WindRoos)st).setXandNvalues(iwindr);			
		st.setPQUvalues(pwindr);
		( (WindRoos)st).calcMoments();

		return st;
	}

	public int[] getIwindr() {
		return iwindr;
	}

	public void setIwindr(int[] iwindr) {
		this.iwindr = iwindr;
	}

	public int getNrwind() {
		return nrwind;
	}

	public void setNrwind(int nrwind) {
		// The arrays keep their constructor size, but the bound check in setPCRingWindProp uses
		// this count. Raising it lets larger indexes through to an ArrayIndexOutOfBoundsException.
		this.nrwind = nrwind;
	}

	public String[] getNwindr() {
		return nwindr;
	}

	public void setNwindr(String[] nwindr) {
		this.nwindr = nwindr;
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
 	 * Get the first value of array iwindr()
 	 * @return First value of array iwindr()
 	 */
 	public double getFirstVal(){
 		return this.iwindr[0];
 	}

	public int getWinddir() {
		return winddir;
	}

	public void setWinddir(double winddir) {
		// Same rounding as the wind direction number: through float, to the nearest integer, with
		// halves going up.
		this.winddir = Math.round((float)winddir);
	}

}
