/*
 * Holds the displacement record of one calculation step as a flat array of doubles, read by
 * readbuffer and interpreted through the dimension idim and the dynamic flag idyn. With idyn 0
 * each point has idim displacements; with idyn 1, velocities and accelerations follow, giving
 * three times as many values. The name, unit and description getters return arrays in the same
 * order as the per-point values, so position i of each describes value i. getDispValue counts
 * points and directions from 1, while getPointDisplaValues counts points from 0.
 */
package prob2b.model.plaxisdata.outputfiles.cxxstep;

import java.io.FileInputStream;
import java.io.IOException;

import prob2b.model.plaxisdata.outputfiles.Block;

public class DisplacR{
    
    /**
     * Values for all points, stored one point after another; null when the record's size was not
     * positive.
     */
    private double displacr[];
    private int subsize;
    protected int idim, idyn;

    public DisplacR(int idim, int idyn) {
        this.idim = idim;
        this.idyn = idyn;
    }

    /**
     * ipoint and idir are 1-based here, with idim values per point, or 3*idim when idyn is 1. With
     * idim 2, idyn 0, point 3, direction 2: (3-1)*2 + (2-1) = 5.
     */
    public double getDispValue(int ipoint, int idir) {
        int stride = (idyn == 1) ? 3*idim : idim;
        int index = (ipoint-1)*stride + (idir - 1);
        return displacr[index];
    }

    /**
     * Takes the value count from Block.getSize and reads that many doubles only when the count is
     * positive; the same stream is returned for reading the next record.
     */
    public FileInputStream readbuffer(FileInputStream fi) throws IOException{
        subsize = Block.getSize(fi);
        if (subsize > 0){
            displacr = Block.getDoubleValues(fi, subsize);
        } else { 
            displacr = null;
        }
        return fi;
    }
    
    /**
     * Only the four combinations of idim 2 or 3 with idyn 0 or 1 are known; any other combination
     * returns null here, as it does in the unit and description getters.
     */
    public String[] getPointDisplaNames() {
        if (idim == 2 && idyn == 0) {
            String[] result = { "Ux", "Uy" };
            return result;
        } else if (idim == 2 && idyn == 1) {
            String[] result = { "Ux", "Uy", "Vx", "Vy", "Ax", "Ay" };
            return result;
        } else if (idim == 3 && idyn == 0) {
            String[] result = { "Ux", "Uy", "Uz" };
            return result;
        } else if (idim == 3 && idyn == 1) {
            String[] result = { "Ux", "Uy", "Uz", "Vx", "Vy", "Vz", "Ax", "Ay", "Az" };
            return result;
        } else {
            return null;
        }
    }

    public String[] getPointDisplaUnits() {
        if (idim == 2 && idyn == 0) {
            String[] result = { "[m]", "[m]" };
            return result;
        } else if (idim == 2 && idyn == 1) {
            String[] result = { "[m]", "[m]", "[m/s]", "[m/s]", "[m/s2]", "[m/s2]" };
            return result;
        } else if (idim == 3 && idyn == 0) {
            String[] result = { "[m]", "[m]", "[m]" };
            return result;
        } else if (idim == 3 && idyn == 1) {
            String[] result = { "[m]", "[m]", "[m]", "[m/s]", "[m/s]", "[m/s]", "[m/s2]", "[m/s2]", "[m/s2]" };
            return result;
        } else {
            return null;
        }
    }

    public String[] getPointDisplaDescr() {
        if (idim == 2 && idyn == 0) {
            String[] result = { "Horizontal (in plane) displacement", "Vertical displacment" };
            return result;
        } else if (idim == 2 && idyn == 1) {
            String[] result = { 
                    "Horizontal (in plane) displacement", "Vertical displacment",
                    "Horizontal (in plane) velocity", "Vertical velocity",
                    "Horizontal (in plane) acceleration", "Vertical acceleration"};
            return result;
        } else if (idim == 3 && idyn == 0) {
            String[] result = { 
                     "Horizontal (in plane) displacement", "Vertical displacment",
                    "Horizontal (out of plane) displacement"};
            return result;
        } else if (idim == 3 && idyn == 1) {
            String[] result={
                    "Horizontal (in plane) displacement", "Vertical displacment",
                    "Horizontal (out of plane) displacement",
                    "Horizontal (in plane) velocity", "Vertical velocity", "Horizontal (out of plane) velocity", 
                    "Horizontal (in plane) acceleration", "Vertical acceleration","Horizontal (out of plane) acceleration"};
            return result;
        } else {
            return null;
        }
    }
    
    /**
     * ntal is the number of values per point for the current settings, and ipoint counts from 0:
     * with idim 3 and idyn 1, ntal is 9, so ipoint 2 reads indices 18 to 26.
     */
    public double[] getPointDisplaValues(int ipoint) {
        int ntal = 0;
        if (idim == 2 && idyn == 0)
            ntal = 2;
        if (idim == 2 && idyn == 1)
            ntal = 6;
        if (idim == 3 && idyn == 0)
            ntal = 3;
        if (idim == 3 && idyn == 1)
            ntal = 9;
        // An unknown idim and idyn combination leaves ntal at 0 and yields an empty array.
        double[] result = new double[ntal];
        if (displacr != null) {
            for (int i = 0; i < ntal; i++) {
                result[i] = displacr[ipoint * ntal + i];
            }
            return result;
        } else {
            // Without stored data, every value is reported as 0 instead of failing.
            for (int i = 0; i < ntal; i++) {
                result[i] = 0;
            }
            return result;
        }
    }

}
