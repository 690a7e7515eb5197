/*
 * Holds a step's stresses and strains as a flat array of doubles, read by readbuffer and split per
 * point by the dimension given at construction. With idim 2 each point has four stresses and four
 * strains; any other idim gives six of each. Names, units and descriptions are returned in the
 * same order as the per-point values.
 */
package prob2b.model.plaxisdata.outputfiles.cxxstep;

import java.io.FileInputStream;
import java.io.IOException;

import prob2b.model.plaxisdata.outputfiles.Block;

public class Stress_R {

    private double stress_r[];
    private int subsize;
    protected int idim;
    
    public Stress_R(int idim){
        this.idim = idim;
    }
    
    public FileInputStream readbuffer(FileInputStream fi) throws IOException{
        // Values are read only when Block.getSize gives a positive count; otherwise the array is
        // set to null and every point reports zeros.
        subsize = Block.getSize(fi);
        if (subsize > 0){
            stress_r = Block.getDoubleValues(fi, subsize);
        } else { 
            stress_r = null;
        }
        return fi;
    }

    public String[] getPointStressNames() {
        if (idim == 2){
            String[] result = {"sigmaXX", "sigmaYY", "sigmaZZ", "tauXY", "epsXX", "epsYY", "epsZZ", "gammaXY"};
            return result;
        } else {
            String[] result = {"sigmaXX", "sigmaYY", "sigmaZZ", "tauXY", "tauYZ", "tauZX", "epsXX", "epsYY", "epsZZ", "gammaXY", "gammaYZ", "gammaZX"};
            return result;
        }
    }
    
    public String[] getPointStressUnits() {
        if (idim == 2){
            String[] result = {"[kN/m2]", "[kN/m2]", "[kN/m2]", "[kN/m2]", "[-]", "[-]", "[-]", "[-]"};
            return result;
        } else {
            String[] result = {"[kN/m2]", "[kN/m2]", "[kN/m2]", "[kN/m2]", "[kN/m2]", "[kN/m2]", "[-]", "[-]", "[-]", "[-]", "[-]", "[-]"};
            return result;
        }
    }
    
    public String[] getPointStressDescr() {
        if (idim == 2){
            String[] result = {"normal stress XX", "normal stress YY", "normal stress ZZ", "shear stress XY", "normal strain XX",  "normal strain YY",  "normal strain ZZ", "shear strain XY"};
            return result;
        } else {
            String[] result = {"normal stress XX", "normal stress YY", "normal stress ZZ", "shear stress XY", "shear stress YZ", "shear stress ZX", "normal strain XX",  "normal strain YY",  "normal strain ZZ", "shear strain XY",  "shear strain YZ",  "shear strain ZX"};
            return result;
        }
    }
    
    /**
     * ipoint counts from 0: with idim 2, ntal is 8, so ipoint 3 reads indices 24 to 31.
     */
    public double[] getPointStressValues(int ipoint) {
        int ntal = 0;
        if (idim == 2)
            ntal = 8;
        else 
            ntal = 12;
        double[] result = new double[ntal];
        if (stress_r != null) {
            for (int i = 0; i < ntal; i++) {
                result[i] = stress_r[ipoint * ntal + i];
            }
            return result;
        } else {
            // A missing record still returns an array of the expected length, filled with zeros.
            for (int i = 0; i < ntal; i++) {
                result[i] = 0;
            }
            return result;
        }
    }
}
