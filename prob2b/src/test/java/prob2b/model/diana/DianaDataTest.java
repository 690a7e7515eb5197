/*
 * Checks that one Diana model evaluation throws EvaluateModelException with a "could not be
 * written" message when its working data file cannot be written. A folder is put at that file's
 * path to cause this.
 */
package prob2b.model.diana;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.file.Files;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import prob2b.Prob2B;
import prob2b.Project;
import prob2b.model.exception.EvaluateModelException;

/**
 * One evaluation of a Diana model, as the calculation asks for it.
 */
public class DianaDataTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@BeforeClass
	public static void startBehindLicenceCheck() throws Exception {
		new Prob2B().initNoGui();
	}

	@Test(timeout = 60000)
	public void evaluationStopsWhenTheDataFileCannotBeWritten() throws Exception {
		// Sets a fresh, empty project before the evaluation.
		Prob2B.setProject(new Project());
		File dir = tmp.newFolder("beam");
		File dat = new File(dir, "beam.dat");
		Files.write(dat.toPath(), "'COORDINATES'\n1 0.0 0.0 0.0\n'MATERI'\n1 YOUNG 2.1E5\n".getBytes());
		DianaData diana = new DianaData(dat.getPath(), "beam");
		// a folder stands where the working data file is written
		new File(dir.getPath() + "\\dianaprobox.dat").mkdir();
		try {
			// Empty inputs and one-element status arrays; reaching the next line means nothing was
			// thrown, which fails the test.
			diana.evaluateModel(new Object[0], new int[1], new int[1]);
			fail("evaluated without its data file");
		} catch (EvaluateModelException e) {
			// Passing the message as the assertion text shows it if a different failure occurs.
			assertTrue(e.getMessage(), e.getMessage().contains("could not be written"));
		}
	}
}
