/*
 * Holds the parsed contents of a ".dat" input file as plain state: a stamp, lists of pipe and
 * trace file names, arrays of PSV, TR and JO records, eight blocks of dummy lines and a block of
 * end lines. Every array has a separate count field, and each is read and written through its own
 * getter and setter. No setter updates the matching count, so whoever fills this object must set
 * each array and its count together. Getters return the stored array itself rather than a copy, so
 * changes made through a returned array are seen here.
 */
package prob2b.model.catproOld;

import prob2b.logging.Logger;

/**
 * 
 *  Daten der Eingabedatei ".dat"
 *  
 */

public class CatProOldInputFileData {
	private static Logger logger = Logger.getLogger(CatProOldInputFileData.class.getName());


	/**
	 * Stamp text of the file, kept as one unparsed string.
	 */
	private String stamp;

	/**
	 * Count of entries expected in pipefiles; not derived from the array length.
	 */
	private int npipefiles;
	private String[] pipefiles;

	private int ntracefiles;
	private String[] tracefiles;

	/**
	 * Record counts are set through setNumberOf...items, independently of the psvdata, trdata and
	 * jodata arrays.
	 */
	private int nPSVitems;
	private CatProOldPsvData[] psvdata;
	
	private int nTRitems;
	private CatProOldTrData[] trdata;

	private int nJOitems;
	private CatProOldJoData[] jodata;
	
	/**
	 * Each dummy block pairs a count with a line array; both stay null and zero until their
	 * setters are called.
	 */
	private int ndumlines1; 		// dummy lines dat file
	private String[] dumlines1; 	
	private int ndumlines2; 		// dummy lines dat file
	private String[] dumlines2; 	
	private int ndumlines3; 		// dummy lines dat file
	private String[] dumlines3; 	
	private int ndumlines4; 		// dummy lines dat file
	private String[] dumlines4; 	
	private int ndumlines5; 		// dummy lines dat file
	private String[] dumlines5; 	
	private int ndumlines6; 		// dummy lines dat file
	private String[] dumlines6; 	
	private int ndumlines7; 		// dummy lines dat file
	private String[] dumlines7; 	
	private int ndumlines8; 		// dummy lines dat file
	private String[] dumlines8; 	

	/**
	 * The end block defaults to 11 lines.
	 */
	private int nendlines = 11;
	/**
	 * Allocated once from the default count of 11; setNendlines later changes only the count, not
	 * the length of this array.
	 */
	private String[] endlines = new String[nendlines];

	
	
	public String[] getDumlines1() {
		return dumlines1;
	}
	public void setDumlines1(String[] dumlines1) {
		this.dumlines1 = dumlines1;
	}
	public String[] getDumlines2() {
		return dumlines2;
	}
	public void setDumlines2(String[] dumlines2) {
		this.dumlines2 = dumlines2;
	}
	public String[] getDumlines3() {
		return dumlines3;
	}
	public void setDumlines3(String[] dumlines3) {
		this.dumlines3 = dumlines3;
	}
	public String[] getDumlines4() {
		return dumlines4;
	}
	public void setDumlines4(String[] dumlines4) {
		this.dumlines4 = dumlines4;
	}
	public String[] getDumlines5() {
		return dumlines5;
	}
	public void setDumlines5(String[] dumlines5) {
		this.dumlines5 = dumlines5;
	}
	public String[] getDumlines6() {
		return dumlines6;
	}
	public void setDumlines6(String[] dumlines6) {
		this.dumlines6 = dumlines6;
	}
	public String[] getDumlines7() {
		return dumlines7;
	}
	public void setDumlines7(String[] dumlines7) {
		this.dumlines7 = dumlines7;
	}
	public String[] getDumlines8() {
		return dumlines8;
	}
	public void setDumlines8(String[] dumlines8) {
		this.dumlines8 = dumlines8;
	}
	public String[] getEndlines() {
		return endlines;
	}
	/**
	 * Replaces the default 11-slot array with the caller's array, whose length need not match
	 * nendlines.
	 */
	public void setEndlines(String[] endlines) {
		this.endlines = endlines;
	}
	public int getNdumlines1() {
		return ndumlines1;
	}
	public void setNdumlines1(int ndumlines1) {
		this.ndumlines1 = ndumlines1;
	}
	public int getNdumlines2() {
		return ndumlines2;
	}
	public void setNdumlines2(int ndumlines2) {
		this.ndumlines2 = ndumlines2;
	}
	public int getNdumlines3() {
		return ndumlines3;
	}
	public void setNdumlines3(int ndumlines3) {
		this.ndumlines3 = ndumlines3;
	}
	public int getNdumlines4() {
		return ndumlines4;
	}
	public void setNdumlines4(int ndumlines4) {
		this.ndumlines4 = ndumlines4;
	}
	public int getNdumlines5() {
		return ndumlines5;
	}
	public void setNdumlines5(int ndumlines5) {
		this.ndumlines5 = ndumlines5;
	}
	public int getNdumlines6() {
		return ndumlines6;
	}
	public void setNdumlines6(int ndumlines6) {
		this.ndumlines6 = ndumlines6;
	}
	public int getNdumlines7() {
		return ndumlines7;
	}
	public void setNdumlines7(int ndumlines7) {
		this.ndumlines7 = ndumlines7;
	}
	public int getNdumlines8() {
		return ndumlines8;
	}
	public void setNdumlines8(int ndumlines8) {
		this.ndumlines8 = ndumlines8;
	}
	public int getNendlines() {
		return nendlines;
	}
	public void setNendlines(int nendlines) {
		this.nendlines = nendlines;
	}
	public int getNpipefiles() {
		return npipefiles;
	}
	public void setNpipefiles(int npipefiles) {
		this.npipefiles = npipefiles;
	}
	public int getNumberOfPSVitems() {
		return nPSVitems;
	}
	/**
	 * The parameter named vlines is stored as the PSV record count.
	 */
	public void setNumberOfPSVitems(int vlines) {
		this.nPSVitems = vlines;
	}
	public int getNumberOfTRitems() {
		return nTRitems;
	}
	public void setNumberOfTRitems(int vlines) {
		this.nTRitems = vlines;
	}
	public int getNumberOfJOitems() {
		return nJOitems;
	}
	public void setNumberOfJOitems(int vlines) {
		this.nJOitems = vlines;
	}
	public int getNtracefiles() {
		return ntracefiles;
	}
	public void setNtracefiles(int ntracefiles) {
		this.ntracefiles = ntracefiles;
	}
	/**
	 * Returns the live array, which is null until setPipefiles is called.
	 */
	public String[] getPipefiles() {
		return pipefiles;
	}
	public void setPipefiles(String[] pipefiles) {
		this.pipefiles = pipefiles;
	}
	public CatProOldPsvData[] getPsvdata() {
		return psvdata;
	}
	public void setPsvdata(CatProOldPsvData[] psvdata) {
		this.psvdata = psvdata;
	}
	public CatProOldTrData[] getTrdata() {
		return trdata;
	}
	public void setTrdata(CatProOldTrData[] trdata) {
		this.trdata = trdata;
	}
	public CatProOldJoData[] getJodata() {
		return jodata;
	}
	public void setJodata(CatProOldJoData[] jodata) {
		this.jodata = jodata;
	}
	public String getStamp() {
		return stamp;
	}
	public void setStamp(String stamp) {
		this.stamp = stamp;
	}
	public String[] getTracefiles() {
		return tracefiles;
	}
	public void setTracefiles(String[] tracefiles) {
		this.tracefiles = tracefiles;
	}


	
}
