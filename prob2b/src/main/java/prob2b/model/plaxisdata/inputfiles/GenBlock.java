package prob2b.model.plaxisdata.inputfiles;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;
import java.util.Vector;

/**
 * A block on file is its name, a four-byte size, then size payload bytes. bb and vbuff are static,
 * so every block instance shares and overwrites them.
 */
public abstract class GenBlock {
    protected static ByteBuffer bb;
    protected int size;
    protected static byte[] vbuff;
    protected String name;
    private static final int CHUNK = 8192;
    /**
     * Reads all the data into buffers.
     * @param ois
     * @throws IOException
     */
    public abstract void readbuffer(DataInputStream ois) throws IOException;
    public abstract FileInputStream readbuffer(FileInputStream fi) throws IOException;

    /**
     * Writes all the data into buffers.
     * @param fo
     * @throws IOException
     */
    public abstract FileOutputStream writebuffer(FileOutputStream fo) throws IOException;
    // General methods
    /**
     * Reads the size of the next list to be read .
     * @param fi The File Reader
     * @return The size
     * @throws IOException
     */
    public static int getSize(FileInputStream fi) throws IOException {

        int result = 0;
        byte[] sbuff = new byte[4];
        // With fewer than four bytes left, the missing bytes stay zero, so at end of file the size
        // comes out 0.
        fi.read(sbuff);
        bb = ByteBuffer.wrap(sbuff);
        bb.order(ByteOrder.LITTLE_ENDIAN);
        // The file overload reads the size little-endian, while the stream overload below uses
        // readInt, which is big-endian. Bytes 01 00 00 00 give 1 here and 16777216 there.
        result = bb.getInt(0);
        return result;
    }
    /**
     * Reads the size of the next list to be read .
     * @param ois The data input stream
     * @return The size
     * @throws IOException
     */
    public static int getSize(DataInputStream ois) throws IOException {
        return ois.readInt();
    }
    /**
     * Reads the next list of the given size into a integer array.
     * @param ois The data input stream
     * @return The int values
     * @throws IOException
     */
    public int[] getIntValues(DataInputStream ois, int size) throws IOException {
        // A size that is not a multiple of 4 leaves the extra bytes unread in the stream.
        int n = size / 4;
        // The array starts at no more than 8192 entries and doubles as values arrive, so a corrupt
        // large size ends in EOFException instead of one huge allocation. Example: n of 20000
        // grows through 8192, 16384, 20000.
        int[] result = new int[Math.min(n, CHUNK)];
        for(int i = 0; i < n; i++) {
            if (i == result.length)
                result = Arrays.copyOf(result, (int) Math.min((long) n, 2L * result.length));
            result[i] = ois.readInt();
        }
        return result;
    }
    /**
     * Reads the next list of the given size into a double array.
     * @param ois The data input stream
     * @return The double values
     * @throws IOException
     */
    public double[] getDoubleValues(DataInputStream ois, int size) throws IOException {
        int n = size / 8;
        double[] result = new double[Math.min(n, CHUNK)];
        for(int i = 0; i < n; i++) {
            if (i == result.length)
                result = Arrays.copyOf(result, (int) Math.min((long) n, 2L * result.length));
            result[i] = ois.readDouble();
        }
        return result;
    }
    /**
     * Reads the next list of the given size into a integer array.
     * @param fi The File Reader
     * @return The int values
     * @throws IOException
     */
    public int[] getIntValues(FileInputStream fi, int size) throws IOException {

        // Rejects a negative size, or one beyond the rest of the file, before anything is
        // allocated.
        checkSize(fi, size);
        int n = size / 4;
        int[] result = new int[n];
        vbuff = new byte[size];
        fi.read(vbuff);
        bb = ByteBuffer.wrap(vbuff);
        bb.order(ByteOrder.LITTLE_ENDIAN);
        for(int i = 0; i < n; i++)
            result[i] = bb.getInt();
        return result;
    }

