package prob2b.model.dcpit.inputfiles.loads;

import java.util.StringTokenizer;
import java.util.Vector;

import prob2b.model.dcpit.DCPitConstants;

/**
 * One BAST load card with its LASA line. Edited values are written back into the items so that
 * getLoadLine can reproduce the card.
 */
public class DCPitBasT {

	private Vector<String> v;
	private String loadcase;
	private Integer NLOAD;
	public static String typekey = "BAST";
	
	// Load parameters specified in the BAST card
	// items equal to *: not counted as a parameter position
	private String[] paramnames = {"Loadtype", "Loadvalue", "x_start", "x_end",
			"appl_height"};
	
	private String[] units = {"[-]", "[kN/m2]", "[m]", "[m]", "[m]"};
	private String[] descriptions = 
		{"distr load application type", "distr. load value (Dead load)", "x: start coordinate", "x: end coordinate", "z: application height coordinate"};
	private int[] firstparamindex = {0,1,2,3,4};  // first position for each load param
											  // in the item list (not counting
											  // the items equal to *)
	private int[] paramindex = {0,1,2,3,4};   // position for each load param in the item list
	
	private double[] paramvalues = new double[5];   // a value for each load param
	private boolean[] paramactive = new boolean[5]; // indicates whether load param is active
	
	private String[] itemsE = null;  // items of the BAST datafield

	private String[] excavations = null;   // items of the LASA datafield

	public DCPitBasT( Vector<String> dataset,
		     Integer loadnr  ) {

		v = dataset;
		NLOAD = loadnr;
		defineItems();

	}

	public void defineItems() {
		
		// The mode is kept across lines. A line without a BAST or LASA keyword extends the list of
		// the last keyword line, and one that comes before any keyword line is dropped.
		int itemsOrExcav = -1;      // 0 = items, 1 = excavation item name
		String s;
		for (int i = 0; i < v.size(); i++) {
			s = v.get(i);
			if (s != null) {
				StringTokenizer st = new StringTokenizer(s," ");
				String first = st.nextToken();
				if (first.equals(typekey)) {
				   itemsOrExcav = 0;
				   // The load case is the second token and stays out of itemsE.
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
		// Example: items 1 * 5.0 0 10 2 give paramindex 0,2,3,4,5. With fewer than five non-*
		// items, the remaining defaults stay.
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
			// Loadtype is parsed but never made active. A "-" means no value and is stored as an
			// inactive 0. Any other non-numeric item makes parseDouble throw.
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
	 * Grows the chosen list by copying into a larger array and keeps card order. Other modes are
	 * ignored.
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
	 * Each * ends an output line, so continuation lines come back indented by five spaces. A LASA
	 * line is needed, or excavations is null.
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
		// For example, load 3 gives "BAST3_x_start".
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
	 * Also rewrites the item so getLoadLine outputs the new value. An inactive parameter is reset
	 * to 0 and "-" whatever value is passed. The item must be 0..4.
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
