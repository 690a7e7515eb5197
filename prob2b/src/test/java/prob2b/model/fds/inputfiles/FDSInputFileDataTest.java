package prob2b.model.fds.inputfiles;

import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * An FDS input file read through FDSInputFileData and written back.
 */
public class FDSInputFileDataTest {

	@ClassRule
	public static TemporaryFolder tmp = new TemporaryFolder();

	/** blank and comment lines after the last block belong to a valid input file */
	@Test
	public void commentAfterLastBlockIsRead() throws Exception {
		File fds = tmp.newFile("case1.fds");
		try (FileWriter w = new FileWriter(fds)) {
			w.write("&HEAD CHID='case1', TITLE='test' /\n\n# end of input\n");
		}
		FDSInputFileData data = new FDSInputFileData();
		data.parseDataFromFile(fds, new int[1]);

		File out = tmp.newFile("case1_out.fds");
		data.writeDataToFile(out, new int[1]);
		assertTrue(new String(Files.readAllBytes(out.toPath())).contains("CHID= 'case1'"));
	}
}
