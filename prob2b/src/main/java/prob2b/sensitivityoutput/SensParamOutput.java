/*
 * Holds SensOutput results in a table keyed by Integer, exposed whole through its accessors.
 */
package prob2b.sensitivityoutput;

import java.util.Hashtable;

import prob2b.file.IFileConstants;
import prob2b.logging.Logger;

/*
 * A hash table of SensOutput objects, keyed by an Integer.
 *
 */

public class SensParamOutput implements IFileConstants
{
    private static Logger	logger = Logger.getLogger(SensParamOutput.class.getName());
    
    private Hashtable<Integer,SensOutput> paramoutput = new Hashtable<Integer,SensOutput>();
    
    public  SensParamOutput()
    {
	
    }

//--- Accessor methods -----------------------

	public Hashtable<Integer,SensOutput> getHashTable()
    {
    	return paramoutput;
    }

	/**
	 * Replaces the table with the caller's instance rather than copying its entries.
	 */
	public void setHashTable(Hashtable<Integer,SensOutput> sensoutput)
    {
    	this.paramoutput = sensoutput;
    }
}
