package prob2b.model.risknl;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import prob2b.Prob2B;
import prob2b.Project;
import prob2b.model.exception.EvaluateModelException;

/**
 * One evaluation of a RiskNL model, as the calculation asks for it.
 */
public class RiskNLDataTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@BeforeClass
	public static void startBehindLicenceCheck() throws Exception {
		new Prob2B().initNoGui();
	}

	@Test(timeout = 60000)
	public void evaluationStopsWhenTheDataFileCannotBeWritten() throws Exception {
		Prob2B.setProject(new Project());
		RiskNLData risknl = new RiskNLData(new File(tmp.getRoot(), "depot.txt").getPath(), "depot");
		// a folder stands where the working data file is written
		tmp.newFolder("risknlprobox");
		try {
			risknl.evaluateModel(new Object[0], new int[1], new int[1]);
			fail("evaluated without its data file");
		} catch (EvaluateModelException e) {
			assertTrue(e.getMessage(), e.getMessage().contains("could not be written"));
		}
	}
}
