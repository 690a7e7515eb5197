package prob2b.model.plaxisdata.outputfiles;

import java.util.StringTokenizer;

/** Class for storing data pertaining to nodes entered in input of aanalysis model.
 *
 */
public class CxxPoint {
	private int nnumber;
	private int seqnumber;
	private int labelnumber;
	private double[] coor;
	private String label;
	private static String[] pointlabels = new String[]{"A","B","C","D","E","F","G","H","I","J"};
    /**
     *@param st The first token is the node number, 
     * <br>then follow the x-, y- and z-coordinates.
     * <br>The last value is the label index, values 1to 10 repectively corresponds to A, B, C, D, E, F, G, H, I, J.  
     */
    public CxxPoint(StringTokenizer st, int seqnumber){
		// Tokens are taken in order: node number, x, y, z, label index. Callers accept only lines
		// of exactly five tokens. A non-numeric token throws NumberFormatException.
		nnumber = new Integer(st.nextToken()).intValue();
		coor = new double[3];
		coor[0] = new Double(st.nextToken()).doubleValue(); 
		coor[1] = new Double(st.nextToken()).doubleValue();
		coor[2] = new Double(st.nextToken()).doubleValue();
		labelnumber = new Integer(st.nextToken()).intValue();
		// The label index must be 1 to 10. Any other value throws ArrayIndexOutOfBoundsException.
		label = pointlabels[labelnumber - 1];
		this.seqnumber = seqnumber;
	}
	public String getLabel() {
		return label;
	}

}
