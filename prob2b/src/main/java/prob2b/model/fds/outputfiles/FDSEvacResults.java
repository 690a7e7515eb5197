/*
 * Wraps a single FDSEvacCsvResults and forwards every query to it. addSheetPileStageValues builds
 * that table and replaces any earlier one. It must be called before any other method, since
 * csvresults stays null until then.
 */
package prob2b.model.fds.outputfiles;

import java.util.Vector;

/** Results of FDS evacuation csv output
 */
public class FDSEvacResults {

	//	variables ...

	private FDSEvacCsvResults csvresults = null;
	
	/**
	 * The arguments pass straight through; itemnames must carry the one trailing null entry that
	 * FDSEvacCsvResults subtracts from its size.
	 */
	public void addSheetPileStageValues(Vector<String> itemnames, Vector<String> itemdescr, double[][] values, int nlines)
	{
		csvresults = new FDSEvacCsvResults(itemnames, itemdescr, values, nlines);
	}
	
	public int getNumberOfEvacCsvResults() {
		
		return csvresults.getNumberOfEvacCsvResults();
		
	}
	
	public String getEvacCsvParName(int number) {
		
		return csvresults.getEvacCsvParName(number);
	}

	public String getEvacCsvParDescr(int number) {
		
		return csvresults.getEvacCsvParDescr(number);
	}

	public String getEvacCsvParUnits(int number) {
		
		return csvresults.getEvacCsvParUnits(number);
	}

	public double[] getEvacCsvParResults(int number) {
		
		return csvresults.getEvacCsvParResults(number);
	}

	public double getRset() {
		
		return csvresults.getRset();
	}

	public String getEvacCsvParNameAtRset(int number) {
		
		return csvresults.getEvacCsvParNameAtRset(number);
	}

	public String getEvacCsvParDescrAtRset(int number) {
		
		return csvresults.getEvacCsvParDescrAtRset(number);
	}

	public double getEvacCsvParResultsAtRset(int number) {
		
		return csvresults.getEvacCsvParResultsAtRset(number);
	}
	
	public double getRsetFit() {
		
		return csvresults.getRsetFit();
	}

}
