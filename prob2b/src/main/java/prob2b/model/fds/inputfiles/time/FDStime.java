package prob2b.model.fds.inputfiles.time;

import java.util.Hashtable;

import prob2b.model.exception.AddParameterException;
import prob2b.model.fds.inputfiles.FDSdataBlock;
import prob2b.model.fds.inputfiles.fdskeyitems.FDSkeyItem;
import prob2b.model.msheet.MSheetConstants;

/**
 * Data block for the TIME namelist, recognising T_END and DT, both read as real values.
 */
public class FDStime extends FDSdataBlock {
	
	//	variables ...
	
	private String[] keys = {
					"T_END",
					"DT"};
	/**
	 * types[i] and present[i] belong to keys[i], so all three arrays must keep the same length and
	 * order.
	 */
	private String[]  types = {
					"rval",
					"rval"};
	private Boolean[] present = {false, false};
	
	private Hashtable<String, FDSkeyItem> items = new Hashtable<String, FDSkeyItem>();
	
	
	/** constructor
	 * @param key id of DataBlock.
	 * @param datablock
	 * @throws AddParameterException 
	 */
	public FDStime(String key, String datablock) throws AddParameterException {
		super(key);
		// Runs after super(key) because keys, types and present are field initializers, which are
		// set only once the superclass constructor returns.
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
			// A null result means the key is absent; its flag stays false and getLine skips it.
			tmp = findFDSkeyItem(datablock, keys[i], types[i]);
			if (tmp != null) {
				present[i] = true;
				items.put(keys[i], tmp);
			}
		}
	}
	
	public String getLine() {
		
		String line = "&TIME";
		
		FDSkeyItem fdskeyitem = new FDSkeyItem("");
		
		// Items are written in keys order, not source order, one per line, e.g. "&TIME", T_END,
		// DT, then " /".
		for (int i = 0; i < present.length; i++) {
			if (present[i]) {
				line = line + MSheetConstants.newline + fdskeyitem.getLine(items.get(keys[i]));
			}
		}
		line = line + " /";
		
		return line;
		
	}
}
