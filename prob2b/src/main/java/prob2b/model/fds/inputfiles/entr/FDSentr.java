/*
 * Parses one &ENTR block into keyed items and renders it back as text. The constructor installs
 * this class's key, type and flag tables into the inherited fields before defineItems runs, and
 * getLine writes out the keys that were found.
 */
package prob2b.model.fds.inputfiles.entr;

import java.util.Hashtable;

import prob2b.model.exception.AddParameterException;
import prob2b.model.fds.inputfiles.FDSdataBlock;
import prob2b.model.fds.inputfiles.fdskeyitems.FDSkeyItem;
import prob2b.model.msheet.MSheetConstants;

public class FDSentr extends FDSdataBlock {

	private String []loc_keys={"XB","IOR","ID","FLOW_FIELD_ID","PERS_ID","MAX_FLOW","TIME_START","TIME_STOP","AVATAR_COLOR","MESH_ID"};
	private String []loc_types={"box","ival","str","str","str","rval","rval","rval","str","str"};
	private Boolean []loc_present={false,false,false,false,false,false,false,false,false,false};
    
	/**
	 * Constructor to define &ENTR lines
	 */
	public FDSentr(String key,String datablock)throws AddParameterException{
    	super(key);
    	keys=loc_keys;
    	types=loc_types;
    	present=loc_present;
    	items= new Hashtable<String, FDSkeyItem>();
    	// Matches index 2 of loc_keys, which is ID.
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
    	String line="&ENTR";
     	FDSkeyItem fdskeyitem= new FDSkeyItem("");
     	// Example: with only XB and ID found, the result is &ENTR, then the XB line, then the ID
     	// line, with " /" appended to the last.
     	for(int i=0;i<present.length;i++){
     		if(present[i]) line+=MSheetConstants.newline+fdskeyitem.getLine(items.get(keys[i]));
     	}
    	line+=" /"; 
    	return line;		
	}

}
