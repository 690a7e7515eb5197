/*
 * Holds vertical balance results as one scalar per entry. Each entry's name is built from its full
 * label, and every entry gets the unit "[-]" and a description that repeats the label. The getters
 * read these by index and return each value wrapped in a one-element array.
 */
package CalriLia.DeltaresObjects.results;

import java.util.StringTokenizer;

public class DeltaresVertBalDataResults {
	
    private String[] paramnames;
    private String[] units;
    private String[] descriptions;
    private double[] paramvalues;
    private int nitems;
    
	public DeltaresVertBalDataResults(String [] fullnames, double [] values) {
		defineItems(fullnames,values);
	}

	public void defineItems(String [] fullnames, double [] values) {
		nitems = fullnames.length;
		paramvalues = new double[nitems];
		descriptions = new String[nitems];
		units = new String[nitems];
		paramnames = new String[nitems];
		for (int j=0;j<nitems;j++) {
			paramvalues[j] = values[j];
			descriptions[j] = "Vertical balance data: "+fullnames[j];
    		units[j] = "[-]";
    		// The name joins the label's space-separated words with the spaces removed. Every
    		// entry except index 8 also gets the prefix "VerticalBalance", so "Total force"
    		// becomes "VerticalBalanceTotalforce". A blank label makes nextToken throw
    		// NoSuchElementException.
    		StringTokenizer st = new StringTokenizer(fullnames[j]," ");
    		String tmp = st.nextToken();
    		if (j==8) {
    			paramnames[j] = tmp;
    		} else {
    			paramnames[j] = "VerticalBalance"+tmp;
    		}
    		while (st.hasMoreElements()) {
    			tmp = st.nextToken();
    			paramnames[j] = paramnames[j]+tmp;
    		}
		}
	}
	
	public int getNumberOfVertBalDataResults() {
	    return(nitems);
	}
	
	public String getVertBalDataParName(int item){
	    return(paramnames[item]);
	}
	
	public String getVertBalDataParDescr(int item){
	    return(descriptions[item]);
	}
	
	public String getVertBalDataParUnits(int item){
	    return(units[item]);
	}
	
	public double[] getVertBalDataParResults (int item) {
		double[] result = new double[1];
		result[0] = paramvalues[item];
	    return(result);
	}

}
