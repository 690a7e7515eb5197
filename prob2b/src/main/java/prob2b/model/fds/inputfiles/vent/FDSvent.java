/*
 * Models one VENT block of an FDS input file. Six keys, each with a type name and a present flag
 * at the same index, are looked up in the block's source text, and the items found are kept by
 * key. getLine writes the found items back under a "&VENT" header, one per line. The output order
 * follows the keys array, not the order in the source.
 */
package prob2b.model.fds.inputfiles.vent;

import java.util.Hashtable;

import prob2b.model.exception.AddParameterException;
import prob2b.model.fds.inputfiles.FDSdataBlock;
import prob2b.model.fds.inputfiles.fdskeyitems.FDSkeyItem;
import prob2b.model.msheet.MSheetConstants;

public class FDSvent extends FDSdataBlock {
	
	//	variables ...
	
	private String[] keys = {
					"XB",
					"SURF_ID",
					"EVACUATION",
					"RGB",
					"MESH_ID",
					"MB"};
	private String[]  types = {
					"box",
					"str",
					"bool",
					"color",				
					"str",
					"str"};
	private Boolean[] present = {false, false, false, false, false, false};
	
	private Hashtable<String, FDSkeyItem> items = new Hashtable<String, FDSkeyItem>();
	
	
	/** constructor
	 * @param key id of DataBlock.
	 * @param datablock
	 * @throws AddParameterException 
	 */
	public FDSvent(String key, String datablock) throws AddParameterException {
		super(key);
		// Field initializers run only after super(key) returns, so keys, types, present and items
		// are already set when defineItems reads them.
		defineItems(datablock);
	}
	
	/** defineItems(String datablock)
	 * defines all items in datablock (must be source of FDS input file) ...
	 * @param datablock
	 * @throws AddParameterException 
	 */
	public void defineItems(String datablock) throws AddParameterException {
		
		FDSkeyItem tmp = null;
		
		for (int i = 0; i < keys.length; i++) {
			tmp = findFDSkeyItem(datablock, keys[i], types[i]);
			if (tmp != null) {
				// Flags are only set here and never cleared, so a second call keeps keys found by
				// an earlier call.
				present[i] = true;
				items.put(keys[i], tmp);
			}
		}
	}
	
	public String getLine() {
		
		String line = "&VENT";
		
		FDSkeyItem fdskeyitem = new FDSkeyItem("");
		
		for (int i = 0; i < present.length; i++) {
			if (present[i]) {
				line = line + MSheetConstants.newline + fdskeyitem.getLine(items.get(keys[i]));
			}
		}
		// The terminator is added to the last item's line; with no item found the result is "&VENT
		// /".
		line = line + " /";
		
		return line;
		
	}
}
