/*
 * Collects result grids per time step for a list of verticals. addvalues fills a pending table
 * keyed by time, addVertical files that table under an index and starts a fresh one, and
 * getVertical looks up a grid by index and exact time.
 */
package CalriLia.DeltaresObjects.Verticals;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public class DeltaresVerticals{

	
	List<Hashtable<Double, DeltaresVerticalResults>> ListHashDeltaresVerticalResults;
	Hashtable<Double, DeltaresVerticalResults>      Hashtabletemp;
	
	public DeltaresVerticals(){
		this.ListHashDeltaresVerticalResults = new ArrayList<Hashtable<Double, DeltaresVerticalResults>>();
	    this.Hashtabletemp = new Hashtable<Double, DeltaresVerticalResults>();
	}
	
	public void addvalues(double time,double[][] values){
		DeltaresVerticalResults verticalresults = new DeltaresVerticalResults(values);
		this.Hashtabletemp.put(time, verticalresults);
	}
	
	/**
	 * List.add at an index shifts later entries and throws if vertical exceeds the current size,
	 * so verticals must be added in order 0, 1, 2 and so on.
	 */
	public void addVertical(int vertical){
	  this.ListHashDeltaresVerticalResults.add(vertical,this.Hashtabletemp);
	  this.Hashtabletemp = new Hashtable<Double, DeltaresVerticalResults>();
	}
	
	public double[][] getVertical(int vertical,double time) {
		Hashtable<Double, DeltaresVerticalResults> Hashtabletemp = ListHashDeltaresVerticalResults.get(vertical);
		// The time key must equal the stored double exactly. A missing vertical throws
		// IndexOutOfBoundsException, and a missing time yields null and then a
		// NullPointerException on the next line.
		DeltaresVerticalResults verticalresults = Hashtabletemp.get(time);
		return verticalresults.vertvalues;
	}

	
}
