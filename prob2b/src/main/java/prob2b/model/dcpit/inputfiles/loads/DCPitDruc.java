/*
 * Parses a DRUC load card and its DRU1 depth/pressure lines into a flat list of numbered load
 * parameters, and writes them back as card text. The constructor runs defineItems over the dataset
 * lines: keyword lines choose which item list later continuation lines extend, then the collected
 * depth and pressure strings become parameter pairs. Callers read and change parameters by index,
 * and getLoadLine rebuilds the card from the switches and the current parameter values. Several
 * queries return empty or zero results when the card's count is not positive.
 */
package prob2b.model.dcpit.inputfiles.loads;

import java.util.StringTokenizer;
import java.util.Vector;

import prob2b.model.dcpit.DCPitConstants;

public class DCPitDruc {

	private Vector<String> v;
	/**
	 * Count read from the DRUC line; it decides whether the parameter queries and the DRU1 output
	 * are used.
	 */
	private int nvalues;
	private Integer NLOAD;
	public static String typekey = "DRUC";
	
	// Load parameters specified in the DRUC cards
	// only used if nvalues > 0
	private String[] paramnames;
	
	private String[] units;
	private String[] descriptions;
	
	private double[] paramvalues;   // a value for each load param
	private boolean[] paramactive; // indicates whether load param is active
	
	// item lists for the input level
	private String[] switches = null;   // remaining items of the DRUC line
	private String[] depth = null;      // depth items of the DRU1 lines
	private String[] pvalues = null;    // pressure items of the DRU1 lines

	
	public DCPitDruc( Vector<String> dataset, Integer loadnr) {

		v = dataset;
		NLOAD = loadnr;
		defineItems();

	}
	
	public void defineItems() {
		
		// While this is -1, lines seen before any DRUC or DRU1 keyword are dropped, because
		// addItems only acts on 0 and 1.
		int switchOrValues = -1;    // 0 = switches, 1 = values
		
		String s;
		for (int i = 0; i < v.size(); i++) {
			s = v.get(i);
			if (s != null) {
				StringTokenizer st = new StringTokenizer(s," ");
				String first = st.nextToken();
				if (first.equals(typekey)) {
				   switchOrValues = 0;
				   nvalues = Integer.parseInt(st.nextToken());
				   addItems(st, switchOrValues);
				} else if (first.equals("DRU1")) {
				   switchOrValues = 1;
				   addItems(st, switchOrValues);
				} else {
				  // A line without a keyword adds all of its tokens, the first one included, to
				  // whichever list the last keyword selected.
				  addItems((new StringTokenizer(v.get(i), " ")), switchOrValues);
				}
			}
		}	
		// Parameters are interleaved: for depth {"2.0","5.0"}, entries 0 to 3 are z1of2, p1of2,
		// z2of2 and p2of2, and each is marked active.
		if (depth != null) {
			int npos = depth.length;
			int nparam = 2*npos;
			paramnames = new String[nparam];
			units = new String[nparam];
			descriptions = new String[nparam];
			paramvalues = new double[nparam];
			paramactive = new boolean[nparam];
			int icount = -1;
			for (int i = 1; i <= npos; i++) {
				icount++;
				paramnames[icount] = "z" + i + "of" + npos;
				units[icount] = "[m]";
				descriptions[icount] = "depth z";
				paramvalues[icount] = Double.parseDouble(depth[i-1]);
				paramactive[icount] = true;
				icount++;
				paramnames[icount] = "p" + i + "of" + npos;
				units[icount] = "[kN/m2]";
				descriptions[icount] = "Excavation Earth pressure";
				paramvalues[icount] = Double.parseDouble(pvalues[i-1]);
				paramactive[icount] = true;
			}	
		}
	}
	
