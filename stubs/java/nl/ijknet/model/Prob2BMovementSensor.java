package nl.ijknet.model;

import prob2bjavamodel.Prob2BJavaModelParameter;

/**
 * Stand-in for the movement sensor parameter of the Stoop model library
 * (nl.ijknet.model.Prob2BMovementSensor): an output parameter (type 2) of StoopModel holding the
 * x, y and z movements of a sensor. The library is not here; this only carries the data.
 */
public class Prob2BMovementSensor extends Prob2BJavaModelParameter
{
	public double[] x_movement;
	public double[] y_movement;
	public double[] z_movement;

	public Prob2BMovementSensor(String name, String units, String description, int nrows, double[] values, int type)
	{
		super(name, units, description, nrows, values, type);
	}
}
