package prob2b.model.plaxis2dAEdata.input;

import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Vector;

import prob2b.model.plaxisdata.inputfiles.GenBlock;

/**
 * Anchor material sets, each a double[5] held in a Vector. Index j in a set lines up with
 * parnames, pardescr and parunits.
 */
public class AnchorsR extends GenBlock {
	
	
	/*
	 *  Name = "AnchorsR"
		Size = Number of bytes to read.
		Anchor material parameters. This table contains the following information:
			Column 1- n Anchor material set number
			Column 1-n Normal stiffness, EA [kN/m]=[kNm/m/m] [Real Number] (Fixed Field Size: 18 Bytes)
			Column 2-n Maximum anchor force, Fmax [kN] an ultimate anchor force if expressed [Real Number] (Fixed Field Size: 18 Bytes)
			Column 3-n Anchor spacing, Ls [m], perpendicular to the model plane [Real Number] (Fixed Field Size: 18 Bytes)
			Column 4-n Anchor soil interaction spacing, Ls [m], parallel to the model plane [Real Number] (Fixed Field Size: 18 Bytes)
			Column 5-n Elastic theta_c ([deg. or degree]), not used. [Real Number] (Fixed Field Size: 18 Bytes)

	 */
	private int nMatSets;
	private Vector anchorparameters;
	/**
	 * npar slices the flat double array on read and packs it on write. The set count is length /
	 * npar, and a trailing partial set is dropped. For example, 12 doubles give 2 sets and the
	 * last 2 values are ignored.
	 */
	private int npar = 5;
	// Default values for the names, units and description of each anchor parameter.
	private String parnames[] = {"EA","maxF","Spacing","minF","Dummy"};
	private String pardescr[] = {"Normal stiffness","Maximum force","Anchor Spacing","Minimum spacing","not used"};
	private String parunits[] = {"[kN/m]","[kN]","[m]","[kN]","[-]"};
	
	
	
	
	public Vector getAnchorparameters() {
		return anchorparameters;
	}
	public void setAnchorparameters(Vector anchorparameters) {
		this.anchorparameters = anchorparameters;
	}
	public int getNMatSets() {
		return nMatSets;
	}
	public void setNMatSets(int matSets) {
		nMatSets = matSets;
	}
	/**
	 * The cast throws ClassCastException if setAnchorparameters stored anything other than
	 * double[] elements.
	 */
	public double[] getAnchorMatSet(int i){
		return (double[]) anchorparameters.get(i);
	}
	public String[] getAnchMatParNames(){
		return parnames;
	}
	public String[] getAnchMatParUnits(){
		return parunits;
	}
	public String[] getAnchMatParDescr(){
		return pardescr;
	}
	public double[] getAnchMatParValues(int matsetnumber){
		return getAnchorMatSet(matsetnumber);
	}
	/**
	 * This edits the stored array in place. setElementAt then puts the same reference back.
	 */
	public void setAnchorMatParValue(int imat, int ipar, double value){
		double[] result = getAnchorMatSet(imat);
		result[ipar] = value;
		setAnchorMatSet(imat,result);
	}
	public void setAnchorMatSet(int i,double[] values){
		this.anchorparameters.setElementAt(values, i);
	}
	public double getMatSetParameter(int i, int j){
		return ((double[])anchorparameters.get(i))[j];
	}
	@Override
	/*
	 * RB = readbuffer(FileInputStream fi) throws IOException
	 */
	public FileInputStream readbuffer(FileInputStream fi) throws IOException{
		
			//Get size of the data block
			this.size = getSize(fi);
			// read bytes of data block
			double[] dvalues = this.getDoubleValues(fi,size);
			//Get the number of parameter sets
			this.nMatSets = dvalues.length/npar;
			// Create a vector to store the double valued parameter sets
			anchorparameters = new Vector(0,0);
			// Set i starts at i*npar in the flat array. For example, set 2 starts at index 10.
			for(int i = 0; i<nMatSets;i++){
				int jb = i*npar;
				double[] parameters = new double[npar];
				for(int j = 0; j<npar;j++){
					parameters[j] = dvalues[jb+j];
				}
				anchorparameters.add(parameters);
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
		anchorparameters = new Vector(0,0);
		for(int i = 0; i<nMatSets;i++){
			int jb = i*npar;
			double[] parameters = new double[npar];
			for(int j = 0; j<npar;j++){
				parameters[j] = dvalues[jb+j];
			}
			anchorparameters.add(parameters);
		}
	}
	@Override
	/*
	 * WB = writebuffer(FileOutputStream fo)
	 */
	public FileOutputStream writebuffer(FileOutputStream fo) throws IOException{
		// Write the header for the data block
		this.writeName(fo);
		// The size is written as last read, not derived from nMatSets. Keep the two in step when
		// adding or removing sets.
		this.writeSize(fo,size);
		// With size 0, only the header is written and any stored sets are skipped.
		if(size>0){
			double[] dvalues = new double[nMatSets*npar];
			for(int i = 0; i<nMatSets;i++){
				int jb = i*npar;
				double[] parameters = getAnchorMatSet(i);
				for(int j = 0; j<npar;j++){
					dvalues[jb+j] = parameters[j];
				}
			}
			this.writeDoubleValues(fo,dvalues);
			dvalues = null;
		}
		return fo;	
	}
}
