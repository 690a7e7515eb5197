package prob2b.model.pcring5.pcringdata;

import prob2b.logging.Logger;
import prob2b.stochastic.Stochast;
import prob2b.stochastic.exception.CreateStochException;

/**
 * One stochastic parameter, whose fields AllPCRingPar.addValues copies into one slot.
 */
public class PCRingParam {
	private static Logger logger = Logger.getLogger(PCRingParam.class.getName());
	private double gemX;					// average
	private double sigX;					// standard deviation
	private double xle;
	private double rho;
	private double uval;
	private String name;
	private String description;
	private String type;
	private int ipoint;
	/**
	 * The name is looked up from the parameter number ipoint;
	 * name_val is stored as the description.
	 */
	public PCRingParam (String name_val, String type_val, double gemX_val, double sigX_val, double xle_val, double rho_val, int ipoint_val){
		this.gemX = gemX_val;
		this.sigX = sigX_val;
		this.xle  = xle_val;
		this.rho  = rho_val;
		
		// ipoint must be set before the name lookup below, which reads this.ipoint.
		this.ipoint =  ipoint_val;
		this.description = name_val;
		
		this.type = type_val;
		// name comes from PCRingParamNames, while toLogString and getStringU also show the
		// SobekParamNames name for the same ipoint.
		this.name = PCRingParamNames.getPCRParamName(this.ipoint);
	}
	
	public  String toString() {
		
		String result  = this.name+" "+ this.type +" "+this.gemX +" "+
		this.sigX +" "+this.xle +" "+this.rho+ " "+this.ipoint;
		return result;
	}

	/**
	 * Dedicated function for output on the Screen of the SchematisatorEditor.
	 * @return
	 */
	public String toLogString() {
		String result  = SobekParamNames.getPCRParamName(this.ipoint).trim() +"\t"+ this.description.trim() +"\t"+this.type.trim() +"\t"+this.gemX +"\t"+
		this.sigX +"\t"+this.xle +"\t"+this.rho;
		return result;
	}

	/**
	 * 
	 * @return The string containing all the important data for calculation at the output.
	 */
	public String getStringU(){
		// Tab-separated columns: ipoint, name, Sobek name, untrimmed type, gemX, sigX and uval,
		// with no tab after the last.
		String rr="";
		rr+=this.ipoint+"\t";
		rr+=this.name.trim() +"\t";
		rr+=SobekParamNames.getPCRParamName(this.ipoint).trim() +"\t";
		rr+=this.type+"\t";
		rr+=this.gemX+"\t";
		rr+=this.sigX +"\t";
		rr+=this.uval;
		
		return rr;
	}

	/**
	 * 
	 * @return The description of the parameter
	 */
	public String getDescription() {
		return description;
	}

	/**
	 * 
	 * @param description The description which has to be set.
	 */
	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * 
	 * @return the gemX
	 */
	public double getGemX() {
		return gemX;
	}

	/**
	 * @param gemX the gemX to set
	 */
	public void setGemX(double gemX) {
		this.gemX = gemX;
	}

	/**
	 * 
	 * @return the ipoint
	 */
	public int getIpoint() {
		return ipoint;
	}

	/**
	 * @param ipoint the ipoint to set
	 */
	public void setIpoint(int ipoint) {
		this.ipoint = ipoint;
	}

	/**
	 * 
	 * @return the name
	 */
	public String getName() {
		return name;
	}

	/**
	 * @param name the name to set
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * @return the sigX
	 */
	public double getSigX() {
		return sigX;
	}

	/**
	 * @param sigX the sigX to set
	 */
	public void setSigX(double sigX) {
		this.sigX = sigX;
	}

	/**
	 * @return the type
	 */
	public String getType() {
		return type;
	}

	/**
	 * @param type the type to set
	 */
	public void setType(String type) {
		this.type = type;
	}

	/**
	 * @return the xle
	 */
	public double getXle() {
		return xle;
	}

	/**
	 * @param xle the xle to set
	 */
	public void setXle(double xle) {
		this.xle = xle;
	}

	/**
	 * @return the rho
	 */
	public double getRho() {
		return rho;
	}

	/**
	 * @param rho the rho to set
	 */
	public void setRho(double rho) {
		this.rho = rho;
	}

	/**
	 * Create the stochast belonging to the type of this parameter.
	 * @return The new stochast, or null for an unknown type
	 * @throws CreateStochException 
	 */
	public Stochast createStochast(String paramname, int[] iwarning) throws CreateStochException{

		Stochast st = null;

		double[] params = new double[4];

		// Only leading characters of type are compared, so "NORMAL" matches NOR. type needs at
		// least 3 characters here and at least 6 once past NOR and LOG; a 4-character type
		// matching neither throws StringIndexOutOfBoundsException.
		if (this.type.substring(0, 3).equals("NOR")) {
			// NOR type, 1 parameter
			params[0] = this.gemX;
			params[1] = this.sigX;
			params[2] = 0.0;
			params[3] = 0.0;
			st = Stochast.createStochast(Stochast.getCHOICE_DISTR()[2],paramname,1,params,"",iwarning);			

		} else if (this.type.substring(0, 3).equals("LOG")) {
			// LOG type, 1 parameter
			params[0] = this.gemX;
			params[1] = this.sigX;
			params[2] = 0.0;
			params[3] = 0.0;
			st = Stochast.createStochast(Stochast.getCHOICE_DISTR()[3],paramname,1,params,"",iwarning);			

		} else if (this.type.substring(0, 6).equals("NWEWNS") || 
				this.type.substring(0, 6).equals("NWEDBM") || 
				this.type.substring(0, 6).equals("NWEDBT") || 
				this.type.substring(0, 6).equals("NWEMMD")) {
			// Both NWE groups build identical params, so only the full type string passed on tells
			// them apart.
			params[0] = this.gemX;
			params[1] = this.sigX;
			params[2] = 0.0;
			params[3] = 0.0;
			st = Stochast.createStochast(Stochast.getCHOICE_DISTR()[18],paramname,3,params, this.type,iwarning);			

		} else if (this.type.substring(0, 6).equals("NWEWND") || 
				this.type.substring(0, 6).equals("NWEDLZ") ||
				this.type.substring(0, 6).equals("NWEIJS") ||
				this.type.substring(0, 6).equals("NWEWNG")	) {
			params[0] = this.gemX;
			params[1] = this.sigX;
			params[2] = 0.0;
			params[3] = 0.0;
			st = Stochast.createStochast(Stochast.getCHOICE_DISTR()[18],paramname,3,params, this.type,iwarning);			

		}

		// st is null when type matches none of the prefixes, so callers must check before use.
		return st;
	}


	/**
	 * The u-value of the parameter.
	 * @return uval
	 */
	public double getUval() {
		return uval;
	}

	/**
	 * The u-value of the parameter. 
	 * @param u
	 */
	public void setUval(double u) {
		this.uval = u;
	}
}
