package prob2b.model.msheet.inputfiles.parts;

import prob2b.file.writer.AsciiOut;
import prob2b.model.exception.AddParameterException;

/**
 * This class defines the characteristics of a spring support
 */

public class MSheetSpringSupport {

	/** name of the spring support */
	private String name;
	/** number of the spring support */
	private int number;
	/** list of the paramters names ; size should be same as paramactiveE */
	private String[] paramnamesE = {"Level","K_rot","K_tra"};
	/** list of the paramters units */
	private String[] unitsE = {"[m]","[kNm/rad/m]","[kN/m/m]"};
	/** list of the paramters descriptions */
	private String[] descriptionsE = {"spring support level","spring support rotational stiffness",
			"spring support translational stiffness"};
	/** list of the paramters values */
	private double[] paramvaluesE = {0,0,0};
	/** list of the parameter to be active */
	private boolean paramactiveE[] = {true,true,true};
	/** list of the parameter of type integer */
	private boolean paramisintE[] = new boolean[3];
	/** minimum field width of each parameter in the output line */
	private int[] lengthE = {10,12,12};

	/** ascii out float format object */
	private AsciiOut[] as_float = {new AsciiOut("0.00",15),new AsciiOut("0.00000",15),new AsciiOut("0.00000",15)};

	/**
	 * Constructs an spring support out of a data set of an input file
	 * @param dataset the dataset of an input file
	 * @throws AddParameterException
	 */
	public MSheetSpringSupport(String[] dataset) throws AddParameterException {
		defineItems(dataset);
	}

	/** defines the spring support (list) parameters from the data set
	 *  
	 * @param dataset spring support number, parameter values in order, and name as last item
	 * @throws AddParameterException exception while adding parameter, e.g. parameter not found
	 */
	public void defineItems(String[] dataset) throws AddParameterException {
		// Item 0 is the number, the next items are level, rotational and translational stiffness,
		// and the last is the name. More than three values overflow the array.
		this.number = Integer.parseInt(dataset[0]);
		for (int k = 1; k < dataset.length-1; k++) {
			paramvaluesE[k-1] = Double.parseDouble(dataset[k]);
		}
		name = dataset[dataset.length-1];
	}

	/**
	 * Each parameter has its own format: the level gets two decimals, the stiffnesses five.
	 * paramisintE is never set here, so the integer branch is not reached.
	 */
	private String getRes(int k) {
		String res = "";
		if (!paramisintE[k]) {
			res = as_float[k].format(paramvaluesE[k]);
			while (res.substring(0, 1).equals(" ")) {
				res = res.substring(1, res.length());
			}
		} else {
			res = ""+Math.round((float)paramvaluesE[k]);		 
		}
		return res;
	}
		
	/**
	 * To be written to new file
	 * @return spring support information
	 */
	public String getSpringSupportLine() {
		String line = "";
		line = ""+number;
		// Right-aligns the number in three columns.
		while (line.length() < 3) {
			line = " " + line;
		}
		for (int k = 0; k < paramnamesE.length; k++) {
			String res = getRes(k);		 			       
			// Right-aligns to widths 10, 12 and 12 without cutting longer values.
			while (res.length() < lengthE[k]) {
				res = " " + res;
			}
			line = line + " " + res;
		}
		line = line + " " + name;
		return line;
	}

	/** getting methods */

	public int getNumberOfSpringSupportMatPar() {
		return paramnamesE.length;
	}

	public boolean isSpringSupportMatParActive(int item) {
		return paramactiveE[item];
	}

	public String getSpringSupportMatParName(int item) {
		return name+"_"+paramnamesE[item];
	}

	public String getSpringSupportMatParDescr(int item) {
		String res = descriptionsE[item];
		return res;
	}

	public String getSpringSupportMatParUnits(int item) {
		return unitsE[item];
	}

	public double getSpringSupportMatParValue(int item) {
		if (paramactiveE[item]) {
			return paramvaluesE[item];
		} else {
			return 0;
		}
	}

	/** setting methods */

	public void setSpringSupportMatParValue(int item,double value) {
		if (paramactiveE[item]) {
			paramvaluesE[item] = value;
		} else {
			// Every parameter is active, so this branch is not taken with the current flags.
			paramvaluesE[item] = 0;
		}
	}

}
