/*
 * Parses one &EVHO block, holding an ID, an FYI string and an XB box, and renders it back as text.
 * defineItems, called from the constructor, records each found key in items and flags it in
 * present. getLine reads those records.
 */
package prob2b.model.fds.inputfiles.evho;

import java.util.Hashtable;

import prob2b.model.exception.AddParameterException;
import prob2b.model.fds.inputfiles.FDSdataBlock;
import prob2b.model.fds.inputfiles.fdskeyitems.FDSkeyItem;
import prob2b.model.msheet.MSheetConstants;

public class FDSevho extends FDSdataBlock{
	private String [] keys = {"ID","FYI","XB"};
	private String [] types={"str","str","box"};
	private Boolean [] present = {false, false, false};
	private Hashtable<String, FDSkeyItem> items= new Hashtable<String, FDSkeyItem>();
  	
	/**
	 * Constructor, which reads an input line to define &EVHO values and sets present variable.
	 * @param key
	 * @param datablock
	 */
	public FDSevho(String key,String datablock) throws AddParameterException{
    	super(key);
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
    	String line="&EVHO";
     	FDSkeyItem fdskeyitem= new FDSkeyItem("");
     	for(int i=0;i<present.length;i++){
     		// With no key found, the result is just "&EVHO /".
     		if(present[i]) line+=MSheetConstants.newline+fdskeyitem.getLine(items.get(keys[i]));
     	}
    	// The slash is appended to the last emitted line, not placed on its own line.
    	line+=" /"; 
    	return line;		
	}
}
