/*
 * Keeps parameters in a Hashtable keyed by each parameter's key, so adding another parameter with
 * the same key replaces the earlier one. Positional access, listings and the bulk resets all walk
 * the table's key enumeration, whose order is set by the Hashtable, not by insertion.
 * copyDefault2Calc gives every parameter an independent copy of its default as its calculated
 * value.
 */
package prob2b.parameters;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import prob2b.logging.Logger;

public class SytenorParameterContainer {

    private static Logger logger = Logger.getLogger(SytenorParameterContainer.class.getName());

    /* Hashtable to store the parameters in this container */
    private Hashtable<String, SytenorParameter> parameterTable = new Hashtable<String, SytenorParameter>();

    public SytenorParameterContainer() {

    }

    /**
     * The key is read at insertion time, so a later setKey leaves the entry under its old key. A
     * null key makes Hashtable throw NullPointerException.
     */
    public void addParameter(SytenorParameter mp) {
        parameterTable.put(mp.getKey(), mp);
    }

    /**
     * Removes by the current key, so it drops whatever entry shares that key, not necessarily mp
     * itself.
     */
    public void delParameter(SytenorParameter mp) {
        parameterTable.remove(mp.getKey());
    }

    public int size() {
        return parameterTable.size();
    }

    /**
     * get a model-parameter with its index-number, null is failure 0 is the first parameter in the table
     */
    public SytenorParameter getParameter(int index) {

        // Counts keys until index is reached; for example, index 2 in a table of 5 returns the
        // third parameter in enumeration order. A negative index passes the size check but never
        // matches, so null comes back after a full walk.
        int Icount = 0;
        Hashtable<String, SytenorParameter> h = this.getHashTable();
        if (h.size() > index) {
            Enumeration<String> e = h.keys();
            while (e.hasMoreElements()) {
                Object key = e.nextElement();

                if (Icount == index)
                    return h.get(key);
                Icount += 1;
            }
        } else {
            return null;
        }
        return null;
    }

    public SytenorParameter getParameter(String key) {
        return parameterTable.get(key);
    }

    public Hashtable<String, SytenorParameter> getHashTable() {
        return parameterTable;
    }

    /**
     * The container then shares the caller's Hashtable, so outside changes to it are visible here.
     */
    public void setHashTable(Hashtable<String, SytenorParameter> parametertable) {
        parameterTable = parametertable;
    }

    public String toString() {

        String r = "";

        Hashtable<String, SytenorParameter> h = this.getHashTable();
        if (h.size() > 0) {
            Enumeration<String> e = h.keys();
            while (e.hasMoreElements()) {
                Object key = e.nextElement();
                r += h.get(key).toString();
            }
        }
        r += "\n";
        return r;
    }

    /* clear all Lsf-informations in the containers */
    public void clearLsfAndStochast() {

        SytenorParameter zp = null;

        Hashtable<String, SytenorParameter> h = this.getHashTable();
        if (h.size() > 0) {
            Enumeration<String> e = h.keys();
            while (e.hasMoreElements()) {
                Object key = e.nextElement();
                zp = h.get(key);
                // Only stochkey and usedByLsf are reset; usedByStf keeps its value.
                zp.setStochkey(null);
                zp.setUsedByLsf(false);
            }
        }
    }

    /* make copy of the defaultValue of all parameter and store this copy
     * into the calcValue entry of each parameter of this container
     */
    public void copyDefault2Calc() {

        SytenorParameter zp = null;

        Hashtable<String, SytenorParameter> h = this.getHashTable();
        if (h.size() > 0) {
            Enumeration<String> e = h.keys();
            while (e.hasMoreElements()) {
                Object key = e.nextElement();
                zp = h.get(key);
                // The element-by-element copy keeps later writes to calcValue out of defaultValue.
                // A null default is logged, and that parameter keeps its previous calcValue.
                if (zp.getDefaultValue() != null) {
                    double[] source = zp.getDefaultValue();
                    double[] copy = new double[source.length];
                    for (int k = 0; k < copy.length; k++) {
                        copy[k] = source[k];
                    }
                    zp.setCalcValue(copy);
                } else
                    logger.error("expecting default values !=null");
            }
        }
    }

    /**
     * Each parameter's toString already starts with a newline and another is appended here, so
     * entries end up separated by blank lines after the header.
     */
    public String createList(String header) {

        String r = header;

        Hashtable<String, SytenorParameter> h = this.getHashTable();
        if (h.size() > 0) {
            Enumeration<String> e = h.keys();
            while (e.hasMoreElements()) {
                Object key = e.nextElement();
                String line = h.get(key).toString();
                r += line + "\n";
            }
            return r;
        }

        return r;

    }

    /**
     * The header is the first element, followed by one toTable row per parameter; an empty
     * container yields only the header.
     */
    public Vector<String> createVectorialList(String header) {

        Vector<String> r = new Vector<String>();
        r.add(header);

        Hashtable<String, SytenorParameter> h = this.getHashTable();
        if (h.size() > 0) {
            Enumeration<String> e = h.keys();
            while (e.hasMoreElements()) {
                Object key = e.nextElement();
                String s = h.get(key).toTable() + "";
                r.add(s);
            }
            return r;
        }

        return r;
    }

}
