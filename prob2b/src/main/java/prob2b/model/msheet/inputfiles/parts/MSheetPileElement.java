package prob2b.model.msheet.inputfiles.parts;

import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import prob2b.file.writer.AsciiOut;
import prob2b.model.exception.AddParameterException;
import prob2b.model.msheet.MSheetConstants;

/** 
 * This class defines an element of piling sheet
 */

public class MSheetPileElement {

	/** name of the piling element */
	private String name = "";
	/** notes (parameter) */
	private String note = "";
	/** list of the paramters names ; size should be same as paramactiveE */
	private String[] paramnamesE = {	"SheetPilingElementEI",
			"SheetPilingElementWidth",
			"SheetPilingElementLevel",
			"SheetPilingElementHeight",
			"SheetPilingElementCoatingArea",
			"SheetPilingPileWidth",
			"SheetPilingElementSectionArea",
			"SheetPilingElementResistingMoment",
			"SheetPilingElementReductionFactorEI",
			"SheetPilingElementNote",
			"SheetPilingElementMaxMoment",
			"sSheetPilingElementReductionFactorMaxMoment"};
	/** list of the paramters units */
	private String[] unitsE = {"[kNm2/m]","[m]","[m]","[mm]","[m/m wall]","[-]","[cm2/m]","[-]","[-]","[-]","[kNm/m]","[-]"};
	/** list of the paramters descriptions */
	private String[] descriptionsE = {"element stiffness EI","element width","element level","element height",
			"element coating area","PileWidth","element section area","ElementResistingMoment",
			"element reduction factoe EI","-", "element max moment","element reduction factor EI"};
	/** list of the paramters values */
	private double[] paramvaluesE = {0,0,0,0,0,0,0,0,0,0,0,0};
	/** list of the parameter to be active */
	private boolean paramactiveE[] = {true,false,true,false,false,false,false,false,true,false,false,false};
	/** list of the parameter of type integer */
	private boolean paramisintE[] = new boolean[12];
	/** list of the parameter of type string */
	private boolean paramisstringE[] = new boolean[12];
	/** list of the parameter of type exponential */
	private boolean paramisexpE[] = {true,false,false,false,false,false,false,false,false,false,false,false};

	/** ascii out float format object */
	private AsciiOut as_float = new AsciiOut("0.00",15);
	/** ascii out exp format object */
	private AsciiOut as_exp = new AsciiOut("0.0000E00",13);

	/**
	 * Construcs an pile element from data items from the .dat file
	 * @param dataset			data items from the .dat file
	 * @throws AddParameterException exception while adding parameter, e.g. parameter not found
	 */
	public MSheetPileElement(Vector<String> dataset) throws AddParameterException {
		// Height, section area and resisting moment are written as integers. The note at index 9
		// is kept as text.
		paramisintE[3] = true;
		paramisintE[6] = true;
		paramisintE[7] = true;
		paramisstringE[9] = true;
		defineItems(dataset);
	}

	/** defines the sheetpileelement (list) parameters from the data set
	 *  
	 * @param dataset element name followed by "key=value" parameter lines
	 * @throws AddParameterException exception while adding parameter, e.g. parameter not found
	 */
	public void defineItems(Vector<String> dataset) throws AddParameterException {
		Hashtable<String,String> tmp = new Hashtable<String,String>();
		/** reading name */
		this.name = dataset.get(0).trim();
		for (int k = 1; k < dataset.size(); k++) {
			String s = dataset.get(k);
			if (s != null) {
				// Splits on "=". Text after a second "=" is dropped, "key=" gives an empty value,
				// and a blank line makes nextToken throw NoSuchElementException.
				StringTokenizer st = new StringTokenizer(s,"=");
				String key = st.nextToken();
				String value = "";
				if (st.countTokens() > 0) {
					value = st.nextToken();
				}
				// A repeated key overwrites the earlier one.
				tmp.put(key,value);
			} 
		}
		/** at least one data value should be found */
		if (tmp.size() > 0) {
			// All twelve names must be present, matched exactly and case-sensitively. Other keys
			// are ignored. A missing name throws after earlier values were already stored.
			for (int k = 0; k < paramnamesE.length; k++) {
				String s = tmp.get(paramnamesE[k]);
				if (s != null) {
					if (!paramisstringE[k])
						paramvaluesE[k] = Double.parseDouble(s);
					else
						note = s;
				} else {
					String message = "Error parsing soillayer \n parameter not found";
					throw new AddParameterException(message,0,0);
				}
			}
			tmp = null;
		} else {
			String message = "Error parsing soillayer \n no data found";
			throw new AddParameterException(message,0,0);
		}
	}

