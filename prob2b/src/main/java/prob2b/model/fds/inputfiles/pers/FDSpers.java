package prob2b.model.fds.inputfiles.pers;

import java.util.Hashtable;

import prob2b.model.exception.AddParameterException;
import prob2b.model.fds.inputfiles.FDSdataBlock;
import prob2b.model.fds.inputfiles.fdskeyitems.FDSkeyItem;
import prob2b.model.msheet.MSheetConstants;

public class FDSpers extends FDSdataBlock
{
	/**
	 * keys, defaultTypes and defaultPresent are parallel arrays. The key order is also the order
	 * of the lines written by getLine.
	 */
	private String[] defaultKeys = 
		{ 
		"ID",
		"FYI",
		"DEFAULT_PROPERTIES",
		"NOT_RANDOM",
		"PRE_EVAC_DIST",
		"PRE_MEAN",
		"PRE_PARA",
		"PRE_PARA2",
		"PRE_LOW",
		"PRE_HIGH",
		"DET_EVAC_DIST",
		"DET_MEAN",
		"DET_PARA",
		"DET_PARA2",
		"DET_LOW",
		"DET_HIGH",
		"DIAMETER_DIST",
		"DIA_MEAN",
		"DIA_PARA",
		"DIA_PARA2",
		"DIA_LOW",
		"DIA_HIGH",
		"VELOCITY_DIST",
		"VEL_MEAN",
		"VEL_PARA",
		"VEL_PARA2",
		"VEL_LOW",
		"VEL_HIGH",
		"TAU_EVAC_DIST",
		"TAU_MEAN",
		"TAU_PARA",
		"TAU_PARA2",
		"TAU_LOW",
		"TAU_HIGH",
		"NOISEME",
		"NOISETH",
		"NOISECM",
		"SMOKE_MIN_SPEED",
		"TDET_SMOKE_DENS",
		"HUMAN_SMOKE_HEIGHT",
		"DENS_INIT",
		"OUTPUT_SPEED",
		"OUTPUT_FED",
		"COLOR_METHOD"
		};
	
	private String[] defaultTypes = 
		{ 
		"str", //"ID",
		"str", //"FYI",
		"str", //"DEFAULT_PROPERTIES",
		"bool", //"NOT_RANDOM",
		"ival", //"PRE_EVAC_DIST",
		"rval", //"PRE_MEAN",
		"rval", //"PRE_PARA",
		"rval", //"PRE_PARA2",
		"rval", //"PRE_LOW",
		"rval", //"PRE_HIGH",
		"ival", //"DET_EVAC_DIST",
		"rval", //"DET_MEAN",
		"rval", //"DET_PARA",
		"rval", //"DET_PARA2",
		"rval", //"DET_LOW",
		"rval", //"DET_HIGH",
		"ival", //"DIAMETER_DIST",
		"rval", //"DIA_MEAN",
		"rval", //"DIA_PARA",
		"rval", //"DIA_PARA2",
		"rval", //"DIA_LOW",
		"rval", //"DIA_HIGH",
		"ival", //"VELOCITY_DIST",
		"rval", //"VEL_MEAN",
		"rval", //"VEL_PARA",
		"rval", //"VEL_PARA2",
		"rval", //"VEL_LOW",
		"rval", //"VEL_HIGH",
		"ival", //"TAU_EVAC_DIST",
		"rval", //"TAU_MEAN",
		"rval", //"TAU_PARA",
		"rval", //"TAU_PARA2",
		"rval", //"TAU_LOW",
		"rval", //"TAU_HIGH",
		"rval", //"NOISEME",
		"rval", //"NOISETH",
		"rval", //"NOISECM",
		"rval", //"SMOKE_MIN_SPEED",
		"rval", //"TDET_SMOKE_DENS",
		"rval", //"HUMAN_SMOKE_HEIGHT",
		"rval", //"DENS_INIT",
		"bool", //"OUTPUT_SPEED",
		"bool", //"OUTPUT_FED",
		"ival", //"COLOR_METHOD",
		};
	
	/**
	 * Array initializers run per instance, so each FDSpers gets its own flags for defineItems to
	 * set.
	 */
	private Boolean[] defaultPresent = 
		{ 
		 false, //"ID",
		 false, //"FYI",
		 false, //"DEFAULT_PROPERTIES",
		 false, //"NOT_RANDOM",
		 false, //"PRE_EVAC_DIST",
		 false, //"PRE_MEAN",
		 false, //"PRE_PARA",
		 false, //"PRE_PARA2",
		 false, //"PRE_LOW",
		 false, //"PRE_HIGH",
		 false, //"DET_EVAC_DIST",
		 false, //"DET_MEAN",
		 false, //"DET_PARA",
		 false, //"DET_PARA2",
		 false, //"DET_LOW",
		 false, //"DET_HIGH",
		 false, //"DIAMETER_DIST",
		 false, //"DIA_MEAN",
		 false, //"DIA_PARA",
		 false, //"DIA_PARA2",
		 false, //"DIA_LOW",
		 false, //"DIA_HIGH",
		 false, //"VELOCITY_DIST",
		 false, //"VEL_MEAN",
		 false, //"VEL_PARA",
		 false, //"VEL_PARA2",
		 false, //"VEL_LOW",
		 false, //"VEL_HIGH",
		 false, //"TAU_EVAC_DIST",
		 false, //"TAU_MEAN",
		 false, //"TAU_PARA",
		 false, //"TAU_PARA2",
		 false, //"TAU_LOW",
		 false, //"TAU_HIGH",
		 false, //"NOISEME",
		 false, //"NOISETH",
		 false, //"NOISECM",
		 false, //"SMOKE_MIN_SPEED",
		 false, //"TDET_SMOKE_DENS",
		 false, //"HUMAN_SMOKE_HEIGHT",
		 false, //"DENS_INIT",
		 false, //"OUTPUT_SPEED",
		 false, //"OUTPUT_FED",
		 false, //"COLOR_METHOD",
		};

	public FDSpers(String key, String datablock) throws AddParameterException
	{
		super(key);
		// These inherited fields must be set before defineItems, which reads keys, types, present
		// and items.
		this.keys = this.defaultKeys;
		this.types = this.defaultTypes;
		this.present = this.defaultPresent;
		this.items = new Hashtable<String,FDSkeyItem>();		
		// "ID" is at position 0 of defaultKeys.
		this.IDindex = 0;
		defineItems(datablock);
	}
	
	public void defineItems(String datablock) throws AddParameterException
	{
	   FDSkeyItem tmp = null;
	   for (int i=0; i<this.keys.length; i++)
	   {
		  tmp = findFDSkeyItem(datablock, this.keys[i], this.types[i]);
		  // A null result means the key was not found in datablock. It stays unmarked and is not
		  // written.
		  if (tmp != null)
		  {
			// Flags and items are never cleared, so a second defineItems call adds keys but keeps
			// the earlier ones.
			present[i] = true; 
			items.put(this.keys[i], tmp);
		  }
	   }
	}
	
	public String getLine()
	{
		String line = "&PERS";
		// This empty item only serves to call getLine on the stored items.
		FDSkeyItem fdskeyitem = new FDSkeyItem("");
		
		for (int i=0; i< this.present.length; i++)
			if (this.present[i])
			   line = line+MSheetConstants.newline+fdskeyitem.getLine(this.items.get(this.keys[i]));	
		// The block opens with "&PERS", has one present key per line and ends with " /".
		line = line+" /";
		return line;
	}
}
