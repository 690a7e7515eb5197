/*
 * Holds one grid of vertical result values, which DeltaresVerticals files by time; the constructor
 * does not set time.
 */
package CalriLia.DeltaresObjects.Verticals;

public class DeltaresVerticalResults {
	
	public double[][] vertvalues;

	public double time;


	public DeltaresVerticalResults(double[][] values) {
		this.vertvalues = values;
	}
}
