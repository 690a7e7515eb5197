package LanleVia;

import Jama.Matrix;

/**
 * <p>Title: LanleVia_2</p>
 *
 * <p>Class to describe the model, measurements, measuremen-corrections, noise
 * and initial covariance and parameters
 * <p>1. first model description
 * <p>2. model interface
 * <p>3. data generator
 */

public interface LanleVia_2 {

	/**
	 * There are two overloads, with and without the input u, and an implementing class must supply
	 * both.
	 */
	public Matrix getModelH(Matrix x, Matrix u, double t,
			DA_DataStruct SetupValueModelFilterDataStruct);

	public Matrix getModelH(Matrix x, double t, DA_DataStruct SetupValueModelFilterDataStruct);

	public Matrix getModelZ(Matrix x, double t, DA_DataStruct SetupValueModelFilterDataStruct);
	
	// Generate measurement points at given time
	public Matrix generateMeasurements(double tdelay,
			DA_DataStruct SetupValueModelFilterDataStruct);

	public void plot(DA_DataStruct SetupValueModelFilterDataStruct, double[][] xes,
			int r);

	public void setParameterValue(String Description, double[] X, int index);
}
