package prob2b.model.plaxisdata.inputfiles.wxxfile;

import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import prob2b.model.plaxisdata.inputfiles.GenBlock;

/** Real node pressure block,
 * <br>contains pore pressures at node points.
 * @see NodPresR#getPorepress() Getter and setter. 
 */
public class NodPresR extends GenBlock {
    private int nnodes;
    /** Array of nodal water pressure values.
     *  @see NodPresR#getPorepress() Getter and setter.
     * @label Water pressure values
     */
    private double[] porepress;
    
	public double[] getPorepress() {
		return porepress;
	}
	public void setPorepress(double[] porepress) {
		this.porepress = porepress;
	}
    public FileInputStream readbuffer(FileInputStream fi) throws IOException {
        size = getSize(fi);
        if(size > 0){
            porepress = getDoubleValues(fi,size);
            // The node count follows the array length. It is 0 for an empty block.
            nnodes = porepress.length;
        }
        else{
        	porepress = null;
        	nnodes = 0;
        }
        return fi;
    }
    public void readbuffer(DataInputStream fi) throws IOException {
        size = getSize(fi);
        if(size > 0){
            porepress = getDoubleValues(fi,size);
            nnodes = porepress.length;
        }
        else{
            porepress = null;
            nnodes = 0;
        }
    }
	/**
	 * Writes the stored size. setPorepress changes neither size nor nnodes.
	 */
	public FileOutputStream writebuffer(FileOutputStream fo)
			throws IOException {
		writeName(fo);
		writeSize(fo,size);
		if(size > 0){
			writeDoubleValues(fo,porepress);
		}
		return fo;
	}
}
