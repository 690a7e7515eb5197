/*
 * Checks that DSettlementInputFileData reads an input file whose second line holds only spaces:
 * the soil collection after it still parses, to zero soil sets, with no warning.
 */
package CalriLia.DSettlement.inputfiles;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.FileWriter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * A DSettlement input file read as DSettlementData reads it.
 */
public class DSettlementInputFileDataTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void skipsALineOfSpaces() throws Exception {
		File sli = tmp.newFile("dike.sli");
		try (FileWriter w = new FileWriter(sli)) {
			w.write("Input file for D-Settlement\n"
					+ "   \n"
					+ "[SOIL COLLECTION]\n"
					+ "    0 = number of items\n"
					+ "[END OF SOIL COLLECTION]\n");
		}
		// Element 0 of this one-element array is read back after parsing and must still be 0.
		int[] iwarning = new int[1];
		DSettlementInputFileData data = new DSettlementInputFileData();
		data.parseDataFromFile(sli, iwarning);

		assertEquals(0, data.getNumberOfSoilMatsets());
		assertEquals(0, iwarning[0]);
	}
}
