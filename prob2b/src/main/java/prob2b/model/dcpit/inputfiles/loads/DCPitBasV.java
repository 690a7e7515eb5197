package prob2b.model.dcpit.inputfiles.loads;

import java.util.StringTokenizer;
import java.util.Vector;

import prob2b.model.dcpit.DCPitConstants;

/**
 * One BASV card with its LASA line. setLoadParValue writes values back into the items, which
 * getLoadLine then prints.
 */
public class DCPitBasV {
	
	private Vector<String> v;
	private String loadcase;
	private Integer NLOAD;
	public static String typekey = "BASV";
	
	// Load parameters specified in the BASV card
	// items equal to *: not counted as a parameter position
	private String[] paramnames = {"Loadtype", "Loadvalue", "x_start", "x_end",
			"appl_height"};
	
	private String[] units = {"[-]", "[kN/m2]", "[m]", "[m]", "[m]"};
	private String[] descriptions =
		{"distr load application type", "distr. load value (Live load)", "x: start coordinate", "x: end coordinate", "z: application height coordinate"};
	private int[] firstparamindex = {0,1,2,3,4};  // first position for each load param
											  // in the item list (not counting
											  // the items equal to *)	
	private int[] paramindex = {0,1,2,3,4};   // position for each load param in the item list
	
	private double[] paramvalues = new double[5];   // a value for each load param
	private boolean[] paramactive = new boolean[5]; // indicates whether load param is active
	
	private String[] itemsE = null;  // items of the BASV datafield

	private String[] excavations = null;   // items of the LASA datafield

	public DCPitBasV( Vector<String> dataset,
		     Integer loadnr  ) {

		v = dataset;
		NLOAD = loadnr;
		defineItems();

	}

	public void defineItems() {
		
		// The mode carries over to following lines. A line without a BASV or LASA keyword joins
		// the list of the last keyword line, and a line before any keyword is ignored.
		int itemsOrExcav = -1;      // 0 = items, 1 = excavation item name
		
		String s;
		for (int i = 0; i < v.size(); i++) {
			s = v.get(i);
			if (s != null) {
				StringTokenizer st = new StringTokenizer(s," ");
				String first = st.nextToken();
				if (first.equals(typekey)) {
				   itemsOrExcav = 0;
				   // The load case is the second token and is not part of itemsE, so parameter
				   // positions start after it.
				   loadcase = st.nextToken();
				   addItems(st, itemsOrExcav);
				} else if (first.equals("LASA")) {
				   itemsOrExcav = 1;
				   addItems(st, itemsOrExcav);
				} else {
				  addItems((new StringTokenizer(v.get(i), " ")), itemsOrExcav);
				}
			}
		}	

//	  The actual parameter indices in the item list are determined.
//	  This depends on the position of * items 
//	  for which no numerical value must be read. For each parameter,
//    this position (firstparamindex) in the list of items is stored
//    in paramindex.
		int ifirst, ivalid;
		// The * items are not counted. Items 2 * 3.0 1 8 0 map to paramindex 0,2,3,4,5.
		for (int i = 0; i < firstparamindex.length; i++) {
			
			  ifirst = firstparamindex[i];
			  ivalid = -1;
			  for (int j = 0; j < itemsE.length; j++) {
				if (!itemsE[j].equals("*")) {
					ivalid++;
				}
				if (ivalid == ifirst) {
					paramindex[i] = j;
					break;
				}
			}
		}
			
//		analyse of vector itemsE for the paramindex positions
		for (int i = 0; i < paramindex.length; i++) {
			// Loadtype is read but kept inactive. A "-" item stands for no value and becomes an
			// inactive 0. Other non-numeric items make parseDouble throw.
			if (i == 0) {
				if (itemsE[paramindex[i]].equals("-")) {
					paramvalues[i] = 0;
					paramactive[i] = false;
				} else {
					paramvalues[i] = Double.parseDouble(itemsE[paramindex[i]]);
					paramactive[i] = false;
				}
			} else {
				if (itemsE[paramindex[i]].equals("-")) {
					paramvalues[i] = 0;
					paramactive[i] = false;
				} else {
					paramvalues[i] = Double.parseDouble(itemsE[paramindex[i]]);
					paramactive[i] = true;
				}
			}
		}
	}
	
	/**
	 * Appends tokens in card order by copying into a larger array. Only modes 0 and 1 store
	 * anything.
	 */
	public void addItems(StringTokenizer st, int itemsOrExcav) {
		if (itemsOrExcav == 0) {
			//	 on the first line (loadcase) only paramnames item list is to be processed
			int oldE =  0;
			int newE = st.countTokens();
			if (itemsE != null) {
				oldE = itemsE.length;
				String[] tmp = new String[oldE];
				for(int i = 0; i < oldE; i++) {
					tmp[i] = itemsE[i];
				}
				itemsE = new String[oldE + newE];
				for(int i = 0; i < oldE; i++) {
					itemsE[i] = tmp[i];
				}
			} else {
				oldE =  0;
				itemsE = new String[newE];
			}
			while (st.countTokens() > 0) {
				itemsE[oldE] = st.nextToken();
				oldE++;
			}
			return;
		}
		if (itemsOrExcav == 1) {
			//	 for the LASA line only excavations list is to be processed
			int oldE =  0;
			int newE = st.countTokens();
			if (excavations != null) {
				oldE = excavations.length;
				String[] tmp = new String[oldE];
				for(int i = 0; i < oldE; i++) {
					tmp[i] = excavations[i];
				}
				excavations = new String[oldE + newE];
				for(int i = 0; i < oldE; i++) {
					excavations[i] = tmp[i];
				}
			} else {
				oldE =  0;
				excavations = new String[newE];
			}
			while (st.countTokens() > 0) {
				excavations[oldE] = st.nextToken();
				oldE++;
			}
			return;
		}
	}
	
	/**
	 * A * item closes an output line and the next line starts with five spaces. A LASA line must
	 * have been read, or excavations is null.
	 */
	public String getLoadLine() {
		String line = typekey + " " + loadcase;
		for (int i = 0; i < itemsE.length; i++) {
			line = line + "  " + itemsE[i];
			if (itemsE[i].equals("*")) {
				line = line + DCPitConstants.newline + "     ";
			}
		}
		line = line + DCPitConstants.newline + "LASA ";
		for (int i = 0; i < excavations.length; i++) {
			line = line + "  " + excavations[i];
			if (excavations[i].equals("*")) {
				line = line + DCPitConstants.newline + "     ";
			}
		}

		return line;
	}

	public int getNumberOfLoadPar() {
		return paramindex.length;
	}
	
	public boolean isLoadParActive(int item) {
		return paramactive[item];
	}
	
	public String getLoadParName(int item) {
		// For example, load 2 gives "BASV2_Loadvalue".
		return typekey + NLOAD + "_" + paramnames[item];
	}
	
	public String getLoadParDescr(int item) {
		return descriptions[item];
	}
	
	public String getLoadParUnits(int item) {
		return units[item];
	}
	
	public double getLoadParValue(int item) {
		if (paramactive[item]) 
			return paramvalues[item];
		return 0;
	}
	
	/**
	 * The item text is updated too (4.5 becomes "4.5"). Inactive parameters are forced back to 0
	 * and "-" regardless of value. The item must be 0..4.
	 */
	public void setLoadParValue(int item, double value) {
		if (paramactive[item]) {
			paramvalues[item] = value;
			itemsE[paramindex[item]] = new Double(value).toString();
		} else {
			paramvalues[item] = 0;
			itemsE[paramindex[item]] = "-";
		}
	}
	
}
