package prob2b.model.fds.inputfiles.obst;

import java.util.Hashtable;

import prob2b.model.exception.AddParameterException;
import prob2b.model.fds.inputfiles.FDSdataBlock;
import prob2b.model.fds.inputfiles.fdskeyitems.FDSkeyItem;
import prob2b.model.msheet.MSheetConstants;

/* OBST
 * ##################
 * Class OBST is an FDS OBST datablock 
 */

public class FDSobst extends FDSdataBlock {

	private String[] keys  = {"XB" ,   "SURF_ID", "EVACUATION" ,    "RGB"};
	/**
	 * Parallel to keys and present. All three must stay four entries long and in matching order.
	 */
	private String[] types = {"box",   "str",       "bool",             "color"};
	private Boolean[] present = {false,false,false,false};	    // holds info about presence of all key/vakItem pairs
	private Hashtable<String,FDSkeyItem> items = new Hashtable<String,FDSkeyItem>();             // holds parameter keys and values 
	
	//####################################################################
	/* Constructor
	 * parameters: ID=OBST identifier, datablock = string with entire OBST dataBlock from FDS input file
	 * returns OBST object */
	public FDSobst(String ID, String datablock) throws AddParameterException  {
		super(ID);
		defineItems(datablock);
	}
	//####################################################################
	public void defineItems(String datablock) throws AddParameterException  {
		//add non-empty key/value pairs to the object
		FDSkeyItem tmp=null;
		for (int i=0;i<keys.length;i++) {
			tmp=findFDSkeyItem(datablock,keys[i],types[i]);	// look up this key with its type in the datablock
			// Only keys found in the block are stored and flagged, and the rest never reach the
			// output.
			if (tmp!=null) {present[i]=true;  items.put(keys[i],tmp);}           // hashtable in which the key is a key word
		}		
	}
	//####################################################################
	public String getLine() {
		String line="&OBST";
		FDSkeyItem fdskeyitem= new FDSkeyItem("");
		// Output follows the order of keys. With no keys found the result is "&OBST /".
		for (int i=0;i<present.length;i++) {
			if(present[i]) {
				line = line+MSheetConstants.newline+fdskeyitem.getLine(items.get(keys[i]));
			}
		}
		line=line+" /"; // end of line
		return line;
	}

}
