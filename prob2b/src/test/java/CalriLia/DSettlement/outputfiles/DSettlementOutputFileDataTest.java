/*
 * Checks that DSettlementOutputFileData reads a vertical of 101 nodes from the time-dependent
 * block of an output file, and returns the block stored for the time that is asked for.
 */
package CalriLia.DSettlement.outputfiles;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.FileWriter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * A DSettlement output file read as DSettlementData reads it after a run.
 */
public class DSettlementOutputFileDataTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void readsAVerticalWithMoreThanHundredNodes() throws Exception {
		// One past a hundred, the node count the test name is about.
		int nnodes = 101;
		StringBuilder fixed = new StringBuilder();
		StringBuilder timed = new StringBuilder();
		for (int i = 0; i < nnodes; i++) {
			// Node i holds i*0.1 with -0.01*i at time 0 and -0.02*i at time 10000, so the last
			// node (i = 100) at time 10000 holds -2.0, the value asserted below.
			fixed.append(i * 0.1).append("    ").append(-0.01 * i).append("\n");
			timed.append(i * 0.1).append("    ").append(-0.02 * i).append("\n");
		}
		File sld = tmp.newFile("dike.sld");
		try (FileWriter w = new FileWriter(sld)) {
			w.write("[VERTICALS]\n"
					+ "Verticals\n"
					+ "    1 = number of verticals\n"
					+ "[Depths]\n"
					+ "    2 = number of depths\n"
					+ "0.0\n"
					+ "1.0\n"
					+ "[End of Depths]\n"
					+ "[Vertical Data at Time]\n"
					+ "[Vertical Data at Fixed Time]\n"
					+ "0.0 = time\n"
					+ fixed
					+ "[End of Vertical Data at Fixed Time]\n"
					+ "\n"
					+ "[Vertical Data at Fixed Time]\n"
					+ "10000.0 = time\n"
					+ timed
					+ "[End of Vertical Data at Fixed Time]\n"
					+ "[End of Time dependent Data]\n");
		}
		DSettlementOutputFileData data = new DSettlementOutputFileData();
		data.parseDataFromFile(sld, new int[1]);

		// Row 1 of the result holds the second number of each node line at time 10000, as its
		// length of 101 and its last value of -2.0 show.
		double[][] vertical = data.getVerticalsontime(10000.);
		assertEquals(nnodes, vertical[1].length);
		assertEquals(-2.0, vertical[1][nnodes - 1], 1e-9);
	}
}
