/*
 * Checks that SobekParser reports load failures through the ProgressDialog's result rather than by
 * throwing. loadSobekData and loadSobekResults are each called on missing files, and then on files
 * with text where a number belongs. Every call must leave a non-null result on the monitor. Both
 * tests build the dialog without an owner frame and dispose of it at the end.
 */
package prob2b.model.sobek.file;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import java.awt.Frame;
import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import prob2b.gui.swing.ProgressDialog;
import prob2b.model.sobek.SobekData;

/**
 * Sobek files loaded as SobekData loads them, with a progress dialog as monitor.
 */
public class SobekParserTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void missingDataOrResultsFileIsReported() throws Exception {
		// Settings.ini is only named here and never created, so both loads meet a missing file.
		File settings = new File(tmp.getRoot(), "Settings.ini");
		SobekData sobekdata = new SobekData(settings.getPath(), "flood");
		ProgressDialog monitor = new ProgressDialog((Frame) null, "Reading Sobek Data File");
		SobekParser.loadSobekData(sobekdata, settings, monitor);
		assertNotNull(monitor.getResult());
		SobekParser.loadSobekResults(sobekdata, new File(tmp.getRoot(), "results.txt"), monitor);
		assertNotNull(monitor.getResult());
		monitor.dispose();
	}

	@Test
	public void textWhereANumberGoesIsReported() throws Exception {
		File settings = tmp.newFile("Settings.ini");
		Files.write(settings.toPath(), "level\thigh\tm\tINPUT\tSCALAR\twater level\n".getBytes());
		SobekData sobekdata = new SobekData(settings.getPath(), "flood");
		ProgressDialog monitor = new ProgressDialog((Frame) null, "Reading Sobek Data File");
		SobekParser.loadSobekData(sobekdata, settings, monitor);
		assertNotNull(monitor.getResult());
		// After the failed load, the data still holds no names.
		assertNull(sobekdata.getNames());
		File results = tmp.newFile("results.txt");
		Files.write(results.toPath(), "n/a\n".getBytes());
		SobekParser.loadSobekResults(sobekdata, results, monitor);
		assertNotNull(monitor.getResult());
		monitor.dispose();
	}
}
