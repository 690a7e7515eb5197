package prob2b.model.plaxis2dAEdata.input;

import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import prob2b.model.plaxisdata.inputfiles.GenBlock;

/**
 * One int per material set. The codes listed above match the soil model constants in
 * Plaxis2D_AE_Constants.
 */
public class DBaseIdI extends GenBlock {
	/*
	 * 	Name = "DBaseIdI".
		Size = Number of bytes to read.
		Vector with integers each identifying the material soil model selected from the database (e.g. 6 for ²Hardening Soil²). A complete list of all soil models and related numbering is:
			1 Linear elastic
			2 Mohr-Coulomb
			3 Advanced Mohr-Coulomb
			4 Soft Soil
			5 Modified Cam-Clay
			6 Hardening-Soil
			7 Bitumen Concrete
			8 Soft Soil Creep
			9 Drucker Prager
			18 Anis. Jointed rock
	 */
	private int nMatSets;
	private int[] rgbvalues;
	
	public int getNMatSets() {
		return nMatSets;
	}

	public void setNMatSets(int matSets) {
		nMatSets = matSets;
	}

	public int[] getRgbvalues() {
		return rgbvalues;
	}

	public void setRgbvalues(int[] rgbvalues) {
		this.rgbvalues = rgbvalues;
	}

	@Override
	/*
	 *  RB = readbuffer(FileInputStream fi) throws IOException
	 */
	public FileInputStream readbuffer(FileInputStream fi) throws IOException{
		//Get size of the data block
		this.size = getSize(fi);

		// read bytes of data block
		rgbvalues = this.getIntValues(fi,size);

		// The block carries no count word, so the set count is just the number of ints read.
		this.nMatSets = rgbvalues.length;

		return fi;	
	} 

	@Override
	public void readbuffer(DataInputStream fi) throws IOException {
		//Get size of the data block
		this.size = getSize(fi);

		// read bytes of data block
		rgbvalues = this.getIntValues(fi,size);

		this.nMatSets = rgbvalues.length;
		
	}
	@Override
	/*
	 *  WB = writebuffer(FileOutputStream fo)
	 */
	public FileOutputStream writebuffer(FileOutputStream fo) throws IOException{
		// Write the header for the data block
		this.writeName(fo);
		// The size is not recomputed from the array. Replacing the array requires keeping the size
		// in step.
		this.writeSize(fo,size);

		// A zero size writes only the header.
		if(size>0){
			this.writeIntValues(fo,rgbvalues);
		}
		return fo;	
	}

}
