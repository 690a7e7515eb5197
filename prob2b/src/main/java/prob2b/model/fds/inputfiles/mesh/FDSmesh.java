package prob2b.model.fds.inputfiles.mesh;

import java.util.Hashtable;

import prob2b.model.exception.AddParameterException;
import prob2b.model.fds.inputfiles.FDSdataBlock;
import prob2b.model.fds.inputfiles.fdskeyitems.FDSkeyItem;
import prob2b.model.msheet.MSheetConstants;

/* mesh
 * ##################
 * Class MESH is an FDS MESH datablock 
 */

public class FDSmesh extends FDSdataBlock {

	private String[] keys  = {"IJK" , "XB" ,   "ID" ,     "EVACUATION", "EVAC_Z_OFFSET","EVAC_HUMANS"};
	/**
	 * Entry i gives the type used to parse keys[i]. keys, types and present must keep the same
	 * length and order.
	 */
	private String[] types = {"div"  , "box" , "str" ,    "bool",        "rval",        "bool"};
	private Boolean[] present = {false,false,false,false,false,false};	    // holds info about presence of all key/vakItem pairs
	private Hashtable<String,FDSkeyItem> items = new Hashtable<String,FDSkeyItem>();             // holds parameter keys and values 
	
	
	//####################################################################
	/* Constructor
	 * parameters: ID=MESH identifier, datablock = string with entire MESH dataBlock from FDS input file
	 * returns MESH object */
	public FDSmesh(String ID, String datablock) throws AddParameterException  {
		super(ID);
		defineItems(datablock);
	}
	//####################################################################
	public void defineItems(String datablock) throws AddParameterException  {
		//add non-empty key/value pairs to the object
		FDSkeyItem tmp=null;
		for (int i=0;i<keys.length;i++) {
			tmp=findFDSkeyItem(datablock,keys[i],types[i]);	// look up this key with its type in the datablock
			// Only keys found in the block are stored and flagged, so absent keys are never
			// written.
			if (tmp!=null) {present[i]=true;  items.put(keys[i],tmp);}           // hashtable in which the key is a key word
		}		
	}
	//####################################################################
	public String getLine() {
		String line="&MESH";
		FDSkeyItem fdskeyitem= new FDSkeyItem("");
		// Output follows the order of keys, not the input order. The closing " /" is added even
		// when no key was found.
		for (int i=0;i<present.length;i++) {
			if(present[i]) {
				line = line+MSheetConstants.newline+fdskeyitem.getLine(items.get(keys[i]));
			}
		}
		line=line+" /"; // end of line
		return line;
	}

}
