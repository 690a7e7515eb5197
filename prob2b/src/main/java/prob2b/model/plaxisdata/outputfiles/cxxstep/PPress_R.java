/*
 * Holds a step's pore pressures as a size-prefixed array of doubles, read by readbuffer and served
 * per point as an excess pressure followed by an active pressure. Names, units and descriptions
 * come in that same two-value order.
 */
package prob2b.model.plaxisdata.outputfiles.cxxstep;

import java.io.FileInputStream;
import java.io.IOException;

import prob2b.model.plaxisdata.outputfiles.Block;

public class PPress_R {

    private double ppress_r[];
    private int subsize;
    
    /**
     * EXCESS_PP and ACTIVE_PP are positions within a point's pair of values, while NODAL_POINT and
     * INT_POINT are the ptype values accepted by getPointPressValues.
     */
    public static int EXCESS_PP = 0;
    public static int ACTIVE_PP = 1;
    public static int NODAL_POINT = 1;
    public static int INT_POINT = 2;
    
    public PPress_R(){}
    
    public FileInputStream readbuffer(FileInputStream fi) throws IOException{
        subsize = Block.getSize(fi);
        if (subsize > 0){
            ppress_r = Block.getDoubleValues(fi, subsize);
        } else { 
            ppress_r = null;
        }
        return fi;
    }
  
    public String[] getPointPressNames() {
        String[] result = {"Pexc",  "Pact"};
        return result;
    }
    
    public String[] getPointPressUnits() {
        String[] result = {"[kN/m2]",  "[kN/m2]"};
        return result;
    }
    
    public String[] getPointPressDescr() {
        String[] result = {"Excess pore pressure",  "Active pore pressure"};
        return result;
    }
    
    public double[] getPointPressValues(int pnumber, int ptype) {
        //ptype is the point type: 1 for nodes, 2 for integration points
        double[] result = new double[2];
        if (ppress_r != null) {
            // 20 values per point type, two pressures per point
            int index = (ptype -1)*20 + pnumber*2;
            // For ptype 2 and pnumber 9 the index is 20 + 18 = 38, the last pair read; pnumber 10
            // gives 40, which returns zeros.
            if (index > 38){
                result[0] = 0;
                result[1] = 0;
            } else {
                result[0] = ppress_r[index];
                result[1] = ppress_r[index + 1 ];
            }
        } else {
            // no pore pressures
            result[0] = 0;
            result[1] = 0;
        }
        return result;
    }
}