    /**
     * Reads the next list of the given size into a double array.
     * @param fi The File Reader
     * @return The double values
     * @throws IOException
     */
    public double[] getDoubleValues(FileInputStream fi, int size) throws IOException {

        checkSize(fi, size);
        int n = size / 8;
        double[] result = new double[n];
        vbuff = new byte[size];
        fi.read(vbuff);
        bb = ByteBuffer.wrap(vbuff);
        bb.order(ByteOrder.LITTLE_ENDIAN);
        for(int i = 0; i < n; i++)
            result[i] = bb.getDouble();
        return result;
    }

    /**
     * Reads the next list of the given size into a byte array.
     * @param fi The File Reader
     * @return The byte values
     * @throws IOException
     */
    public static byte[] getByteValues(FileInputStream fi, int size) throws IOException {

        checkSize(fi, size);
        int n = size / 1;
        byte[] result = new byte[n];
        vbuff = new byte[size];
        fi.read(vbuff);
        bb = ByteBuffer.wrap(vbuff);
        bb.order(ByteOrder.LITTLE_ENDIAN);
        // The returned array is this call's fresh vbuff, so later reads do not overwrite it.
        result = bb.array();
        return result;
    }
    /**
     * Reads the next list of the given size into a byte array.
     * @param ois The data input stream
     * @return The byte values
     * @throws IOException
     */
    public static byte[] getByteValues(DataInputStream ois, int size) throws IOException {

        int n = size / 1;
        byte[] result = new byte[Math.min(n, CHUNK)];
        int off = 0;
        while (off < n) {
            if (off == result.length)
                result = Arrays.copyOf(result, (int) Math.min((long) n, 2L * result.length));
            // read may return fewer bytes than asked, so the loop continues until n bytes are in.
            // Reaching end of stream first throws.
            int r = ois.read(result, off, result.length - off);
            if (r < 0)
                throw new EOFException("Unexpected end of block data");
            off += r;
        }
        return result;
    }

    /**
     * Checks that a block of the given size fits in the rest of the file.
     */
    private static void checkSize(FileInputStream fi, int size) throws IOException {
        // The channel shares the stream's position, so this is the byte count left after the
        // current read point.
        long remaining = fi.getChannel().size() - fi.getChannel().position();
        if (size < 0 || size > remaining)
            throw new IOException("Invalid block size: " + size);
    }

    /**
     * @return Returns the name.
     */
    public String getName() {
        return name;
    }
    /**
     * @param name The name to set.
     */
    public void setName(String name) {
        this.name = name;
    }
    /**
     * Writes the name of the block to the file.
     * @param fo
     * @throws IOException
     */
    public void writeName(FileOutputStream fo) throws IOException {
        // Name bytes go out without a length prefix. parseDataFromFile reads 12 bytes per name, so
        // the name must encode to exactly 12 bytes.
        fo.write(name.getBytes());
    }

    /**
     * Writes the size to the file.
     * @param fo
     * @throws IOException
     */
    public void writeSize(FileOutputStream fo, int size) throws IOException {

        bb = ByteBuffer.allocate(4);
        bb.order(ByteOrder.LITTLE_ENDIAN);
        byte[] result = bb.putInt(size).array();
        fo.write(result);
    }

    /**
     * Writes the int values to the file.
     * @param fo
     * @throws IOException
     */
    public void writeIntValues(FileOutputStream fo, int[] ivalues) throws IOException {

        // Uses the block's size field, not the array length. ivalues needs at least size/4
        // entries, and a size not divisible by 4 leaves zero bytes at the end.
        int n = size/4;
        bb = ByteBuffer.allocate(size);
        bb.order(ByteOrder.LITTLE_ENDIAN);
        for (int i = 0; i < n; i++)
            bb.putInt(ivalues[i]);
        byte[] result = bb.array();
        fo.write(result);
    }

