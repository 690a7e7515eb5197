/*
 * Tests that BrandoParser reports a failed load through the ProgressDialog passed as monitor: its
 * getResult is null after success and non-null after an error. load wraps a single data file load
 * and disposes the monitor first. The results test reuses one monitor for a good load and then a
 * missing file, so the later failure must replace the earlier null result.
 */
package prob2b.model.brando.file;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import java.awt.Frame;
import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import prob2b.gui.swing.ProgressDialog;
import prob2b.model.brando.BrandoData;

/**
 * A Brando data file loaded as BrandoData.readDataFile loads it, with a progress dialog as monitor.
 */
public class BrandoParserTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** the monitor's result: null when the load succeeded, else the error */
	private Object load(File data) throws Exception {
		BrandoData brandodata = new BrandoData(data.getPath(), "fire");
		ProgressDialog monitor = new ProgressDialog((Frame) null, "Reading Brando Data File");
		BrandoParser.loadBrandoData(brandodata, data, monitor);
		monitor.dispose();
		// The result is still read after dispose.
		return monitor.getResult();
	}

	@Test
	public void missingOrTruncatedDataFileIsReported() throws Exception {
		// This file is never created, so the load meets a missing file.
		assertNotNull(load(new File(tmp.getRoot(), "fire.in")));
		// the steering line, then the file ends before the compartment line
		File data = tmp.newFile("short.in");
		Files.write(data.toPath(), "# compartment fire\n1 0 0\n".getBytes());
		assertNotNull(load(data));
	}

	@Test
	public void textWhereANumberGoesIsReported() throws Exception {
		File data = tmp.newFile("text.in");
		// "x" stands where the first number of the steering line is expected.
		Files.write(data.toPath(), "x 0 0\n".getBytes());
		assertNotNull(load(data));
	}

	@Test
	public void missingResultsFileIsReportedAfterAnEarlierLoad() throws Exception {
		BrandoData brandodata = new BrandoData(new File(tmp.getRoot(), "fire.in").getPath(), "fire");
		File results = tmp.newFile("fire.out");
		// The parsed gas temperature must come from "Tf = 850 C", checked at 850.0 with no
		// tolerance.
		Files.write(results.toPath(), "Gastemperatuur Tf = 850 C\nAfbrandsnelheid R = 0.5 kg/s\n".getBytes());
		ProgressDialog monitor = new ProgressDialog((Frame) null, "Reading Brando Results File");
		BrandoParser.loadBrandoResults(brandodata, results, monitor);
		assertNull(monitor.getResult());
		assertEquals(850.0, brandodata.getTgas(), 0.0);
		BrandoParser.loadBrandoResults(brandodata, new File(tmp.getRoot(), "gone.out"), monitor);
		monitor.dispose();
		assertNotNull(monitor.getResult());
	}
}
