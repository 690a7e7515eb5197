package prob2b.model.msheet.inputfiles.parts;

import prob2b.file.writer.AsciiOut;
import prob2b.model.exception.AddParameterException;

/**
 * This class defines the anchor of the sheet pile wall.
 */
public class MSheetAnchor {

	/** name of the anchor */
	private String name;
	/** number of the anchor */
	private int number;
	/** list of the paramters names ; size should be same as paramactiveE */
	private String[] paramnamesE = {"Level","E_mod","Crosse","Length","Yield","Angle","H_wall","side"};
	/** list of the paramters units */
	private String[] unitsE = {"[m]","[kN/m2]","[m2/m]","[m]","[kN/m]","[deg]","[m]","[-]"};
	/** list of the paramters descriptions */
	private String[] descriptionsE = {"Anchor level","Anchor Young's modulus","Anchor Crosse section",
			"Anchor Length","Anchor Yield force","Anchor Angle","Anchor Wall height (Kranz)",
			"Anchor side"};
	/** list of the paramters values */
	private double[] paramvaluesE = {0,0,0,0,0,0,0,0};
	/** list of the parameter to be active */
	private boolean paramactiveE[] = {true,true,true,true,true,true,true,false};
	/** list of the parameter of type integer */
	private boolean paramisintE[] = new boolean[8];
	/** list of the parameter of type exponential */
	private boolean paramisexpE[] = {false,true,true,false,false,false,false,true};
	/** minimum field width of each parameter in the output line */
	private int[] lengthE = {6,12,12,6,6,2,5,1};

	/** anchor exp format */
	private AsciiOut as_exp = new AsciiOut("0.000E000",13);
	/** anchor float format */
	private AsciiOut as_float = new AsciiOut("0.00",13);

	/**
	 * Construcs and anchor from data items from the .dat file
	 * @param dataset			data items from the .dat file
	 * @throws AddParameterException exception while adding parameter, e.g. parameter not found
	 */
	public MSheetAnchor(String[] dataset) throws AddParameterException {
		// Angle and side are written as rounded integers. The integer check comes before the
		// exponent check in getAnchorLine, so the exponent flag on side has no effect.
		paramisintE[5] = true;
		paramisintE[7] = true;
		defineItems(dataset);
	}

	/** defines the anchor (list) parameters from the data set
	 *  
	 * @param dataset anchor number, parameter values in order, and name as last item
	 * @throws AddParameterException exception while adding parameter, e.g. parameter not found
	 */
	public void defineItems(String[] dataset) throws AddParameterException {
		// Item 0 is the anchor number, items 1 to length-2 fill the values in order, and the last
		// item is the name. More than eight values overflow the array. Fewer values leave the rest
		// at 0. Bad numbers throw NumberFormatException.
		this.number = Integer.parseInt(dataset[0]);
		for (int k = 1; k < dataset.length-1; k++) {
			paramvaluesE[k-1] = Double.parseDouble(dataset[k]);
		}
		name = dataset[dataset.length-1];
		}

	/**
	 * To be written to new file
	 * @return anchor information
	 */
	public String getAnchorLine() {
		String line = "";
		line = ""+number;
		// Right-aligns the number in three columns, e.g. 4 becomes "  4". Longer numbers are not
		// cut.
		while (line.length() < 3) {
			line = " " + line;
		}
		for (int k = 0; k < paramnamesE.length; k++) {
			String res = "";
			if (!paramisintE[k]) {
				if (paramisexpE[k]) {
					String tmp = as_exp.format(paramvaluesE[k]); 
					int pos = tmp.indexOf('E');
					// A minus after E gets a 0 inserted after it. Otherwise a "+" is inserted
					// after the E.
					if ((tmp.substring(pos+1, pos+2)).equals("-")) {
						res = tmp;
						res = tmp.substring(0, pos+2)+"0"+tmp.substring(pos+2, tmp.length());
					} else {
						res = tmp.substring(0, pos+1)+"+"+tmp.substring(pos+1, tmp.length());
					}
					while (res.substring(0, 1).equals(" ")) {
						res = res.substring(1, res.length());
					}		
				} else {
					res = as_float.format(paramvaluesE[k]);
					while (res.substring(0, 1).equals(" ")) {
						res = res.substring(1, res.length());
					}					
				}
			} else {
				// Rounds through float to the nearest integer, e.g. 1.5 gives 2.
				res = ""+Math.round((float)paramvaluesE[k]);		 
			}

			// Values are right-aligned to at least lengthE[k] characters and never truncated.
			while (res.length() < lengthE[k]) {
				res = " " + res;
			}
			line = line + " " + res;
		}
		line = line + " " + name;
		return line;
	}

	/** getting methods */

	public int getNumberOfAnchorMatPar() {
		return paramnamesE.length;
	}

	public boolean isAnchorMatParActive(int item) {
		return paramactiveE[item];
	}

	public String getAnchorMatParName(int item) {
		return name+"_"+paramnamesE[item];
	}

	public String getAnchorMatParDescr(int item) {
		String res = descriptionsE[item];
		// The side suffix depends only on the last value: 1 means left, anything else right.
		if (Math.round((float)paramvaluesE[paramvaluesE.length-1]) == 1) {
			res += " (Left side)";
		} else {
			res += " (Right side)";
		}
		return res;
	}

	public String getAnchorMatParUnits(int item) {
		return unitsE[item];
	}

	public double getAnchorMatParValue(int item) {
		if (paramactiveE[item]) {
			return paramvaluesE[item];
		} else {
			return 0;
		}
	}

	/** setting methods */

	public void setAnchorMatParValue(int item,double value) {
		// Side is inactive, so setting it stores 0, which turns the description and written side
		// to right.
		if (paramactiveE[item]) {
			paramvaluesE[item] = value;
		} else {
			paramvaluesE[item] = 0;
		}
	}

}
