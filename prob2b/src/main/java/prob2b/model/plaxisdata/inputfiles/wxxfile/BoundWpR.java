package prob2b.model.plaxisdata.inputfiles.wxxfile;

import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import prob2b.model.plaxisdata.inputfiles.GenBlock;

/** Real boundary water pressure block,
 * <br>contains external water pressure values on boundaries.
 * <br/>
 */
public class BoundWpR extends GenBlock {
	private int nSideNodes;
    /** Array containing external pressures along interfaces
     * @see BoundWpR#getExternpress() getter and setter
     * @label Externpress
     */
    private double[] extpress;
    /**
     * @param nsidenodes Number of side points for elements with more than 4 nodes
     */
    public BoundWpR(int nsidenodes){
    	this.nSideNodes = nsidenodes;
    }
    public FileInputStream readbuffer(FileInputStream fi) throws IOException {
        size = getSize(fi);
        if (size > 0){
            // Holds every double in the block. It is null for an empty block, so getExternpress
            // can return null.
            extpress = getDoubleValues(fi,size);
        }
        else{
        	extpress = null;
        }
        return fi;
    }
    public void readbuffer(DataInputStream fi) throws IOException {
        size = getSize(fi);
        if (size > 0){
            extpress = getDoubleValues(fi,size);
        }
        else{
            extpress = null;
        }
    }
	/**
	 * The header uses the size read earlier. setExternpress does not update it, so the new array
	 * must match that byte count.
	 */
	public FileOutputStream writebuffer(FileOutputStream fo) throws IOException {
		writeName(fo);
		writeSize(fo,size);
		if (size > 0){
			writeDoubleValues(fo, extpress);
		}
		return fo;
	}
	public double[] getExternpress() {
		return extpress;
	}
	public void setExternpress(double[] extpress) {
		this.extpress = extpress;
	}

}
