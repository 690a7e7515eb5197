package prob2b.model.fds.inputfiles.tail;

import java.util.Hashtable;

import prob2b.model.exception.AddParameterException;
import prob2b.model.fds.inputfiles.FDSdataBlock;
import prob2b.model.fds.inputfiles.fdskeyitems.FDSkeyItem;

/**
 * Data block for the TAIL namelist. It has no keys, so it never holds items and always writes the
 * same line.
 */
public class FDStail extends FDSdataBlock {
	
	//	variables ...
	
	private String[] keys = null;
	private String[]  types = null;
	private Boolean[] present = null;
	
	private Hashtable<String, FDSkeyItem> items = new Hashtable<String, FDSkeyItem>();
	
	
	/** constructor
	 * @param key id of DataBlock.
	 * @param datablock
	 * @throws AddParameterException 
	 */
	public FDStail(String key, String datablock) throws AddParameterException {
		super(key);
		// This must run after super(key); instance fields are only set once the superclass
		// constructor has returned.
		defineItems(datablock);
	}
	
	/** defineItems(String datablock)
	 * defines all items in datablock (must be source of FDS input file) ...
	 * @param datablock
	 * @throws AddParameterException 
	 */
	public void defineItems(String datablock) throws AddParameterException {
		
		FDSkeyItem tmp = null;
		
		// keys is null for this block, so nothing is looked up; types and present would have to be
		// set together with keys.
		if (this.keys != null) {
		
			for (int i = 0; i < keys.length; i++) {
				tmp = findFDSkeyItem(datablock, keys[i], types[i]);
				if (tmp != null) {
					present[i] = true;
					items.put(keys[i], tmp);
				}
			}
		}
	}
	
	public String getLine() {
		
		// TAIL carries no parameters, so the closing " /" follows the name directly.
		String line = "&TAIL /";
		
		return line;
		
	}
}
