/*
 * Writes a 2 by 2 ASCII grid whose header has ncols, nrows, the lower-left corner and the nodata
 * value but no cellsize. The ArcGisReader constructor must then throw an IOException.
 */
package prob2b.model.pcring5.vakken;

import static org.junit.Assert.fail;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * An ArcGIS ASCII grid read by ArcGisReader.
 */
public class ArcGisReaderTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void gridWithoutCellsizeIsRejected() throws Exception {
		File grid = tmp.newFile("height.asc");
		Files.write(grid.toPath(), "ncols 2\nnrows 2\nxllcorner 0\nyllcorner 0\nnodata_value -9999\n1 2\n3 4\n".getBytes());
		try {
			new ArcGisReader(grid);
			fail("a grid without cellsize was read");
		} catch (IOException e) {
			// the header is incomplete
		}
	}
}
