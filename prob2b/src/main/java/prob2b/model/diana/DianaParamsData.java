/*
 * Collects the material groups of a parameter table and routes per-group updates by group number.
 * calcOrder indexes the first nmatgroups groups by their number, so it must follow setMatgroups
 * and setNMatgroups and come before setCalcValue. copyDefault2Calc resets the working values of
 * each of those groups. Load groups and their count are only stored.
 */
package prob2b.model.diana;

import java.util.Hashtable;
import java.util.Vector;

import prob2b.logging.Logger;

public class DianaParamsData {

	private static Logger logger = Logger.getLogger(DianaParamsData.class
			.getName());
	
	private int nmatgroups;
	private Vector matgroups;
	private Vector loadgroups;
	private Hashtable ordertable;
	private int nloadgroups;
	
	public void calcOrder() {
		ordertable = new Hashtable();
		for(int i=0;i<nmatgroups;i++) {
			Object key = new Integer(((DianaMatGroup)matgroups.elementAt(i)).getGroupnumber());
			ordertable.put(key,new Integer(i));
		}	
	}
	
	public void setCalcValue(String item, int groupnr, double value) {
		// A group number not indexed by calcOrder gives null and a NullPointerException on
		// unboxing; the change itself is made by that group's own setCalcValue.
		int i = ((Integer)ordertable.get(new Integer(groupnr))).intValue();
		((DianaMatGroup)matgroups.elementAt(i)).setCalcValue(item,value);
	}
	
	public void copyDefault2Calc() {
		for(int i=0;i<nmatgroups;i++) {
			((DianaMatGroup)matgroups.elementAt(i)).copyDefault2Calc();
		}
	}
	
	public Vector getMatgroups() {
		return matgroups;
	}

	public void setMatgroups(Vector groups) {
		matgroups = groups;
	}
	
	public Vector getLoadgroups() {
		return loadgroups;
	}

	public void setLoadgroups(Vector groups) {
		loadgroups = groups;
	}
	
	public int getNMatgroups() {
		return nmatgroups;
	}
	
	public void setNMatgroups(int nmatgroups) {
		this.nmatgroups = nmatgroups;
	}
	
	public int getNLoadgroups() {
		return nloadgroups;
	}
	
	public void setNLoadgroups(int ngroups) {
		this.nloadgroups = ngroups;
	}

}
