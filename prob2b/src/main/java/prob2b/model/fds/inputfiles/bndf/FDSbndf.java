/*
 * Parses one &BNDF input block and writes it back out as text. The constructor hands the block
 * text to defineItems, which looks up each known key with its type and records each hit in items
 * and present. getLine then rebuilds the block from those records, so its output reflects only the
 * keys found at construction.
 */
package prob2b.model.fds.inputfiles.bndf;

import java.util.Hashtable;

import prob2b.model.exception.AddParameterException;
import prob2b.model.fds.inputfiles.FDSdataBlock;
import prob2b.model.fds.inputfiles.fdskeyitems.FDSkeyItem;
import prob2b.model.msheet.MSheetConstants;

public class FDSbndf extends FDSdataBlock{
	/**
	 * keys, types and present are parallel arrays, so entry i of each describes the same key.
	 */
	private String [] keys = {"QUANTITY"};
	private String [] types={"str"};
	private Boolean [] present = {false};
	private Hashtable<String, FDSkeyItem> items= new Hashtable<String, FDSkeyItem>();
  	
	/**
	 * Constructor, which reads an input line to define &BNDF values and sets present variable.
        *@param key
        *@param datablock
        */
	public FDSbndf(String key,String datablock) throws AddParameterException{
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
    	String line="&BNDF";
     	FDSkeyItem fdskeyitem= new FDSkeyItem("");
     	for(int i=0;i<present.length;i++){
     		if(present[i]) line+=MSheetConstants.newline+fdskeyitem.getLine(items.get(keys[i]));
     	}
    	line+=" /"; 
    	return line;		
	}
}
