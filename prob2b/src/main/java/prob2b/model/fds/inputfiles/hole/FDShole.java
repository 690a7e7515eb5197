/*
 * Builds the &HOLE block from a data block string, reading XB as a box and EVACUATION as a boolean
 * through the inherited findFDSkeyItem. Found keys are flagged in present and kept in items, which
 * getLine reads back in keys order.
 */
package prob2b.model.fds.inputfiles.hole;

import java.util.Hashtable;

import prob2b.model.exception.AddParameterException;
import prob2b.model.fds.inputfiles.FDSdataBlock;
import prob2b.model.fds.inputfiles.fdskeyitems.FDSkeyItem;
import prob2b.model.msheet.MSheetConstants;

public class FDShole extends FDSdataBlock {

	private String[] keys={"XB","EVACUATION"};
	private String[] types={"box","bool"};
	private Boolean[] present=new Boolean[]{false,false};
	private Hashtable<String,FDSkeyItem> items;
	
	public FDShole(String key, String datablock) throws AddParameterException{
		super(key);
		items=new Hashtable<String, FDSkeyItem>();

		// items must exist before this call, since defineItems stores into it.
		defineItems(datablock);
	}
	
	public void defineItems(String datablock)throws AddParameterException{
		FDSkeyItem tmp=null;
		for(int i=0;i<keys.length;i++){
			tmp=findFDSkeyItem(datablock, keys[i], types[i]);
			if(tmp!=null){
				present[i]=true;
				items.put(keys[i], tmp);
			}
		}
	}
	
	public String getLine(){
		String line=new String("&HOLE");
		FDSkeyItem fdskeyitem=new FDSkeyItem("");
		for(int i=0;i<present.length;i++){
			if(present[i]){
				line=line+MSheetConstants.newline+fdskeyitem.getLine(items.get(keys[i]));
			}
		}
		// With neither key found the result is just "&HOLE /".
		line=line+" /";
		return line;
	}
}
