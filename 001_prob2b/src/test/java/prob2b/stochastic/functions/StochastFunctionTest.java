package prob2b.stochastic.functions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;

import java.util.Arrays;

import org.junit.Test;

import prob2b.Prob2B;
import prob2b.Project;
import prob2b.exception.EvaluateStFuncException;

public class StochastFunctionTest {

	@Test
	public void unknownNameIsReported() throws Exception {
		new Prob2B().initNoGui();
		Project project = Prob2B.getProject();
		project.addVariable("R", 10.0, "-", "");
		StFunctionDef sfd = project.getStFunctionDef();
		sfd.getStochastParam().addZpItem("R", "R", "R");
		int[] iwarning = new int[1];
		project.addStFunction("mu", new String[] { "R" }, "R * z + y", "-", "", iwarning);

		StochastFunction stf = sfd.getStochastFunction("mu");
		assertNotNull(stf.cp.getErrorInfo());
		assertEquals(Arrays.asList("z", "y"), stf.cp.getUnknownVariables());
		try {
			sfd.evaluateStFunc("mu", iwarning);
			fail("an expression with an unknown name must not evaluate");
		}
		catch (EvaluateStFuncException e) {
			assertEquals(2102, e.getFatalNumber());
		}
	}
}
