/*
 * Checks the stochastic functions held by a project's StFunctionDef in three cases. The first is
 * an expression naming unknown variables, the second a function without parameters, and the third
 * the removal of a function that a stochast uses for its mean. Each test starts a new project
 * through initNoGui. Two of the three do so via projectWithR, which adds the variable R and
 * registers it in the functions' parameter list.
 */
package prob2b.stochastic.functions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.Arrays;

import org.junit.Test;

import prob2b.Prob2B;
import prob2b.Project;
import prob2b.exception.EvaluateStFuncException;
import prob2b.stochastic.Stochast;

public class StochastFunctionTest {

	@Test
	public void unknownNameIsReported() throws Exception {
		Project project = projectWithR();
		StFunctionDef sfd = project.getStFunctionDef();
		int[] iwarning = new int[1];
		project.addStFunction("mu", new String[] { "R" }, "R * z + y", "-", "", iwarning);

		StochastFunction stf = sfd.getStochastFunction("mu");
		// The unknown names z and y are listed in the order they appear in R * z + y, and
		// evaluation must then fail with fatal number 2102.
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

	@Test
	public void functionWithoutParametersIsEvaluated() throws Exception {
		new Prob2B().initNoGui();
		Project project = Prob2B.getProject();
		StFunctionDef sfd = project.getStFunctionDef();
		int[] iwarning = new int[1];
		// A null parameter list is accepted, and 2 * 3 evaluates to 6.
		project.addStFunction("six", null, "2 * 3", "-", "", iwarning);
		assertEquals(6.0, sfd.evaluateStFunc("six", iwarning), 0.0);
	}

	@Test
	public void deletedFunctionLeavesAPlainStochast() throws Exception {
		Project project = projectWithR();
		StFunctionDef sfd = project.getStFunctionDef();
		int[] iwarning = new int[1];
		project.addStFunction("mu", new String[] { "R" }, "R / 2", "-", "", iwarning);
		// S ~ N(mu, 1) with its mean taken from the function
		Stochast s = Stochast.createStochast(Stochast.getCHOICE_DISTR()[Stochast.NORMAL], "S#S", Stochast.MOMENTS,
				new String[] { "mu", "1.0", "0.0", "0.0" }, new int[] { Stochast.PTFUNCTION, Stochast.PTVALUE, Stochast.PTVALUE, Stochast.PTVALUE },
				null, iwarning);
		assertTrue(s.isParametric());
		project.getStochTable().put("S#S", s);

		sfd.removeStochFunction(project, sfd.getStochastFunction("mu"));
		s = project.getStochTable().get("S#S");
		// Removing mu leaves S as a plain stochast whose mean is mu's value, R / 2 = 10 / 2 = 5.
		assertFalse(s.isParametric());
		assertEquals(5.0, s.getMoments()[0], 1e-12);
	}

	/** a new project with the variable R, known to the stochastic functions as R */
	private static Project projectWithR() throws Exception {
		new Prob2B().initNoGui();
		Project project = Prob2B.getProject();
		project.addVariable("R", 10.0, "-", "");
		project.getStFunctionDef().getStochastParam().addZpItem("R", "R", "R");
		return project;
	}
}
