/*
 * Parses a reaction block by looking up each of eight keys in the raw block text with its expected
 * value type, then writes the keys it found back as an &REAC namelist. getLine emits one item per
 * line in key order, not input order, and ends with " /".
 */
package prob2b.model.fds.inputfiles.reac;

import java.util.Hashtable;

import prob2b.model.exception.AddParameterException;
import prob2b.model.fds.inputfiles.FDSdataBlock;
import prob2b.model.fds.inputfiles.fdskeyitems.FDSkeyItem;
import prob2b.model.msheet.MSheetConstants;

public class FDSreac extends FDSdataBlock
{
	private String[] keys = 
		{ 
		 "ID",
		 "FYI",
		 "SOOT_YIELD",
		 "CO_YIELD",
		 "N",
		 "C",
		 "H",
		 "O"
		};
	
	private String[] types = 
		{ 
		 "str", //"ID",
		 "str", //"FYI",
		 "rval", //"SOOT_YIELD",
		 "rval", //"CO_YIELD",
		 "rval1", //"N",
		 "rval1", //"C",
		 "rval1", //"H",
		 "rval1", //"O",
		};
	
	private Boolean[] present = 
		{ 
		 false, //"ID",
		 false, //"FYI",
		 false, //"SOOT_YIELD",
		 false, //"CO_YIELD",
		 false, //"N",
		 false, //"C",
		 false, //"H",
		 false, //"O",
		};
	
	private Hashtable<String, FDSkeyItem> items;

	public FDSreac(String key, String datablock) throws AddParameterException
	{
		super(key);
		// The table must exist before defineItems runs, because each found item is stored there.
		items = new Hashtable<String,FDSkeyItem>();
		defineItems(datablock);
	}
	
	public void defineItems(String datablock) throws AddParameterException
	{
	   FDSkeyItem tmp = null;
	   for (int i=0; i<this.keys.length; i++)
	   {
		  tmp = findFDSkeyItem(datablock, this.keys[i], this.types[i]);
		  // A null result means the key is absent. Flags are only ever set, never cleared.
		  if (tmp != null)
		  {
			present[i] = true; 
			items.put(this.keys[i], tmp);
		  }
	   }
	}
	
	public String getLine()
	{
		String line = "&REAC";
		FDSkeyItem fdskeyitem = new FDSkeyItem("");
		
		for (int i=0; i< this.present.length; i++)
			if (this.present[i])
			   line = line+MSheetConstants.newline+fdskeyitem.getLine(this.items.get(this.keys[i]));	
		line = line+" /";
		return line;
	}
}
