package LanleVia;

import Jama.Matrix;

/**
 * 
 * <p>Title: DA_DataStruct</p> <p>Description: structure to pass data from the model-template to the data generator and to the filter. Some of these items my be filled to change the model parameters. </p>
 * 
 */

public class DA_DataStruct {
	/**
	 * Every field is public with no initializer, so references start null, counts 0 and flags
	 * false until a caller fills them; check before reading.
	 */
	public String modelClass;

	/**
	 * boolHModified1 is meant to hold one entry per element of this array.
	 */
	public int[] X_index;

	/**
	 * boolHModified2 is meant to hold one entry per element of this array.
	 */
	public int[] Z_index;

	public String[] StringX_index;

	public String[] StringZ_index;

	// initial values
	public Matrix X_last;

	// initial Covariance
	public Matrix P_last;

	// Model matrix 
	public Matrix A; 

	// measurement noise
	public Matrix MeasurementNoiseCoveriance;

	// process noise
	public Matrix ProcessNoiseCoveriance;

	// default stepsize in integration routine
	public Matrix DeltaX;

	// minimum bounds of parameters to be varied
	public Matrix minbound;

	// maximum bounds of parameters to be varied
	public Matrix maxbound;

	// decision parameters used for automatic perturbations
	public Matrix pert;

	// type of bound 1: +/- range; type of bound 2: fraction of nominal value 
	public String[] perttype;

	// Model structure; number of states
	public int nx;

	// number of measurements
	public int nz;

	// path to measurement data and model-input file
	public String Dirmeasurementfile;

	// measurement file
	public String Measurementfile;

	// type of model: nonlinear, linear
	public String modelType;

	// model-parameter input-file
	public String Pathmodelinvoer;

	// output file with parameter section
	public String Pathmodeluitvoer;

	// measured states used in generating the measurements
	public int[] Z_Measurementindices;

	// is the minbound specified
	public boolean[] boolminbound;

	// is the maxbound specified
	public boolean[] boolmaxbound;
	
	// is the pert-value specified
	public boolean[] boolpert;

	// is the type of bound specified
	public boolean[] boolperttype;

	// number of samples included in measurements; number of measured states
	public int[] intnsel;

	// Number of matrix divisions in calculation time (intnstep x intiitter)
	public int[] intiitter;

	// are there special measurement points, vector with length(X_index)
	public boolean[] boolHModified1;

	// are there special measurement points, vector with length(Z_index)
	public boolean[] boolHModified2;

	//special measurement points
	public int[][] intkselect;

	public String User;

	// convergence criterium:
	// rel:change in parameters
	// kri:e.g. change in residue
	public String convergence_option;

	// criterium value for terminating
	public double convergence_criterion;

}
