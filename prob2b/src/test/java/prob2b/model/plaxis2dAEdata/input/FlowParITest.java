/*
 * Reads an input of four zero bytes through FlowParI.readbuffer and expects the count of material
 * sets to be 0.
 */
package prob2b.model.plaxis2dAEdata.input;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FlowParITest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void readsAnEmptyBlockAsNoSets() throws Exception {
		File in = tmp.newFile("in.bin");
		Files.write(in.toPath(), new byte[] { 0, 0, 0, 0 });

		FlowParI flowpar = new FlowParI();
		// The try-with-resources block closes the stream before the assertion, even when
		// readbuffer throws.
		try (FileInputStream fi = new FileInputStream(in)) {
			flowpar.readbuffer(fi);
		}
		assertEquals(0, flowpar.getNMatSets());
	}
}
