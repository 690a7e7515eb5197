package prob2b.model.fds.outputfiles;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.FileWriter;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * An FDS evacuation csv file read through FDSCSVFileData.
 */
public class FDSCSVFileDataTest {

	@ClassRule
	public static TemporaryFolder tmp = new TemporaryFolder();

	/** a blank line at the end is no data row */
	@Test
	public void blankLineAtEndIsSkipped() throws Exception {
		File csv = tmp.newFile("case1_evac.csv");
		try (FileWriter w = new FileWriter(csv)) {
			w.write("s,AllEvac\nTime,Humans\n0,5\n10,2\n20,0\n\n");
		}
		FDSCSVFileData data = new FDSCSVFileData();
		data.parseDataFromFile(csv, new int[1]);
		assertEquals(2, data.getNumberOfEvacCsvResults());
		assertEquals(20.0, data.getRset(), 0);
	}
}
