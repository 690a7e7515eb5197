package prob2b.stochastic.correlation;

import java.util.Arrays;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Set;

import prob2b.exception.CorrelationException;

//-----------------------------------------------------------------------------
// class definition
public class CorrelationPairContainer {
	// class data
	private Hashtable cpc = new Hashtable();

	/**
	 * Sorted copy of the table keys, rebuilt on every add and remove. It is null until the first
	 * add or copy, and null again after clear. toArray and getKeys read it.
	 */
	private String[] keys = null;

	// parameter names occurring in any pair
	private Hashtable differentNames = new Hashtable();

	// scaling support
	private double largestDifferenceFromZero;

	// repair support
	private boolean repaired;

	//---------------------------------------------------------------------------
	// constructor
	public CorrelationPairContainer() {
		largestDifferenceFromZero = 0.0;
		repaired = false;
	}

	//---------------------------------------------------------------------------
	// alternate constructor
	// creates deep copy of source
	public CorrelationPairContainer(CorrelationPairContainer source) {

		CorrelationPair cp = null;
		Enumeration e = source.elements();
		while (e.hasMoreElements()) {

			// Each pair is copied, so changing a value in the copy leaves the source untouched.
			cp = new CorrelationPair((CorrelationPair)e.nextElement());
			cpc.put(cp.getKey(), cp);
		}
		// The scaling value and the repaired flag are copied as plain values.
		largestDifferenceFromZero = source.largestDifferenceFromZero;
		repaired = source.repaired;
		// Keys and names are derived from the table, so they are rebuilt only after all pairs are
		// in.
		sortKeys();
		updateDifferentNames();
	}

	//-----------------------------------------------------------------------------
	// whether the correlation matrix has been repaired
	public boolean getRepaired() {
		return repaired;
	}

	//-----------------------------------------------------------------------------
	public void setRepaired(boolean value) {
		repaired = value;
	}

	//---------------------------------------------------------------------------
	private void updateDifferentNames() {
		differentNames = null;
		// A new table is built rather than the old one cleared, so a reference taken earlier from
		// getDifferentNamesHash keeps the old names.
		differentNames = new Hashtable();
		CorrelationPair cp;
		Enumeration e = cpc.elements();
		while (e.hasMoreElements()) {
			cp = (CorrelationPair)e.nextElement();
			// Used as a set: each name maps to itself, and repeated names collapse into one entry.
			differentNames.put(cp.getParameter1(), cp.getParameter1());
			differentNames.put(cp.getParameter2(), cp.getParameter2());
		}
	}

	//---------------------------------------------------------------------------
	private void sortKeys() {
		Set s = cpc.keySet();
		// Ascending string order matches CorrelationPair.compareTo, which compares the same keys.
		keys = (String[])s.toArray(new String[0]);
		Arrays.sort(keys);
	}

	//---------------------------------------------------------------------------
	// adds new pair to matrix
	public void add(String first, String second) throws CorrelationException {
		CorrelationPair cp = new CorrelationPair(first, second);
		add(cp);
	}

	//---------------------------------------------------------------------------
	// adds new pair or cp to the correlation Matrix
	public void add(CorrelationPair cp) throws CorrelationException {
		String key = cp.getKey();
		// The key does not depend on name order, so adding (b, a) after (a, b) is rejected.
		if (cpc.containsKey(key)) {
			throw new CorrelationException("cannot add correlation for existing pair :\n" + key);
		}

		cpc.put(key, cp);
		sortKeys();
		updateDifferentNames();
	}
	//-----------------------------------------------------------------------------
	// sorted keys of all pairs
	public String[] getKeys() {
		// Returns the internal array, not a copy.
		return keys;
	}

	//---------------------------------------------------------------------------
	public double getLargestDifferenceFromZero() {
		return largestDifferenceFromZero;
	}

	//---------------------------------------------------------------------------
	public void setLargestDifferenceFromZero(double value) {
		largestDifferenceFromZero = value;
	}

	//-----------------------------------------------------------------------------
	// the name list is rebuilt whenever pairs are added or removed
	// returns parameter names, alphabetically sorted
	public String[] getDifferentNames() {
		String[] result = null;
		Set s = differentNames.keySet();
		result = (String[])s.toArray(new String[0]);
		Arrays.sort(result);
		return result;
	}

	//-----------------------------------------------------------------------------
	// used to get object reference
	public Hashtable getDifferentNamesHash() {
		return differentNames;
	}

	//---------------------------------------------------------------------------
	// returns correlation pair entry 
	public CorrelationPair getCorrelationPair(String key) {
		return (CorrelationPair)cpc.get(key);
	}

	//---------------------------------------------------------------------------
	public CorrelationPair getCorrelationPair(String first, String second) {
		return getCorrelationPair(prob2b.stochastic.correlation.CorrelationPair.getKey(first, second));
	}

	//---------------------------------------------------------------------------
	// class or subclass handles modification, this is just a replacing tool
	public void setCorrelationPair(CorrelationPair cp) throws CorrelationException {
		// Keys and names are not rebuilt, because a replacing pair has the same key and the same
		// names.
		String key = cp.getKey();
		if (cpc.containsKey(key) == false) {
			throw new CorrelationException("cannot find existing pair :\n" + key);
		}

		if (cp == null)
			throw new CorrelationException("attempt to add null pointer :\n" + key);

		// we have a valid object
		cpc.put(key, cp);
	}

	//---------------------------------------------------------------------------
	// removes correlation pair between two parameters (names)
	// requires that the pair exists
	public void removeCorrelationPair(CorrelationPair cp) throws CorrelationException {
		String key = cp.getKey();
		removeCorrelationPair(key);
	}

	//---------------------------------------------------------------------------
	// removes correlation pair between two parameters (names)
	// requires that the pair exists
	public void removeCorrelationPair(String first, String second) throws CorrelationException {
		String key = prob2b.stochastic.correlation.CorrelationPair.getKey(first, second);
		removeCorrelationPair(key);
	}

	//---------------------------------------------------------------------------
	// does the work
	public void removeCorrelationPair(String key) throws CorrelationException {
		// Keys and names are rebuilt only after a successful removal.
		if (cpc.containsKey(key) == false) {
			throw new CorrelationException("cannot find existing pair to remove :\n" + key);
		}

		cpc.remove(key);
		sortKeys();
		updateDifferentNames();
	}

	//---------------------------------------------------------------------------
	public Enumeration elements() {
		return cpc.elements();
	}

	//---------------------------------------------------------------------------
	// returns the correlation data structure as array
	// order of the correlation pairs is determined by keys
	public CorrelationPair[] toArray() {
		// Depends on keys matching the table: it has cpc.size() slots and reads the keys by index.
		CorrelationPair[] data = new CorrelationPair[cpc.size()];
		for (int i = 0; i < data.length; ++i) {
			data[i] = getCorrelationPair(keys[i]);
		}
		return data;
	}

	//---------------------------------------------------------------------------
	// get correlationmap
	public Hashtable getCorrelationHash() {
		// Returns the live table. Entries put or removed through it do not update keys or names.
		return cpc;
	}

	//---------------------------------------------------------------------------
	// clear
	public void clear() {
		cpc.clear();
		keys = null;
		updateDifferentNames();
	}
}
