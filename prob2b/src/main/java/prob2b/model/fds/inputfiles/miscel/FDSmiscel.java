package prob2b.model.fds.inputfiles.miscel;

import java.util.Hashtable;

import prob2b.model.exception.AddParameterException;
import prob2b.model.fds.inputfiles.FDSdataBlock;
import prob2b.model.fds.inputfiles.fdskeyitems.FDSkeyItem;
import prob2b.model.msheet.MSheetConstants;

/* misc
 * ##################
 * Class MISC is an FDS MISC datablock 
 */

public class FDSmiscel extends FDSdataBlock {

	private String[] keys  = {"SURF_DEFAULT","EVAC_SURF_DEFAULT","EVACUATION_DRILL","EVACUATION_MC_MODE","NOISE", "RADIATION"};
	/**
	 * types[i] is the type used to parse keys[i]. keys, types and present must keep the same
	 * length and order.
	 */
	private String[] types = {"str",          "str",                "bool",              "bool",              "bool" , "bool"   };
	private Boolean[] present = {false,false,false,false,false,false};	    // holds info about presence of all key/vakItem pairs
	private Hashtable<String,FDSkeyItem> items = new Hashtable<String,FDSkeyItem>();             // holds parameter keys and values 
	
	
	//####################################################################
	/* Constructor
	 * parameters: ID=MISC identifier, datablock = string with entire MISC dataBlock from FDS input file
	 * returns MISC object */
	public FDSmiscel(String ID, String datablock) throws AddParameterException  {
		super(ID);
		defineItems(datablock);
	}
	//####################################################################
	public void defineItems(String datablock) throws AddParameterException  {
		//add non-empty key/value pairs to the object
		FDSkeyItem tmp=null;
		for (int i=0;i<keys.length;i++) {
			tmp=findFDSkeyItem(datablock,keys[i],types[i]);	// look up this key with its type in the datablock
			// A null result leaves the key unflagged, so getLine skips it.
			if (tmp!=null) {present[i]=true;  items.put(keys[i],tmp);}           // hashtable in which the key is a key word
		}		
	}
	//####################################################################
	public String getLine() {
		String line="&MISC";
		FDSkeyItem fdskeyitem= new FDSkeyItem("");
		// Keys come out in the order of the keys array, each on its own line. With no key found
		// the result is just "&MISC /".
		for (int i=0;i<present.length;i++) {
			if(present[i]) {
				line = line+MSheetConstants.newline+fdskeyitem.getLine(items.get(keys[i]));
			}
		}
		line=line+" /"; // end of line
		return line;
	}

}