    /**
     * Writes the double values to the file.
     * @param fo
     * @throws IOException
     */
    public void writeDoubleValues(FileOutputStream fo, double[] dvalues) throws IOException {

        // As for ints: dvalues needs at least size/8 entries, and the remainder of size is written
        // as zeros.
        int n = size/8;
        bb = ByteBuffer.allocate(size);
        bb.order(ByteOrder.LITTLE_ENDIAN);
        for (int i = 0; i < n; i++)
            bb.putDouble(dvalues[i]);
        byte[] result = bb.array();
        fo.write(result);
    }
    /**
     * Determines which chain numbers occur together
     * (and how many times subsequently), delivers
     * a vector of {count, chainnumber} pairs.
     */
    public Vector getChainNumbers(int[] ivalues, int ib, int ie) {

        // determine the runs of equal chain numbers
        Vector chainnumbers = new Vector(0,0);
        // Pairs count consecutive equal values in ivalues[ib..ie). Example: {5,5,7} gives {2,5}
        // and {1,7}. With ib equal to ie, the result is one pair {0, ivalues[ib]}.
        int ic;
        int ichain = ivalues[ib];
        int icount = 0;
        int[] chain;
        for(int i = ib; i < ie; i++) {
            ic = ivalues[i];
            if (ichain == ic)
                icount++;
            else {
                chain = new int[2];
                chain[0] = icount;
                chain[1] = ichain;

                // store chainnumber and found occurences
                chainnumbers.add(chain);
                icount = 1;
                ichain = ic;
            }
        }
        chain = new int[2];
        chain[0] = icount;
        chain[1] = ichain;
        // store last chainnumber and found occurences
        chainnumbers.add(chain);
        return chainnumbers;
    }

    /**
     * @param chainnumbers
     * @return the sum of the occurence counts
     */
    public int calcNloads(Vector chainnumbers) {
        // A null vector counts as 0.
        int result = 0;
        if (chainnumbers != null) {
            for(int i = 0; i < chainnumbers.size(); i++)
                result += ((int[])chainnumbers.get(i))[0];
            return result;
        } else
            return result;
    }
    /**
     * @param chainnumbers     
     * @return the number of chains
     */
    public int calcNchains(Vector chainnumbers) {
        int result = 0;
        if (chainnumbers != null) result = chainnumbers.size();
        return result;
    }

    public Vector getChainNodes(Vector chainnumbers, int[] ivalues, int ib, int nsidenodes) {
        Vector chainnodes = new Vector(0,0);
        int ntal;
        int[] nodes;
        // ic starts one before ib, so the first node read is ivalues[ib]. Each chain takes
        // nsidenodes times its count of consecutive entries. Example: nsidenodes 2 with counts 3
        // and 1 takes 6 entries, then 2.
        int ic = ib-1;
        for(int i = 0; i < chainnumbers.size(); i++) {
            ntal = nsidenodes * ((int[])chainnumbers.get(i))[0];
            nodes = new int[ntal];
            for(int j = 0; j < ntal; j++) {
                ic = ic + 1;
                nodes[j] = ivalues[ic];
            }
            chainnodes.add(nodes);
        }
        return chainnodes;
    }
    public int[] find3Markers(int[] ivalues) {
        // Records the positions of -1 markers. Unfilled slots stay 0, and a fourth marker throws
        // ArrayIndexOutOfBoundsException.
        int[] markers = new int[3];
        int j = -1;
        for (int i = 0; i < ivalues.length; i++)
            if (ivalues[i] == -1) {
                // store the position of the marker
                j = j + 1;
                markers[j] = i;
            }
        return markers;
        
    }
	public int findFirstMarker(int[] ivalues) {
		// -1 means no marker was found.
		int marker = -1;
		for (int i = 0; i < ivalues.length; i++)
			if (ivalues[i] == -1)
				return i;
		return marker;
	}
	
}
