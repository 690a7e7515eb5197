/*
 * Parses the lines of one AUSA load set into switch tokens and depth/spring value pairs, and
 * exposes each pair as two named, editable parameters. The constructor runs defineItems, which
 * sends each line's tokens through addItems into either the switches array or the depth and
 * pvalues arrays. It then fills parallel parameter arrays (name, unit, description, value, active
 * flag) with alternating z and p entries. getLoadLine rebuilds the text from switches, nvalues and
 * the current paramvalues, so values changed through setLoadParValue are the ones written back.
 */
package prob2b.model.dcpit.inputfiles.loads;

import java.util.StringTokenizer;
import java.util.Vector;

import prob2b.model.dcpit.DCPitConstants;

/**
 * Parameters of load AUSA (load excavation right)
 *
 */


public class DCPitAusa {
	private Vector<String> v;             // current load set
	private int nvalues;                  // number of values given in line 1

	private Integer NLOAD;                // load set number

	public static String typekey = "AUSA";// load identifier
	private String[] paramnames;          // parameter names
	private String[] units;               // unit of parameter
	private String[] descriptions;        // description of parameter
	private double[] paramvalues;         // double value of parameter
	private boolean[] paramactive;        // flag of parameter: active/inactive

	private String[] switches = null;     // Schalter bzw. Flags
	private String[] depth    = null;     // z-Ordinate
	private String[] pvalues  = null;     // p-Ordinate

	public DCPitAusa (Vector<String> dataset, Integer loadnr) {
		v = dataset;
		NLOAD = loadnr;
		defineItems();
	}

	public void defineItems() {
		String s;
		StringTokenizer st;
		// Records the kind of the last keyword line, so continuation lines without a keyword are
		// appended to the same array; while it is still -1, addItems ignores the tokens.
		int switchOrValues = -1;              // 0: switch lines, 1: value lines

		for (int i = 0; i < v.size(); i++) {
			s = v.get(i);
			if (s != null) {
				st = new StringTokenizer(s, " ");
				String first = st.nextToken();
				if ( first.equals(typekey) ) {
					switchOrValues = 0;
					// The second token of the AUSA line is kept as nvalues; the rest of that line
					// become the first switches.
					nvalues = Integer.parseInt(st.nextToken());
					addItems(st, switchOrValues);
				} else if (first.equals("DRU1") ) {
					switchOrValues = 1;
					addItems(st, switchOrValues);
				} else {
					// other tokens go to same array as before
					st = new StringTokenizer(v.get(i), " ");
					addItems(st, switchOrValues);
				}
			}
		}

		// fill arrays with data
		if ( depth != null ) {
			int npos   = depth.length;
			// Each position gives two parameters, z then p; with 3 depth entries nparam is 6, z at
			// even indexes and p at odd ones: z1of3, p1of3, z2of3 and so on.
			int nparam = 2 * npos;
			paramnames    = new String[nparam];
			units         = new String[nparam];
			descriptions  = new String[nparam];
			paramvalues   = new double[nparam];
			paramactive   = new boolean[nparam];

			int icount = -1;
			for (int i = 1; i <= npos; i++) {
				icount++;
				paramnames[icount]    = "z" + i + "of" + npos;
				units[icount]         = "[m]";
				descriptions[icount]  = "depth z";
				paramvalues[icount]   = Double.parseDouble(depth[i-1]);
				paramactive[icount]   = true;

				icount++;
				paramnames[icount]    = "p" + i + "of" + npos;
				units[icount]         = "[MN/m3]";
				descriptions[icount]  = "Excavation Soil springs";
				paramvalues[icount]   = Double.parseDouble(pvalues[i-1]);
				paramactive[icount]   = true;
			}
		}
	}

