/*
 * Checks that the limit state function R - S evaluates on the parameters' current calculation
 * values: 10 - 5 = 5 after setCalcValues, then 4 - 6.5 = -2.5 after both values are set by hand.
 */
package prob2b.limitstates;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import prob2b.Prob2B;
import prob2b.Project;

public class LimitStateFunctionTest {

	@Test
	public void evaluatesLimitStateAtTwoPoints() throws Exception {
		new Prob2B().initNoGui();
		Project project = Prob2B.getProject();
		project.addVariable("R", 10.0, "-", "resistance");
		project.addVariable("S", 5.0, "-", "load");
		// The keys R#R and S#S are bound, in order, to the names R and S that the expression uses.
		project.addLfunction(new String[] { "R#R", "S#S" }, new String[] { "R", "S" }, "R - S");
		LimitStateFunction lsf = project.getLimitStateDef().getLfunctions().get(0);
		int[] iwarning = new int[1];

		// Without this call the first evaluation would not see the defaults 10 and 5.
		project.setCalcValues();
		assertEquals(5.0, lsf.evaluateSytenor(iwarning), 0);
		project.getParameterFromProject("R#R", iwarning).setCalcValue(new double[] { 4 });
		project.getParameterFromProject("S#S", iwarning).setCalcValue(new double[] { 6.5 });
		assertEquals(-2.5, lsf.evaluateSytenor(iwarning), 0);
	}
}
