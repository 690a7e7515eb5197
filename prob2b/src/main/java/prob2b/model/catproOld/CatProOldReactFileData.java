/*
 * Holds the contents of a ".react" file: a stamp, a declared count of reaction types and a table
 * of reaction-type entries.
 */
package prob2b.model.catproOld;

import java.util.Hashtable;

import prob2b.logging.Logger;

/**
 * 
 *  Daten der Reaktionsdatei ".react"
 * 
 */

public class CatProOldReactFileData {
	private static Logger logger = Logger.getLogger(CatProOldReactFileData.class.getName());


	private String stamp;
	/**
	 * Stored separately from the table, so it need not equal reacdata.size().
	 */
	private int nreactypes;
	private Hashtable reacdata = new Hashtable(); 		// reaction types

	
	
	public String getStamp() {
		return stamp;
	}
	public void setStamp(String stamp) {
		this.stamp = stamp;
	}
	public int getNreactypes() {
		return nreactypes;
	}
	public void setNreactypes(int nreactypes) {
		this.nreactypes = nreactypes;
	}
	/**
	 * Returns the live table, so entries added through it become part of this object.
	 */
	public Hashtable getReacdata() {
		return reacdata;
	}
	public void setReacdata(Hashtable reacdata) {
		this.reacdata = reacdata;
	}
	
	


	
}
