package prob2b.model.diana.file;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.FileWriter;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import prob2b.model.diana.DianaParamsData;

/**
 * The material groups of a Diana data file read through DianaArchiveReader.
 */
public class DianaArchiveReaderTest {

	@ClassRule
	public static TemporaryFolder tmp = new TemporaryFolder();

	/** the material table may be the last table of the file */
	@Test
	public void materialTableAtEndIsRead() throws Exception {
		File dat = tmp.newFile("beam.dat");
		try (FileWriter w = new FileWriter(dat)) {
			w.write("'COORDINATES'\n1 0.0 0.0 0.0\n'MATERI'\n1 YOUNG 2.1E5\n  POISON 0.3\n");
		}
		DianaArchiveReader ar = new DianaArchiveReader(dat);
		DianaParamsData params = ar.getDianaParamsData();
		ar.close();
		assertEquals(1, params.getNMatgroups());
	}
}
