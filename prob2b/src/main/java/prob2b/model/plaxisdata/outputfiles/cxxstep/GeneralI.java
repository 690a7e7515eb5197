/*
 * Holds a step's general integer parameters, read as a size-prefixed block. The constants are
 * positions in that array, and StepBlock reads IDIM and IDYN from it to configure the displacement
 * and stress readers that follow.
 */
package prob2b.model.plaxisdata.outputfiles.cxxstep;

import java.io.FileInputStream;
import java.io.IOException;

import prob2b.model.plaxisdata.outputfiles.Block;

public class GeneralI {

    public static int IPHASE = 0,
        NFORM = 1,
        IDISP = 2,
        IDIM = 3,
        IDYN = 4;
    
    private int generali[];
    private int subsize;
    
    public GeneralI(){}
    
    public int getParVal(int i){
        return generali[i];
    }
    
    public FileInputStream readbuffer(FileInputStream fi) throws IOException{
        subsize = Block.getSize(fi);
        if (subsize > 0){
            generali = Block.getIntValues(fi, subsize);
        } else { 
            generali = null;
        }
        return fi;
    }

}
