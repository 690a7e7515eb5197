/*
 * Stores one result array per vibration point in a Vector pre-sized to 20 empty slots, and tracks
 * numpoints as one past the highest point index set.
 */
package CalriLia.DeltaresObjects.Vibrations;

import java.util.Vector;

public class DeltaresViberations {
	
	private Vector<VibrationsResults> vectorResults;

	public int numpoints=0;
	


	public DeltaresViberations(){
		this.vectorResults = new Vector<VibrationsResults>();
		// setSize makes indices 0 to 19 usable by setElementAt, which throws for any index outside
		// the current size.
		this.vectorResults.setSize(20);
	}
	

		
	public void addvibrationpoint(int point,double[] results)  {
		VibrationsResults objvibrationResults = new VibrationsResults();	
		objvibrationResults.ViberationPointResults = results;
		this.vectorResults.setElementAt(objvibrationResults, point);
		// For example, setting point 4 while numpoints is 2 raises it to 5; lower indices leave it
		// unchanged.
		if (point+1>numpoints){
			numpoints=point+1;
		}
	}
	
	public double[] getvibrationpoint(int point)
	  {
		// An unset slot holds null, so reading it throws NullPointerException.
		VibrationsResults objvibrationResults  =  this.vectorResults.get(point);
	    return objvibrationResults.ViberationPointResults;
	  }

		

}
