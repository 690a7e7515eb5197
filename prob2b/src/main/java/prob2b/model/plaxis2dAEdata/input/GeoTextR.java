package prob2b.model.plaxis2dAEdata.input;

import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Vector;

import prob2b.model.plaxisdata.inputfiles.GenBlock;

/**
 * Geotextile sets, each read as npar = 6 consecutive doubles, whatever the column list above
 * shows.
 */
public class GeoTextR extends GenBlock {
	/*
	 *  Name = "GeoTextR"
		Size = Number of bytes to read.
		Geo text material set parameters. This table contains the following information:
		Column 1-n Geo text material set number
		Column 2-n Maximum shear resistance, Tmax [kN/m]=[kN/m/m] [Set -1 to manual input of shear resistance] [Real Number] (Fixed Field Size: 18 Bytes)
		Column 3-n Maximum shear resistance, fraction of the undrained shear resistance below the geo text (Cu), [-] [Real Number] (Fixed Field Size: 18 Bytes)
		Column 4-n Interface stiffness, Ts [kN/m/m], normal to the model plane [Real Number] (Fixed Field Size: 18 Bytes)
		Column 5-n Angle between HorAxis and x-axis for bitumen concrete fibres. [deg or degree] [Real Number] (Fixed Field Size: 18 Bytes)
		
		
	 */
	
	private int nMatSets;
	private Vector geotextparameters;
	/**
	 * npar drives both read slicing and write packing. Changing it alters the layout in both
	 * directions.
	 */
	private int npar = 6;
	
	

	public Vector getGeotextparameters() {
		return geotextparameters;
	}
	public void setGeotextparameters(Vector geotextparameters) {
		this.geotextparameters = geotextparameters;
	}
	public int getNMatSets() {
		return nMatSets;
	}
	public void setNMatSets(int matSets) {
		nMatSets = matSets;
	}

	public double[] getGeotextMatSet(int i){
		return (double[]) geotextparameters.get(i);
	}
	public double getMatSetParameter(int i, int j){
		return ((double[])geotextparameters.get(i))[j];
	}
	@Override
	/*
	 *  RB = readbuffer(FileInputStream fi) throws IOException
	 */
	public FileInputStream readbuffer(FileInputStream fi) throws IOException{
		//Get size of the data block
		this.size = getSize(fi);
		// read bytes of data block
		double[] dvalues = this.getDoubleValues(fi,size);
		//Get the number of parameter sets
		this.nMatSets = dvalues.length/npar;
		// Create a vector to store the double valued parameter sets
		geotextparameters = new Vector(0,0);
		// The set count is length / 6, with the remainder dropped. For example, 13 doubles give 2
		// sets, and set 1 starts at index 6.
		for(int i = 0; i<nMatSets;i++){
			int jb = i*npar;
			double[] parameters = new double[npar];
			for(int j = 0; j<npar;j++){
				parameters[j] = dvalues[jb+j];
			}
			geotextparameters.add(parameters);
		}
		return fi;	
	} 


	@Override
	public void readbuffer(DataInputStream fi) throws IOException {
		//Get size of the data block
		this.size = getSize(fi);
		// read bytes of data block
		double[] dvalues = this.getDoubleValues(fi,size);
		//Get the number of parameter sets
		this.nMatSets = dvalues.length/npar;
		// Create a vector to store the double valued parameter sets
		geotextparameters = new Vector(0,0);
		for(int i = 0; i<nMatSets;i++){
			int jb = i*npar;
			double[] parameters = new double[npar];
			for(int j = 0; j<npar;j++){
				parameters[j] = dvalues[jb+j];
			}
			geotextparameters.add(parameters);
		}
	}
	@Override
	/*
	 *  WB = writebuffer(FileOutputStream fo)
	 */
	public FileOutputStream writebuffer(FileOutputStream fo) throws IOException{
		// Write the header for the data block
		this.writeName(fo);
		// The size is written as stored and not recomputed from nMatSets.
		this.writeSize(fo,size);
		if(size>0){
			// Writes exactly nMatSets * 6 doubles. Every stored set must have at least 6 elements,
			// or the copy throws ArrayIndexOutOfBoundsException.
			double[] dvalues = new double[nMatSets*npar];
			for(int i = 0;i<nMatSets;i++){
				int jb = i*npar;
				double[] parameters = getGeotextMatSet(i);
				for(int j = 0; j<npar;j++){
					dvalues[jb+j] = parameters[j];
				}
			}
			this.writeDoubleValues(fo,dvalues);
		}
		return fo;	
	}
	

}
