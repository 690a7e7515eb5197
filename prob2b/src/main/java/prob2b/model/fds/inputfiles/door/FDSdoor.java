/*
 * Parses one &DOOR block into keyed items and renders it back as text. The constructor points the
 * inherited keys, types, present and items fields at this class's tables, then defineItems fills
 * items and present. getLine emits the found keys in table order.
 */
package prob2b.model.fds.inputfiles.door;

import java.util.Hashtable;

import prob2b.model.exception.AddParameterException;
import prob2b.model.fds.inputfiles.FDSdataBlock;
import prob2b.model.fds.inputfiles.fdskeyitems.FDSkeyItem;
import prob2b.model.msheet.MSheetConstants;

public class FDSdoor extends FDSdataBlock {

	private String []loc_keys={"XB","IOR","ID","VENT_FFIELD","EXIT_SIGN","TO_NODE","XYZ"};
	private String []loc_types={"box","ival","str","str","bool","str","xyz"};
	private Boolean []loc_present={false,false,false,false,false,false,false};
    
	/**
	 * Constructor to define &DOOR lines
	 */
	public FDSdoor(String key,String datablock)throws AddParameterException{
    	super(key);
    	// These assignments must come before defineItems, which reads keys, types, present and
    	// items.
    	keys=loc_keys;
    	types=loc_types;
    	present=loc_present;
    	items= new Hashtable<String, FDSkeyItem>();
    	// 2 is the position of ID in loc_keys.
    	IDindex=2;
		defineItems(datablock);
	}
    
    public void defineItems(String datablock) throws AddParameterException{
		FDSkeyItem tmp=null;
		for(int i=0;i<keys.length;i++){
			tmp=findFDSkeyItem(datablock,keys[i],types[i]);
			if(tmp!=null){
				present[i]=true;
				items.put(keys[i],tmp);				
			}
		}	
	}

	public String getLine(){
    	String line="&DOOR";
     	FDSkeyItem fdskeyitem= new FDSkeyItem("");
     	for(int i=0;i<present.length;i++){
     		if(present[i]) line+=MSheetConstants.newline+fdskeyitem.getLine(items.get(keys[i]));
     	}
    	line+=" /"; 
    	return line;		
	}

}