	/** to be written a new .dat file
	 * 
	 * @return line for this pile element
	 */
	public String getSheetPileElementLine() {
		String line = "";
		line = name+MSheetConstants.newline;
		// Every parameter except the last ends with a newline. The last is written separately so
		// the element block has no trailing newline.
		for (int k = 0; k < paramnamesE.length-1; k++) {
			String res = "";
			if (paramisintE[k]) {
				// Rounds to the nearest integer, with ties going to the even value, e.g. 2.5 gives
				// 2.
				res = ""+Math.round(Math.rint((float)paramvaluesE[k]));		 
			} else {
				if (paramisexpE[k]) {
					String tmp = as_exp.format(paramvaluesE[k]); 
					int pos = tmp.indexOf('E');
					if ((tmp.substring(pos+1, pos+2)).equals("-")) {
						res = tmp;
						res = tmp.substring(0, pos+2)+"0"+tmp.substring(pos+2, tmp.length());
					} else {
						res = tmp.substring(0, pos+1)+"+"+tmp.substring(pos+1, tmp.length());
					}
					while (res.substring(0, 1).equals(" ")) {
						res = res.substring(1, res.length());
					}
					// An exponent that is exactly "E+00" at the end is kept. Otherwise each "E+00"
					// is shortened repeatedly, e.g. "E+005" becomes "E+05".
					if (!res.endsWith("E+00")) {
						while (res.contains("E+00")) {
							res = res.replace("E+00", "E+0");
						}
					}
				} else {
					if (!paramisstringE[k]) {
						res = as_float.format(paramvaluesE[k]);

						while (res.substring(0, 1).equals(" ")) {
							res = res.substring(1, res.length());
						}
					} else {
						res = note;
						// A note of one character, such as a single blank, is written unchanged.
						if (res.length() > 1) {
							while (res.startsWith(" ")) {
								res = res.substring(1, res.length());
							}							
						}
					}

				}
			}
			line = line + paramnamesE[k] + "=" + res + MSheetConstants.newline;
		}

		// Same formatting rules as in the loop above, applied to the last parameter.
		String res = "";
		if (!paramisintE[paramnamesE.length-1]) {
			if (paramisexpE[paramnamesE.length-1]) {
				String tmp = as_exp.format(paramvaluesE[paramnamesE.length-1]); 
				int pos = tmp.indexOf('E');
				if ((tmp.substring(pos+1, pos+2)).equals("-")) {
					res = tmp;
					res = tmp.substring(0, pos+2)+"0"+tmp.substring(pos+2, tmp.length());
				} else {
					res = tmp.substring(0, pos+1)+"+"+tmp.substring(pos+1, tmp.length());
				}
				while (res.substring(0, 1).equals(" ")) {
					res = res.substring(1, res.length());
				}	
				if (!res.endsWith("E+00")) {
					while (res.contains("E+00")) {
						res = res.replace("E+00", "E+0");
					}
				}
			} else {
				if (paramisstringE[paramnamesE.length-1]) {
					res = note;
					while (res.substring(0, 1).equals(" ")) {
						res = res.substring(1, res.length());
					}					
				} else {
					res = as_float.format(paramvaluesE[paramnamesE.length-1]);					 
					while (res.substring(0, 1).equals(" ")) {
						res = res.substring(1, res.length());
					}	
				}
			}
		}
		else {
			res = ""+Math.round(Math.rint((float)paramvaluesE[paramnamesE.length-1]));		 
		}
		line = line + paramnamesE[paramnamesE.length-1] + "=" + res;
		return line;
	}

	/** getting methods */

	public int getNumberOfSheetPileElementMatPar() {
		return paramnamesE.length;
	}

	public boolean isSheetPileElementMatParActive(int item) {
		return paramactiveE[item];
	}

	/**
	 * The name carries the part index, not the element name. The description carries the element
	 * name instead.
	 */
	public String getSheetPileElementMatParName(int item,int part) {
		return paramnamesE[item]+"_"+part;
	}

	public String getSheetPileElementMatParDescr(int item) {
		return descriptionsE[item]+" ; "+name;
	}

	public String getSheetPileElementMatParUnits(int item) {
		return unitsE[item];
	}

	public double getSheetPileElementMatParValue(int item) {
		if (paramactiveE[item]) {
			return paramvaluesE[item];
		} else {
			return 0;
		}
	}

	/** setting methods */

	public void setSheetPileElementMatParValue(int item, double value) {
		// Writes to inactive parameters are ignored, so only EI, level and the EI reduction factor
		// can change.
		if (paramactiveE[item]) {
			paramvaluesE[item] = value;
		} 
	}

	/** other methods */
	/** getting element level 
	 * 
	 * @return level of the pile element
	 */
	public double getDepth() {
		return paramvaluesE[2];
	}
}