	/**
	 * Grows the target array by copying the old entries into a new, longer array and then
	 * appending the tokenizer's remaining tokens after them.
	 */
	public void addItems(StringTokenizer st, int switchOrValues) {
		int oldE = 0;
		int newE = 0;
		String[] tmp;
		if ( switchOrValues == 0 ) {
			oldE = 0;
			newE = st.countTokens();
			if ( switches != null ) {
				oldE = switches.length;
				tmp  = new String[oldE];
				for (int i = 0; i < oldE; i++) {
					tmp[i] = switches[i];
				}
				switches = new String[oldE + newE];
				for (int i = 0; i < oldE; i++) {
					switches[i] = tmp[i];
				}
			} else         // first addition
			{
				oldE     = 0;
				switches = new String[newE];
			}

			while (st.countTokens() > 0) {
				switches[oldE++] = st.nextToken();
			}
		} else if ( switchOrValues == 1 ) {
			oldE = 0;
			// Value lines hold z/p pairs, so the token count is halved; for example "1.0 5 2.0 6"
			// adds depths 1.0 and 2.0 and p values 5 and 6. Each z token must be followed by its p
			// token.
			newE = st.countTokens()/2;
			if ( depth != null && pvalues != null ) {
				oldE = depth.length;
				tmp  = new String[oldE];
				for (int i = 0; i < oldE; i++) {
					tmp[i] = depth[i];
				}
				depth = new String[oldE + newE];
				for (int i = 0; i < oldE; i++) {
					depth[i] = tmp[i];
				}

				// tmp has oldE slots, so it is reused to hold pvalues once depth has been copied
				// back.
				for (int i = 0; i < oldE; i++) {
					tmp[i] = pvalues[i];
				}
				pvalues = new String[oldE + newE];
				for (int i = 0; i < oldE; i++) {
					pvalues[i] = tmp[i];
				}
			} else         // first addition
			{
				oldE = 0;
				depth   = new String[newE];
				pvalues = new String[newE];
			}

			while (st.countTokens() > 0) {
				depth[oldE]   = st.nextToken();
				pvalues[oldE++] = st.nextToken();
			}
		}
	}

	public String getLoadLine() {
		String line = typekey + " " + nvalues;
		for (int i = 0; i < switches.length; i++) {
			line += "  " + switches[i];
			// A "*" switch ends an output line, and the following switches continue on a new line
			// indented by five spaces.
			if ( switches[i].equals("*") ) {
				line += DCPitConstants.newline + "     ";
			}
		}
		int icount = -1;
		if ( nvalues > 0 ) {
			// Pairs are written from paramvalues rather than depth and pvalues, so edited values
			// appear; every pair except the last ends with a newline, so the text has no trailing
			// newline.
			line += DCPitConstants.newline + "DRU1 ";
			for (int i = 0; i < depth.length-1; i++) {
				icount++;
				line += "    " + paramvalues[icount];
				icount++;
				line += "  " + paramvalues[icount] + DCPitConstants.newline;
			}
			icount++;
			line += "    " + paramvalues[icount];
			icount++;
			line += "  " + paramvalues[icount];
		}
		return line;
	}

	public int getNumberOfLoadPar() {
		int result = 0;
		if ( nvalues > 0 ) {
			result = paramvalues.length;
		}
		return result;
	}

	public boolean isLoadParActive(int item) {
		boolean result = false;
		if ( nvalues > 0 ) {
			result = paramactive[item];
		}
		return result;
	}

	public String getLoadParName(int item) {
		// Example: parameter z1of3 of load set 2 is named AUSA2_z1of3.
		return  typekey + NLOAD + "_" + paramnames[item];
	}

	public String getLoadParDescr(int item) {
		String result = "";
		if ( nvalues > 0 ) {
			result = descriptions[item];
		}
		return result;
	}

	public String getLoadParUnits(int item) {
		String result = "";
		if ( nvalues > 0 ) {
			result = units[item];
		}
		return result;
	}

	public double getLoadParValue(int item) {
		double result = 0.0;
		if ( nvalues > 0 ) {
			// An inactive parameter reads as 0.0, although defineItems marks every parameter
			// active.
			if ( paramactive[item] ) {
				result = paramvalues[item];
			} else {
				result = 0.0;
			}
		}
		return result;
	}

	public void setLoadParValue(int item, double value) {
		// Writing to an inactive parameter stores 0.0 instead of the given value.
		if ( paramactive[item] ) {
			paramvalues[item] = value;
		} else {
			paramvalues[item] = 0.0;
		}
	}
}