	/**
	 * Each mode grows its target array by copying the old entries into a new array sized old plus
	 * new tokens.
	 */
	public void addItems(StringTokenizer st, int switchOrValues) {
		if (switchOrValues == 0) {
			//	 on the first line (nvalues) only switches item list is to be processed
			int oldE =  0;
			int newE = st.countTokens();
			if (switches != null) {
				oldE = switches.length;
				String[] tmp = new String[oldE];
				for(int i = 0; i < oldE; i++) {
					tmp[i] = switches[i];
				}
				switches = new String[oldE + newE];
				for(int i = 0; i < oldE; i++) {
					switches[i] = tmp[i];
				}
			} else {
				oldE =  0;
				switches = new String[newE];
			}
			while (st.countTokens() > 0) {
				switches[oldE] = st.nextToken();
				oldE++;
	}
			return;
		}
		if (switchOrValues == 1) {
			//	 for the DRU1 lines the list of depth/values is to be processed
			int oldE =  0;
			// Tokens are taken as depth/pressure pairs, so a line of six tokens adds three entries
			// to each array.
			int newE = st.countTokens()/2;
			if ((depth != null) && (pvalues != null)) {
				oldE = depth.length;
				String[] tmp = new String[oldE];
				for(int i = 0; i < oldE; i++) {
					tmp[i] = depth[i];
				}
				depth = new String[oldE + newE];
				for(int i = 0; i < oldE; i++) {
					depth[i] = tmp[i];
				}
				for(int i = 0; i < oldE; i++) {
					tmp[i] = pvalues[i];
				}
				pvalues = new String[oldE + newE];
				for(int i = 0; i < oldE; i++) {
					pvalues[i] = tmp[i];
				}
			} else {
				oldE =  0;
				depth = new String[newE];
				pvalues = new String[newE];
			}
			while (st.countTokens() > 0) {
				depth[oldE] = st.nextToken();
				pvalues[oldE] = st.nextToken();
				oldE++;
			}
			return;
		}
	}
	
	public String getLoadLine() {
		// Assumes a positive nvalues came with DRU1 pairs; the pairs are written from paramvalues,
		// so values changed by setLoadParValue appear in the output.
		String line = typekey + " " + nvalues;
		for (int i = 0; i < switches.length; i++) {
			line = line + "  " + switches[i];
			if (switches[i].equals("*")) {
				line = line + DCPitConstants.newline + "     ";
			}
		}
		if (nvalues > 0) {
			line = line + DCPitConstants.newline + "DRU1 ";
			int icount = -1;
			// Every pair but the last ends with a newline; with two pairs, indices 0 and 1 go on
			// one line and 2 and 3 on the next, with no trailing newline.
			for (int i = 0; i < depth.length - 1; i++) {
				icount++;
				line = line + "    "  + paramvalues[icount];
				icount++;
				line = line + "     "  + paramvalues[icount] + DCPitConstants.newline;
			}
			icount++;
			line = line + "    "  + paramvalues[icount];
			icount++;
			line = line + "     "  + paramvalues[icount];
		}
		return line;
	}
	
	/**
	 * Returns zero when nvalues is not positive, even if DRU1 pairs were read.
	 */
	public int getNumberOfLoadPar() {
		int result = 0;
		if (nvalues > 0) {
		    result = paramvalues.length;
		}
		return result;
	}
	
	public boolean isLoadParActive(int item) {
		boolean result = false;
		if (nvalues > 0) {
		    result = paramactive[item];
		}
		return result;
	}
	
	public String getLoadParName(int item) {
		// With NLOAD 3 and item 0 this gives "DRUC3_z1of2".
		return typekey + NLOAD + "_" + paramnames[item];
	}
	
	public String getLoadParDescr(int item) {
		String result = "";
		if (nvalues > 0) {
		    result = descriptions[item];
		}
		return result;
	}
	
	public String getLoadParUnits(int item) {
		String result = "";
		if (nvalues > 0) {
		    result = units[item];
		}
		return result;
	}
	
	public double getLoadParValue(int item) {
		double result = 0.0;
		if (nvalues > 0) {
			if (paramactive[item]) {
				result = paramvalues[item];
			} else {
				result = 0.0;
			}
	    }
	    return result;
	}
	
	public void setLoadParValue(int item, double value) {
			// Since defineItems marks every parameter active, this normally stores the value; an
			// inactive one is held at zero.
			if (paramactive[item]) {
				paramvalues[item] = value;
			} else {
				paramvalues[item] = 0;
		}
	}
}
