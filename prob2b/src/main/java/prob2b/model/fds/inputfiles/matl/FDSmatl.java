/*
 * Holds the MATL block of an FDS input file as six fixed keywords, each with a type tag, a
 * presence flag and, once found, an FDSkeyItem stored in a table keyed by the keyword. The
 * constructor parses the block text once through defineItems. After that, getLine writes the block
 * back out, and the index-based accessors expose the keywords by their position in keys, so keys,
 * types and present must keep the same length and order.
 */
package prob2b.model.fds.inputfiles.matl;

import java.util.Hashtable;

import prob2b.model.exception.AddParameterException;
import prob2b.model.fds.inputfiles.FDSdataBlock;
import prob2b.model.fds.inputfiles.fdskeyitems.FDSkeyItem;
import prob2b.model.fds.inputfiles.fdskeyitems.FDSstringItem;
import prob2b.model.msheet.MSheetConstants;

/* matl
 * ##################
 * Class MATL is an FDS MATL datablock 
 */

public class FDSmatl extends FDSdataBlock {

	/**
	 * Must equal the position of "ID" in keys, because getKeyName uses it to append the material
	 * identifier to every generated name.
	 */
	private int IDindex  =  0;           // index value for the ID key
	// all MATL keywords types: str=text string , rval=1 real value, bool= boolean
	private String[] keys  = {"ID","FYI","CONDUCTIVITY","SPECIFIC_HEAT","DENSITY","EMISSIVITY"};
	/**
	 * Parallel to keys: types[i] is passed with keys[i] to findFDSkeyItem, and "rval" marks the
	 * keywords that getRvalKeysIndices returns and that getKeyItemName names without an item
	 * suffix.
	 */
	private String[] types = {"str","str",    "rval",      "rval",         "rval",  "rval"};
	private Boolean[] present = {false,false,false,false,false,false};	    // holds info about presence of all key/vakItem pairs
	private Hashtable<String,FDSkeyItem> items = new Hashtable<String,FDSkeyItem>();             // holds parameter keys and values 
	
	
	//####################################################################
	/* Constructor
	 * parameters: datablockID=MATL identifier, datablock = string with entire MATL dataBlock from FDS input file
	 * returns MATL object */
	public FDSmatl(String datablockID, String datablock) throws AddParameterException  {
		super(datablockID);
		// Runs after super returns, so the field initializers for present and items have already
		// run when parsed items are stored.
		defineItems(datablock);
	}
	//####################################################################
	public void defineItems(String datablock) throws AddParameterException  {
		//add non-empty key/value pairs to the object
		FDSkeyItem tmp=null;
		for (int i=0;i<keys.length;i++) {
			tmp=findFDSkeyItem(datablock,keys[i],types[i]);	// look up this key with its type in the datablock
			if (tmp!=null) {present[i]=true;  items.put(keys[i],tmp);}           // hashtable in which the key is a key word
		}		
	}
	//####################################################################
	public String getLine() {
		String line="&MATL";
		// A blank instance serves only as a helper whose getLine formats each stored item; each
		// item goes on its own line after the &MATL header, in keys order.
		FDSkeyItem fdskeyitem= new FDSkeyItem("");
		for (int i=0;i<present.length;i++) {
			if(present[i]) {
				line = line+MSheetConstants.newline+fdskeyitem.getLine(items.get(keys[i]));
			}
		}
		line=line+" /"; // end of line
		return line;
	}
	//####################################################################
	public int getNumberOfKeys(){
		return keys.length;
	}
	//####################################################################
	public int[] getRvalKeysIndices(){
		// Two passes: the first counts present rval keywords so the array can be sized exactly,
		// and the second fills it. With none present the result stays null, not an empty array.
		// For example, with ID, CONDUCTIVITY and DENSITY present the result is {2, 4}.
		int[] result=null;
		int count=0;
		for (int i=0;i<present.length;i++) {
			if (present[i] && types[i].equals("rval")) {count++;}
		}
		if (count>0) {
			result=new int[count];
			count=-1;
			for (int i=0;i<present.length;i++) {
			  if (present[i] && types[i].equals("rval")) {
				 count++;
				 result[count]=i;
			  }
			}	
		}
		return result;	
	}
	//####################################################################
	public boolean isKeyActive(int keyindex){
		return present[keyindex];
	}
	//####################################################################
	public String getKeyName(int keyindex) {
		String result="MATL_"+keys[keyindex];
		// With ID "STEEL" present, index 2 gives MATL_CONDUCTIVITY_STEEL; without an ID the name
		// stops at MATL_CONDUCTIVITY. The cast assumes the item stored for ID is an FDSstringItem.
		if (present[IDindex]) {
			result=result+"_"+((FDSstringItem) items.get(keys[IDindex])).getString();
		}
		return result;
		
	}
	//####################################################################
	public int getKeyNumberOfItems(int keyindex) {
		if (present[keyindex]) {
			FDSkeyItem fdskeyitem= new FDSkeyItem("");
			return fdskeyitem.getKeyNumberOfItems(items.get(keys[keyindex]));
		}
		return 0;
	}
	//####################################################################
	public String getKeyItemName(int keyindex, int itemindex) {
		String result=null;
		if (present[keyindex]) {
			// A real-valued keyword holds one value, so its name is the key name alone and
			// itemindex is not used; other types get the item's own name as a suffix.
			if (types[keyindex].equals("rval")) {
				result=getKeyName(keyindex);
			}
			else {
				FDSkeyItem fdskeyitem= new FDSkeyItem("");
				result=getKeyName(keyindex)+"_"+fdskeyitem.getKeyItemName(items.get(keys[keyindex]),itemindex);
			}
		}
		return result;
	}
	//####################################################################
	public String getKeyItemDescr(int keyindex, int itemindex) {
		return " ";  //no description
	}
	//####################################################################
	public String getKeyItemUnits(int keyindex, int itemindex) {
		return " ";  //no units
	}
	//####################################################################
	public double getKeyItemValue(int keyindex, int itemindex) {
		double result=-1;
		if (present[keyindex]) {
			FDSkeyItem fdskeyitem= new FDSkeyItem("");
			result=fdskeyitem.getKeyItemRValue(items.get(keys[keyindex]),itemindex);
		}
		return result;
	}
	//####################################################################
	public void setKeyItemValue(int keyindex,int itemindex, double value) {
		// An absent keyword has no stored item, so the call does nothing for it.
		if (present[keyindex]) {
			FDSkeyItem fdskeyitem= new FDSkeyItem("");
			fdskeyitem.setKeyItemRValue(items.get(keys[keyindex]),itemindex,value);
		}
	}
}
