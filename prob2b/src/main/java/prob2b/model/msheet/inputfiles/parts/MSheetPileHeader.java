package prob2b.model.msheet.inputfiles.parts;

import java.util.StringTokenizer;
import java.util.Vector;

import prob2b.file.writer.AsciiOut;
import prob2b.model.exception.AddParameterException;
import prob2b.model.msheet.MSheetConstants;

/** This class defines the header of the sheetpiling block
 */

public class MSheetPileHeader {

		/** list of the paramters names ; size should be same as paramactiveE */
		private String[] paramnamesE = {"donotknow",
										"LevelTopSheetPiling",
										"Length",
										"Nelements"};					
		/** list of the paramters units */
		private String[] unitsE = {"[-]","[m]","[m]","[-]"};
		/** list of the paramters descriptions */
		private String[] descriptionsE = {"first item after SHEET PILING header",
										  "level top sheet piling",
										  "lenght",
										  "number of elements"};
		/** list of the paramters values */
		private double[] paramvaluesE = {0,0,0,0};
		/** list of the parameter to be active */
		private boolean paramactiveE[] = {false,true,false,false};
		
		/** ascii format float */
		private AsciiOut as_float = new AsciiOut("0.00",15);
		/** comment to be written */
		private String[] comments;
		
		/**
		 * Constructor
		 * @param dataset			data items from the .dat file
		 * @throws AddParameterException exception while adding parameter, e.g. parameter not found
		 */
		public MSheetPileHeader(Vector<String> dataset) throws AddParameterException {
			// comments[0] is never written. The first header value goes on its line alone.
			comments = new String[4];
			comments[0] = " ";
			comments[1] = " Level top sheet piling";
			comments[2] = " Length";
			comments[3] = " Number of elements";
			defineItems(dataset);
		}

		/** defines the sheetpile header (list) parameters from the data set
		 *  
		 * @param dataset header lines, each starting with its parameter value
		 * @throws AddParameterException exception while adding parameter, e.g. parameter not found
		 */
		public void defineItems(Vector<String> dataset) throws AddParameterException {
			// Needs at least four lines. Only the first blank-separated token of each is read, so
			// trailing comment text is skipped. A null line throws AddParameterException, a blank
			// one NoSuchElementException.
			for (int k = 0; k < 4; k++) {
				String s = dataset.get(k);
				if (s != null) {
					StringTokenizer st = new StringTokenizer(s," ");
					paramvaluesE[k] = Double.parseDouble(st.nextToken());
				} else {
					String message = "Error parsing soillayer \n parameter not found";
					throw new AddParameterException(message,0,0);
				}
			}
		}

		/** to be written a new .dat file
		 * 
		 * @return line for this header
		 */
		public String getHeaderLine() {
			// The first value is written as a rounded integer.
			String line =  (Math.round((float)paramvaluesE[0])+MSheetConstants.newline);
			String res = "";
			res = as_float.format(paramvaluesE[1]);
			while (res.substring(0, 1).equals(" ")) {
				res = res.substring(1, res.length());
			}
			// Right-aligns to ten characters, e.g. "-2.50" becomes "     -2.50".
			while (res.length() < 10) {
				res = " "+res;
			}
			line = line + res + comments[1] + MSheetConstants.newline;
			res = as_float.format(paramvaluesE[2]);
			while (res.substring(0, 1).equals(" ")) {
				res = res.substring(1, res.length());
			}
			while (res.length() < 10) {
				res = " "+res;
			}
			line = line + res + comments[2] + MSheetConstants.newline;
			res = ""+Math.round((float)paramvaluesE[3]);		 
			// The element count is right-aligned in three columns.
			while (res.length() < 3) {
				res = " "+res;
			}
			line = line + res + comments[3] + MSheetConstants.newline;
			return line;
		}

		/** getting methods */

		public int getNumberOfSheetPilingPar() {
			return paramnamesE.length;
		}

		public boolean isSheetPilingParActive(int item) {
			return paramactiveE[item];
		}

		public String getSheetPilingParName(int item) {
			return paramnamesE[item];
		}

		public String getSheetPilingParDescr(int item) {
			return descriptionsE[item];
		}

		public String getSheetPilingParUnits(int item) {
			return unitsE[item];
		}

		/**
		 * Only the top level is exposed. All other items read as 0.
		 */
		public double getSheetPilingParValue(int item) {
			if (paramactiveE[item]) {
				return paramvaluesE[item];
			} else {
				return 0;
			}
		}

		/** setting methods */

		public void setSheetPilingParValue(int item, double value) {
			// Only the top level can be set. Length changes only through setLength.
			if (paramactiveE[item]) {
				paramvaluesE[item] = value;
			} 
		}

		/** other methods */
		
		/** setting length
		 * 
		 * @param valmin min level
		 * @param valmax max level
		 */
		public void setLength(double valmin,double valmax) {
			// Length is the larger distance from the top level to either bound. For example, top
			// 1.0 with bounds -15.0 and 0.5 gives 16.0. Set the top level before calling this.
			double val1 = Math.abs(paramvaluesE[1]-valmin);
			double val2 = Math.abs(paramvaluesE[1]-valmax);
			if (val1 > val2) {
				paramvaluesE[2] = val1;
			} else {
				paramvaluesE[2] = val2;
			}
		}
		
}
