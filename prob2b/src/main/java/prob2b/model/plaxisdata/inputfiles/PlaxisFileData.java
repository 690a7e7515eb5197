package prob2b.model.plaxisdata.inputfiles;

import java.io.DataInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Basisclass for all PLXI-files's.
 */
public abstract class PlaxisFileData {

    /**
     * Written raw with no padding, while readers take 80 bytes, so any other length shifts every
     * block after it.
     */
    protected String header;							// needs to be 80 char long
    protected Vector blocksV;
    protected Hashtable blocksH;

    public PlaxisFileData() {

        blocksV = new Vector(0,0);
        blocksH = new Hashtable();
    }
    /**
     * Parses the entered filename and writes DATA to this instance.
     */
    public abstract void parseDataFromFile(String name);

    /**
     * Writes the DATA of this instance to the entered filename.
     */
    public void writeDataToFile(String name) {

        try	{

            String key;
            GenBlock block = null;
            FileOutputStream fo = new FileOutputStream(name);

            // First the HEADER
            byte[] hbuff = header.getBytes();
            fo.write(hbuff);

            // Second let all the Blocks write there data to the output
            for (int i = 0; i < blocksV.size(); i++) {
                key = (String) blocksV.get(i);
                block = (GenBlock) blocksH.get(key);
                fo = block.writebuffer(fo);
            }
            fo.close();
        } catch(Exception e) {
            // Any failure prints the trace and ends the process with status 1, so callers never
            // see an exception.
            e.printStackTrace();
            System.exit(1);
        }
    }
    /**
     * @return Returns the blocksH.
     */
    public Hashtable getBlocksH() {
        return blocksH;
    }
	
	private byte[] h80buff = new byte[80];
	private byte[] h12buff = new byte[12];
	/**
	 * Reads the String from the opened file.
	 * @param ois The DataInputStream
	 * @return The title in de header block
	 * @throws IOException
	 */
	public String readString80(DataInputStream ois) throws IOException {
	
		// A short read leaves the tail of the previous call's bytes in the reused buffer.
		ois.read(h80buff);
		return new String(h80buff);
	}
	
	public String readString12(DataInputStream ois) throws IOException {
	
		ois.read(h12buff);
		return new String(h12buff);
	}
}
