package prob2b.javamodels.extern;

import prob2b.javamodels.JavaModel;

import sytenor.DllSytenor;

/**
 * Each parameter is registered through DllSytenor by name, and reads and writes look it up by the
 * same name, so "sigma", "F" and "A" must match in every call.
 */
public class JavaModelImpl implements JavaModel {
	
	String name;

	public String getName() {
		return name;
	}

	/**
	 * Sets the name of the model
	 * @param newName:  name of the model
	 */
	public void setName(String newName) {
		name = newName; 
	}
	
	/**
	 * Adds the model parameters and initializes their values
	 */
	public void loadModelParameters(){
		int status = 0;		
		/**
		 * Example of adding parameter and initInputValues
		 */

		status = DllSytenor.addParameter("sigma", "N/mm2", "OUTPUT", "SCALAR", "calculated stress");
		status = DllSytenor.addParameter("F", "N", "INPUT", "SCALAR", "force");
		status = DllSytenor.addParameter("A", "mm2", "INPUT", "SCALAR", "crosse section");
		// With these start values, sigma = 1000 / 0.000005 = 2.0E8.
		double[] value = {0.000005};
		// The same 1x1 dimension arrays serve both inputs and the output, so every value is a
		// scalar.
		int[] nrow = {1};
		int[] ncol = {1};
		status = DllSytenor.initializeInputValue("A", value, nrow, ncol);
		double[] force = {1000};
		status = DllSytenor.initializeInputValue("F", force, nrow, ncol);
		status = DllSytenor.initializeOutputValueDimension("sigma", nrow, ncol);
		
	}
	
	public void proboxcalc(){
		int status = 0;
		double[] F = DllSytenor.getModelInputValue("F");
		double[] A = DllSytenor.getModelInputValue("A");
		double[] sigma = draad(F, A);
		status = DllSytenor.setModelOutputValue("sigma", sigma);
	}
	
	/**
	 * Berekent sigma = F / A; bij A = 0 wordt sigma 0 of +/- 1E30, afhankelijk van het teken van F.
	 * @param 	F:f	- inkomende parameter 1
	 * @param 	A:a	- inkomende parameter 2
	 * @return	sigma
	 */
	private double[] draad(double[] F, double[] A) {
		double[] sigma = new double[1];
		// Only exact zero is caught. Instead of Infinity or NaN the result is 0 for 0/0 and +1E30
		// or -1E30, signed like F; only element 0 of each array is used.
		if (A[0] == 0.d) {
			if (F[0] == 0.d) {sigma[0] = 0.d;
			} else if (F[0] > 0.d) {sigma[0] = 1.E30;
			} else {sigma[0] = -1.E30;
			}
		} else {
			sigma[0] = F[0] / A[0];
		}
		System.out.println("TIS_DE_OUDE");
		return sigma;
	}
}
