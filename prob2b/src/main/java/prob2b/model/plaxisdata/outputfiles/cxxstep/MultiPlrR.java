/*
 * Holds a step's multipliers and related scalars as a size-prefixed array of doubles. The
 * constants are positions in that array, and the three private tables give the name, description
 * and unit at the same position, so index 8 (TIME) is named Time with unit [s]. Callers take a
 * position from the constants or from getMultiplierPointers and use that one index for all four
 * lookups.
 */
package prob2b.model.plaxisdata.outputfiles.cxxstep;

import java.io.FileInputStream;
import java.io.IOException;

import prob2b.model.plaxisdata.outputfiles.Block;

public class MultiPlrR {

    private double multiplr[];
    private int subsize;
    
    public static int
    MULT_PRE_DIS = 0,
    MULT_LOAD_A = 1,
    MULT_LOAD_B = 2,
    MULT_WEIGHT = 3,
    REL_AREA = 4,
    MULT_STAG_CON = 5,
    MULT_PHI_C = 6,
    MULT_MACCEL = 7,
    TIME = 8,
    DYN_TIME = 9,
    FORCE_X = 10,
    FORCE_Y = 11,
    FORCE_Z = 12,
    MAX_EXC_PP = 13;


    /**
     * Each table has 14 entries, one per constant from 0 to 13, so adding a value means extending
     * all three tables in step.
     */
    private String[] st30names= {
            "MultDis",
            "MultLoadA", "MultLoadB", "MultWeight", "RelArea", "MultStaged", "MultPhiC", "MultMaccel" ,
            "Time", "DynTime",
            "ForceX", "ForceY", "ForceZ", "MaxEpp"};
    private String[] st30descr= {
            "Total Multiplier prescribed displacements",
            "Total Multiplier load system A", "Total Multiplier load system B", "Total Multiplier weight", "Relative area", "Total Multiplier staged construction", "Total Multiplier phi-c reduction","Total Multiplier Maccel",
            "Time", "Dynamic time", 
            "Force X" , "Force Y" , "Force Z" , "Maximum excess pore pressure"};
    private String[] st30units = {
            "[-]",
            "[-]", "[-]", "[-]", "[-]", "[-]", "[-]","[-]",
            "[s]", "[s]",
            "[kN]", "[kN]", "[kN]", "[kN/m2]"};
    
    public MultiPlrR(){}

    public FileInputStream readbuffer(FileInputStream fi) throws IOException{
        subsize = Block.getSize(fi);
        if (subsize > 0){
            multiplr = Block.getDoubleValues(fi, subsize);
        } else { 
            multiplr = null;
        }
        return fi;
    }
    
    /**
     * Returns the seven multiplier positions in this fixed order; phi-c reduction comes before
     * staged construction here, the reverse of their constant values 6 and 5.
     */
    public int[] getMultiplierPointers(){
        int[] result = new int[7];
        result[0] = MULT_PRE_DIS;
        result[1] = MULT_LOAD_A;
        result[2] = MULT_LOAD_B;
        result[3] = MULT_WEIGHT;
        result[4] = MULT_PHI_C;
        result[5] = MULT_STAG_CON;
        result[6] = MULT_MACCEL;
        return result;
    }

    public String getMultiplierName(int iitem){
        return st30names[iitem];
    }
    
    public String getMultiplierUnit(int iitem){
        return st30units[iitem];
    }
    
    public String getMultiplierDescr(int iitem){
        return st30descr[iitem];
    }
    
    /**
     * Reads the stored array directly, so the index must lie within what the file supplied.
     */
    public double getMultiplierValue(int iitem){
        return multiplr[iitem];
    }
}
