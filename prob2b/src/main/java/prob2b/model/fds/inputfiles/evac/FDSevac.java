package prob2b.model.fds.inputfiles.evac;

import java.util.Hashtable;

import prob2b.model.exception.AddParameterException;
import prob2b.model.fds.inputfiles.FDSdataBlock;
import prob2b.model.fds.inputfiles.fdskeyitems.FDSkeyItem;
import prob2b.model.msheet.MSheetConstants;

public class FDSevac extends FDSdataBlock {
	/**
	 * keys, types and present run in parallel; keyindex arguments below index all three, so they
	 * must lie in 0..keys.length-1.
	 */
	private String [] keys = {"ID","NUMBER_INITIAL_PERSONS","XB","AVATAR_COLOR","KNOWN_DOOR_NAMES","KNOWN_DOOR_PROBS","PERS_ID","FLOW_FIELD_ID"};
	private String [] types={"str","ival","box","str","strarray","dblarray","str","str"};
	private Boolean [] present = {false, false, false,false,false, false, false, false};
	private Hashtable<String, FDSkeyItem> items= new Hashtable<String, FDSkeyItem>();
  	
	/**
	 * Constructor, which reads an input line to define &EVAC values and sets present variable.
	 * @param key
	 * @param datablock
	 */
	public FDSevac(String key,String datablock) throws AddParameterException{
    	super(key);
		// Runs after field initializers, so the arrays are set.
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
    	String line="&EVAC";
     	FDSkeyItem fdskeyitem= new FDSkeyItem("");
     	for(int i=0;i<present.length;i++){
     		// Keys are emitted in array order.
     		if(present[i]) line+=MSheetConstants.newline+fdskeyitem.getLine(items.get(keys[i]));
     	}
    	line+=" /"; 
    	return line;		
	}

	/**
	 * @return number of keys of the &EVAC block
	 */
	@Override
	public int getNumberOfKeys(){
		// Includes absent keys; use isKeyActive to tell which hold data.
		return keys.length;
	}
	
	/**
	 * Returns true, if key is active
	 */
	@Override
	public boolean isKeyActive(int keyindex){
		return present[keyindex];
	}
	
	/**
	 * @return name of &EVAC bloc key will be labelled for output
	 */
	public String getKeyName(int keyindex){
		// For example, index 1 gives "EVAC_NUMBER_INITIAL_PERSONS".
		return "EVAC_"+keys[keyindex];
	}
	
	/**
	 * @return the number of parameters in key item
	 */
	@Override
	public int getKeyNumberOfItems(int keyindex){
		// Absent keys report 0 items, so loops over item indexes skip them.
		if(present[keyindex]) {
			FDSkeyItem fdskeyitem= new FDSkeyItem("");
			return fdskeyitem.getKeyNumberOfItems(items.get(keys[keyindex]));
		}
		return 0;
	}
	
	/**
	 * @return the name of item in key item
	 */
	public String getKeyItemName(int keyindex,int itemindex){
		// Stays null when the key is absent.
		String result=null;
		if(present[keyindex]) {
			FDSkeyItem fdskeyitem= new FDSkeyItem("");
			// The item name is joined with an underscore after the prefixed key name.
			result=getKeyName(keyindex)+"_"+fdskeyitem.getKeyItemName(items.get(keys[keyindex]), itemindex);
		}
		return result;
	}
	
	/**
	 * @return the description of item in key item
	 */
	@Override
	public String getKeyItemDescr(int keyindex,int itemindex){
		// Same placeholder for every key and item.
		return " ";
	}
	
	/**
	 * @return the unit (as a string) of item in key item
	 */
	@Override
	public String getKeyItemUnits(int keyindex,int itemindex){
		return " ";
	}
	
	/*
	 * Item value, if available
	 * @return -1 if not available, else  value
	 */
	public double getKeyItemValue(int keyindex,int itemindex){
		double result=-1.0;
		if(present[keyindex]) {
			FDSkeyItem fdskeyitem= new FDSkeyItem("");
			result=fdskeyitem.getKeyItemRValue(items.get(keys[keyindex]),itemindex);			
		}
		return result;
	}
	
	/*
	 * Set item value, if available
	 */
	public void setKeyItemValue(int keyindex,int itemindex,double value){
		// Does nothing when the key is absent; no item is created.
		if(present[keyindex]) {
			FDSkeyItem fdskeyitem= new FDSkeyItem("");
			fdskeyitem.setKeyItemRValue(items.get(keys[keyindex]),itemindex,value);			
		}
	}
}
