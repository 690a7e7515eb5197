/*
 * Keeps a block's payload as raw bytes without interpreting it, so a block of any unhandled type
 * can be written back unchanged. Reading takes the size prefix and then that many bytes; writing
 * emits the name, the same size and those bytes.
 */
package prob2b.model.plaxisdata.inputfiles;

import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class BytesBlock extends GenBlock {
    private byte[] bytes;

    /**
     * Reads the bytes from the file.
     * @param fi
     * @throws IOException
     */
    public FileInputStream readbuffer(FileInputStream fi) throws IOException {

        // get size
        size = getSize(fi);
        if (size > 0) {
            bytes = getByteValues(fi, size);
            int length = bytes.length;
        } else {
            // A size of zero or less leaves no payload, and writebuffer then writes only the name
            // and size.
            bytes = null;
        }
        return fi;
    }

    /**
     * Needs setName and a prior readbuffer, since the name, size and bytes written all come from
     * them.
     */
    public FileOutputStream writebuffer(FileOutputStream fo) throws IOException {

        // write name
        writeName(fo);

        // write size
        writeSize(fo, size);

        // write data
        if (size > 0) fo.write(bytes);
        return fo;
    }

    public void readbuffer(DataInputStream ois) throws IOException {

        // get size
        size = getSize(ois);
        if (size > 0) {
            bytes = getByteValues(ois, size);
            int length = bytes.length;
        } else {
            bytes = null;
        }

    }
}
