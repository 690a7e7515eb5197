/*
 * Round-trip check for ProLayNB: a block read with readbuffer and written straight back with
 * writebuffer must come out byte for byte as it went in.
 */
package prob2b.model.plaxisdata.inputfiles.matfile;

import static org.junit.Assert.assertArrayEquals;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ProLayNBTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void writesBackTheBlockAsRead() throws Exception {
		// size 5 (little-endian), then a header of two bytes and a three-byte name
		byte[] block = { 5, 0, 0, 0, 1, 9, 'a', 'b', 'c' };
		File in = tmp.newFile("in.bin");
		Files.write(in.toPath(), block);
		File out = tmp.newFile("out.bin");

		ProLayNB prolay = new ProLayNB();
		prolay.setName("");
		try (FileInputStream fi = new FileInputStream(in); FileOutputStream fo = new FileOutputStream(out)) {
			prolay.readbuffer(fi);
			prolay.writebuffer(fo);
		}
		// The output file is read only after the try block has closed both streams, so every
		// written byte is in the file when compared.
		assertArrayEquals(block, Files.readAllBytes(out.toPath()));
	}
}
