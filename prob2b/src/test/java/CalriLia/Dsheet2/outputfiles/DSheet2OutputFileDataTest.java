/*
 * Checks that DSheet2OutputFileData keeps the mobilized resistance percentages of each
 * construction stage apart, taking them from the [BREUK DATA] line after each stage header.
 */
package CalriLia.Dsheet2.outputfiles;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.FileWriter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * A D-Sheet Piling output file read as DSheetDataProb reads it after a run.
 */
public class DSheet2OutputFileDataTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void eachStageGetsItsOwnMobilizedResistance() throws Exception {
		File shd = tmp.newFile("wall.shd");
		try (FileWriter w = new FileWriter(shd)) {
			w.write("[CONSTRUCTION STAGES]\n"
					+ "2 = number of stages\n"
					+ "[CONSTRUCTION STAGE]\n"
					+ "1\n"
					+ "[BREUK DATA]\n"
					+ "10.0 20.0 Percentage mobilized resistance\n"
					+ "[CONSTRUCTION STAGE]\n"
					+ "2\n"
					+ "[BREUK DATA]\n"
					+ "30.0 40.0 Percentage mobilized resistance\n");
		}
		DSheet2OutputFileData data = new DSheet2OutputFileData();
		data.parseDataFromFile(shd, new int[1]);

		// The second argument picks the stage and the first the position on its line: stage index
		// 1 gives 30.0 and 40.0, so the second stage neither overwrites nor joins the first.
		assertEquals(10.0, data.getMobilizedResistance(0, 0)[0], 1e-9);
		assertEquals(30.0, data.getMobilizedResistance(0, 1)[0], 1e-9);
		assertEquals(40.0, data.getMobilizedResistance(1, 1)[0], 1e-9);
	}
}
