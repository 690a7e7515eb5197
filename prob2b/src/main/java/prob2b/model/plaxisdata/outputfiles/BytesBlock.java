/*
 * Reads one block's data part as raw bytes into a private array, which is null for an empty block.
 */
package prob2b.model.plaxisdata.outputfiles;

import java.io.FileInputStream;
import java.io.IOException;

/**
 * Block that retrieves its data part into a bytearray.
 *
 */
public class BytesBlock extends Block {

    private byte[] bytes;
    @Override
    public FileInputStream readbuffer(FileInputStream fi) throws IOException {
        size = getSize(fi);
        if (size > 0)
        {
        	// getByteValues reads exactly size bytes, so the stream is left at the next block
        	// header.
        	bytes = Block.getByteValues(fi,size);
        	int length = bytes.length;
        }
        else
        {
        	bytes = null;
        }
        return fi;
    }

}
