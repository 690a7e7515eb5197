/*
 * Parses one &DUMP block, holding a smoke flag, a frame count and several output intervals, and
 * renders it back as text. defineItems fills items and present from the block passed to the
 * constructor, and getLine reads them back.
 */
package prob2b.model.fds.inputfiles.dump;

import java.util.Hashtable;

import prob2b.model.exception.AddParameterException;
import prob2b.model.fds.inputfiles.FDSdataBlock;
import prob2b.model.fds.inputfiles.fdskeyitems.FDSkeyItem;
import prob2b.model.msheet.MSheetConstants;

public class FDSdump extends FDSdataBlock{
	private String [] keys = {"SMOKE3D","NFRAMES","DT_PART","DT_HRR","DT_SLCF","DT_BNDF","DT_PL3D","DT_ISOF","DT_DEVC"};
	private String [] types={"bool","ival","rval","rval","rval","rval","rval","rval","rval"};
	private Boolean [] present = {false, false, false, false, false, false, false, false, false};
	private Hashtable<String, FDSkeyItem> items= new Hashtable<String, FDSkeyItem>();
  	
	/**
	 * Constructor, which reads an input line to define &DUMP values and sets present variable.
	 * @param key
	 * @param datablock
	 */
	public FDSdump(String key,String datablock) throws AddParameterException{
    	super(key);
		defineItems(datablock);
	}
	
	/**
	 * Loops over every key, and a null lookup leaves that key absent. Flags are only ever set to
	 * true, so a second call can add keys but never clears them.
	 */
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
    	String line="&DUMP";
     	FDSkeyItem fdskeyitem= new FDSkeyItem("");
     	for(int i=0;i<present.length;i++){
     		// Keys are emitted in array order, not input order, each on its own line after the
     		// header.
     		if(present[i]) line+=MSheetConstants.newline+fdskeyitem.getLine(items.get(keys[i]));
     	}
    	line+=" /"; 
    	return line;		
	}
}
