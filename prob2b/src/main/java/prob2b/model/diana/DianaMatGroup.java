package prob2b.model.diana;

import java.util.Hashtable;

import prob2b.file.IFileConstants;
import prob2b.logging.Logger;

/**
 * DianaMatGroup contains defaultvalues and calculated values of a
 * material group
 */
public class DianaMatGroup {
	private static Logger logger = Logger.getLogger(DianaMatGroup.class.getName());
	
	/**
	 * groupnumber from the matgroups
	 */
	private int groupnumber;
	/**
	 * number of item parameters
	 */
	private int nparams;
	/**
	 * the item parameters (name of item)
	 */
	private String[] items;
	/**
	 * default values for the item parameters
	 */
	private double[] defaultValues;
	/**
	 * the calculated values of the parameters
	 */
	private double[] calcValues;
	/**
	 * ordertable = hastable containing the order of the items in hashkey
	 * first parameter is itemkey name (String) and second parameter
	 * is value to locate position in vector calcValues in the object-method setCalcValue
	 */
	private Hashtable ordertable;

	public DianaMatGroup() {
		super();
	}

	/**
	 * @return the groupnumber
	 */
	public int getGroupnumber() {
		return groupnumber;
	}

	/**
	 * @param groupnumber the groupnumber to set
	 */
	public void setGroupnumber(int groupnumber) {
		this.groupnumber = groupnumber;
	}

	/**
	 * @return the calcValues
	 */
	public double[] getCalcValues() {
		return calcValues;
	}

	/**
	 * @param calcValues the calcValues to set
	 */
	public void setCalcValues(double[] calcValues) {
		this.calcValues = calcValues;
	}

	/**
	 * @return the defaultValues
	 */
	public double[] getDefaultValues() {
		return defaultValues;
	}

	/**
	 * @param defaultValues the defaultValues to set
	 */
	public void setDefaultValues(double[] defaultValues) {
		this.defaultValues = defaultValues;
	}

	/**
	 * @return the items
	 */
	public String[] getItems() {
		return items;
	}

	/**
	 * @param items the items to set
	 */
	public void setItems(String[] items) {
		this.items = items;
	}

	/**
	 * @return the nparams
	 */
	public int getNparams() {
		return nparams;
	}

	/**
	 * @param nparams the nparams to set
	 */
	public void setNparams(int nparams) {
		this.nparams = nparams;
	}
	
	/**
	 *  calculate the order of the parameters in the vector calcValues
	 */
	public void calcOrder() {
		// map each item name to its position in calcValues
		this.ordertable=new Hashtable();
		// Must run before setCalcValue, and items needs at least nparams entries. Where two items
		// share a name, the later index is kept.
		for(int i=0;i<this.nparams;i++){
			this.ordertable.put(this.items[i],new Integer(i));
		}
	}

	/**
	 * method to set value calc-array structure
	 * 
	 * @param item : item identifying the parameter to set the value for
	 * @param value : value for the parameter
	 */
	
	public void setCalcValue(String item,double value) {
		// An item name that calcOrder did not register gives a null lookup, and unboxing it throws
		// NullPointerException. calcValues must be allocated beforehand.
		int i=((Integer) ordertable.get(item)).intValue();
		this.calcValues[i]=value;
	}

	/*
	 * this method copies the default values into the calculated values
	 */
	public void copyDefault2Calc(){
		if(this.defaultValues!=null){
			// A separate array is allocated so that edits through setCalcValue leave defaultValues
			// unchanged. A null defaultValues leaves calcValues as it was.
			this.calcValues=new double[this.defaultValues.length];
			for(int i=0;i<this.defaultValues.length;i++){
				this.calcValues[i]=new Double(this.defaultValues[i]).doubleValue();
			}
		}
	}

	/**
	 * getCalcLine gives the current calculated values as a string which
	 * can be written into the new diana data file
	 * 
	 * The first line holds the group number, the first item and its value,
	 * each following line an indented item and its value.
	 * 
	 * @return result : String to write into the Diana datafile Insert data
	 */
	public String getCalcLine(){
		// Position 0 is always read, so nparams must be at least 1. For group 5 with items E and
		// NU at 3.0E10 and 0.2, the result is "5     E     3.0E10", then "     NU     0.2". Each
		// line ends with NEWLINE_TOKEN.
		String result= this.groupnumber + "     "
		+	this.items[0] + "     "+this.calcValues[0]+ IFileConstants.NEWLINE_TOKEN; 
		for (int i = 1; i < this.nparams; i++) {
			result= result+"     "+ this.items[i] + "     "
			+	this.calcValues[i] + IFileConstants.NEWLINE_TOKEN; 
		}
		return(result);
	}
}
