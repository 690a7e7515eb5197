/*
 * Plain holder for the result array of one vibration point, filled directly by
 * DeltaresViberations.
 */
package CalriLia.DeltaresObjects.Vibrations;

public class VibrationsResults {
	
	public double[] ViberationPointResults;

	public VibrationsResults(){
		
	}
	

}
