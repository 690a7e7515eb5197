package prob2b.gui.graphs;

import java.util.Hashtable;

import prob2b.reliabilityoutput.RelOutput;
import prob2b.reliabilityoutput.RelParamOutput;

/**
 * Table sample data, shown in a table or in an XY graph.
 */
public class SampleData extends TableSample {

	public SampleData(RelOutput reloutput) {
		super(reloutput);
	}
	
	/**
	 * Used by GraphParamDialog, which reads the XY plot data as [column][row].
	 */
	public SampleData(RelParamOutput paramoutput, Hashtable paramtable) {
		super(paramoutput, paramtable);
	}
	/**
	 * Returns an array with colTypes
	 */
	public int[] getColTypes(){
		// Returns the inherited array itself, so changes by the caller reach this sample.
		return colTypes;
	}
	
	/**
	 * Returns an array with Column Names
	 */
	public String[] getColNames(){
		return colNames;
	}
	
	/**
	 * Returns which columns are editable
	 */
	public boolean[] getEditable() {
		return super.getEditable();
	}
	
	/* ends class */
}
