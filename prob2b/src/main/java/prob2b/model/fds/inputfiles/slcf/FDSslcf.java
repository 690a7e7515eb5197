/*
 * Parses an &SLCF block by looking up five fixed keywords with the inherited findFDSkeyItem and
 * keeping each one found in a map. The constructor runs the parse, so getLine rebuilds the block
 * only from keys found in that text.
 */
package prob2b.model.fds.inputfiles.slcf;

import java.util.Hashtable;

import prob2b.model.exception.AddParameterException;
import prob2b.model.fds.inputfiles.FDSdataBlock;
import prob2b.model.fds.inputfiles.fdskeyitems.FDSkeyItem;
import prob2b.model.msheet.MSheetConstants;

//this class reads the &SLCF lines and holds all the relevant data
public class FDSslcf extends FDSdataBlock {
	/**
	 * keys, types and present are parallel arrays: index i gives a keyword, the value type to read
	 * it as, and whether it was found.
	 */
	private String[] keys = {"PBX", "PBZ", "QUANTITY", "VECTOR", "EVACUATION"};
	private String[] types = {"rval", "rval", "str", "bool", "bool"};
	private Boolean[] present = {false, false, false, false, false};
	private Hashtable<String, FDSkeyItem> items=new Hashtable<String, FDSkeyItem>();
	
	public FDSslcf(String key, String datablock) throws  AddParameterException{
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
		String line="&SLCF";
		FDSkeyItem fdskeyitem=new FDSkeyItem("");
		// Found items are written in the order of keys, not the order of the input text, each on
		// its own line, and " /" closes the block.
		for (int i=0; i<present.length; i++){
			if (present[i]){
				line+=MSheetConstants.newline+fdskeyitem.getLine(items.get(keys[i]));
			}
		}
		line+=" /";
		return line;
	}
	
	
}
