/*
 * Holds a numeric table of rows and named columns built from an evacuation CSV, and derives single
 * values from it. Columns 0 and 1 have fixed roles. getRset and getEvacCsvParResultsAtRset look
 * for the row where column 1 reaches zero and report column 0 or another column there. getRsetFit
 * instead fits a line through earlier rows where column 1 changes. Each of these needs at least
 * one row and two columns.
 */
package prob2b.model.fds.outputfiles;

import Jama.Matrix;

import java.util.Vector;

/** Data for FDS-Evacuation csv files
 */
public class FDSEvacCsvResults {

	//	variables ...

	private String[] paramnames;
	private String[] units;
	private String[] descriptions;
	private double[][] paramvalues;
	private int nitems;
	private int nlines;
	
	/** constructor
	 * @param itemnames
	 * @param itemdescr
	 * @param values
	 * @param nlines
	 */
	public FDSEvacCsvResults(Vector<String> itemnames, Vector<String> itemdescr, double[][] values, int nlines) {
		
		// The name vector arrives with one trailing null entry, so its size minus one is the real
		// column count.
		this.nitems = itemnames.size() - 1;
		this.nlines = nlines;
		defineItems(values, itemnames, itemdescr);
	}

	/** do defineItems
	 * @param values
	 * @param itemnames
	 * @param itemdescr
	 */
	public void defineItems(double[][] values, Vector<String> itemnames, Vector<String> itemdescr) {
		
		paramvalues = new double[nlines][nitems];
		for (int j=0; j<nitems; j++) {
			for (int i=0; i<nlines; i++) {
				paramvalues[i][j] = values[i][j];
			}
		}
		
		paramnames = new String[nitems];
		units = new String[nitems];
		descriptions = new String[nitems];
		for (int i = 0; i < nitems; i++) {
			paramnames[i] = itemnames.get(i);
			// units and descriptions receive the same strings, the combined names built from the
			// two header lines.
			units[i] = itemdescr.get(i);
			descriptions[i] = itemdescr.get(i);
		}
	}
	
	public int getNumberOfEvacCsvResults() {

		return this.nitems;
	}
	
	public String getEvacCsvParName(int number) {
		
		return this.paramnames[number];
	}

	public String getEvacCsvParDescr(int number) {
		
		return this.descriptions[number];
}
	
	public String getEvacCsvParUnits(int number) {
		
		return this.units[number];
	}
	
	public double[] getEvacCsvParResults(int number) {
		
		// Copies one column across all rows; number must be below nitems.
		double[] result = new double[this.nlines];
		for (int i=0; i<this.nlines; i++) {
			result[i] = paramvalues[i][number];
		}
		return result;
	}
	
	public double getRset() {
		
		// If the last row's column 1 is non-zero, the result is the last row's column 0. Otherwise
		// it is column 0 of the first row in the trailing run of zeros. E.g. column 1 values
		// 5,3,0,0 with column 0 values 0,10,20,30 give 20. If every column 1 value is zero,
		// nothing is found and row 0's column 0 stays.
		double result = paramvalues[0][0];
		if (paramvalues[this.nlines-1][1] == 0) {
			for (int i=this.nlines-2; i>-1; i--) {
				if (paramvalues[i][1] != 0) {
					result = paramvalues[i + 1][0];
					break;
				}
			}
		} else {
			result = paramvalues[this.nlines-1][0];
		}
		
		return result;
	}

	public String getEvacCsvParNameAtRset(int number) {
		
		String result = paramnames[number] + "_atRSET";
		
		return result;
	}

	public String getEvacCsvParDescrAtRset(int number) {
		
		String result = descriptions[number] + "_atRSET";
		
		return result;
	}
	
	public double getEvacCsvParResultsAtRset(int number) {
		
		// Defaults to the last row, used when column 1 never reaches zero.
		double result = paramvalues[this.nlines-1][number];
		for (int i=0; i<this.nlines; i++) {
			if (paramvalues[i][1] == 0) {
				result = paramvalues[i][number];
				break;
			}
		}
		
		return result;
	}
	
	public double getRsetFit() {
		
		double result = this.paramvalues[this.nlines-1][0];
		
		int nval = 0;
		// nval counts the rows before the first zero in column 1 at which column 1 differs from
		// the previous row.
		for (int i=1; i<this.nlines; i++) {
			if (paramvalues[i][1] != 0) {
				if (paramvalues[i][1] != paramvalues[i-1][1]) {
					nval++;
				}
			} else {
				break;
			}
		}

		// least squares fit of Y = par(0) * X + par(1) through the points
		// where column 1 changes; A has rows (X, 1), rhs holds Y.
		// (A^T A) * par = A^T * rhs, i.e. B * par = C
		// result is X where Y = 0: -par(1)/par(0)
		if (nval > 1) {
			Matrix A = Matrix.identity(nval,2);
			Matrix rhs = Matrix.identity(nval,1);
			// Reset to -1 so the first increment writes row 0 of A and rhs.
			nval=-1;
			for (int i=1; i<this.nlines; i++) {
				if (paramvalues[i][1] != 0) {
					if (paramvalues[i][1] != paramvalues[i-1][1]) {
						nval++;
						// Each point is taken from the row before the change, as (column 0, column
						// 1).
						A.set(nval, 0, paramvalues[i-1][0]);
						A.set(nval, 1, 1);
						rhs.set(nval, 0, paramvalues[i-1][1]);
					}
				} else {
					break;
				}
			}
			Matrix B = A.transpose().times(A);
			Matrix C = A.transpose().times(rhs);
			Matrix D1 = B.inverse().times(C);
			
			// Example: rows (0,5),(10,5),(20,3),(30,1),(40,0) give the points (10,5) and (20,3),
			// so the slope is -0.2 and the intercept is 7, and the result is -7/-0.2 = 35.
			result = -D1.get(1, 0) / D1.get(0, 0);
		} else {
			// With fewer than two points, column 0 of the first later row where column 1 is zero
			// is used; if there is none, the last row's value stays.
			for (int i=1; i<this.nlines; i++) {
				if (paramvalues[i][1] == 0) {
					result = paramvalues[i][0];
					break;
				}
			}
		}
		return result;
	}
	
}
