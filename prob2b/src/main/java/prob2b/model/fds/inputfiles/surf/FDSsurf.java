/*
 * Parses an &SURF block by looking up twelve fixed keywords with the inherited findFDSkeyItem, and
 * getLine writes the found ones back, in key order, after "&SURF" and before the closing " /".
 */
package prob2b.model.fds.inputfiles.surf;

import java.util.Hashtable;

import prob2b.model.exception.AddParameterException;
import prob2b.model.fds.inputfiles.FDSdataBlock;
import prob2b.model.fds.inputfiles.fdskeyitems.FDSkeyItem;
import prob2b.model.msheet.MSheetConstants;

//this class reads the &SURF lines and holds all the relevant data
public class FDSsurf extends FDSdataBlock {
	/**
	 * Parallel arrays: index i holds a keyword, the type to read it as, and whether defineItems
	 * found it; RGB alone uses the "color" type.
	 */
	private String[] keys = {"ID", "FYI", "HRRPUA", "COLOR", "CONDUCTIVITY", "SPECIFIC_HEAT", "DENSITY", "RGB", "VEL", "TAU_V", "MATL_ID", "THICKNESS"};
	private String[] types = {"str", "str", "rval", "str", "rval", "rval", "rval", "color", "rval", "rval", "str", "rval"};
	private Boolean[] present = {false, false, false, false, false, false, false, false, false, false, false, false};
	private Hashtable<String, FDSkeyItem> items=new Hashtable<String, FDSkeyItem>();
	
	public FDSsurf(String key, String datablock) throws  AddParameterException{
		super(key);
		defineItems(datablock);
	}
	
	public void defineItems(String datablock) throws AddParameterException{
		FDSkeyItem tmp=null;
		for (int i=0; i<keys.length; i++){
			tmp=findFDSkeyItem(datablock,keys[i],types[i]);
			if (tmp!=null){
				present[i]=true;
				items.put(keys[i],tmp);
			}
		}
	}
	
	public String getLine(){
		String line="&SURF";
		FDSkeyItem fdskeyitem=new FDSkeyItem("");
		for (int i=0; i<present.length; i++){
			if (present[i]){
				// Whatever VEL value was parsed, the output always writes the fixed value
				// +0.000001 in its place.
				if (keys[i].equals("VEL")){
					line+=MSheetConstants.newline+" VEL=+0.000001,";
				}
				else{
					line+=MSheetConstants.newline+fdskeyitem.getLine(items.get(keys[i]));
				}
			}
		}
		line+=" /";
		return line;
	}
	
	
}
