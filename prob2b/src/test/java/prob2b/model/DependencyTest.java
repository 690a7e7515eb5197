/*
 * Checks that a dependency on a three-element vector parameter applies element-wise terms and
 * reducing functions together, and that it reads the parameter's current calculation value on each
 * evaluation.
 */
package prob2b.model;

import static org.junit.Assert.assertArrayEquals;

import java.util.Vector;

import org.junit.Test;

import prob2b.Prob2B;
import prob2b.parameters.ModelInputParameter;

public class DependencyTest {

	@Test
	public void evaluatesVectorParameterElementWiseAndReduced() throws Exception {
		new Prob2B().initNoGui();
		ModelInputParameter zp = new ModelInputParameter("M#v", "v", "-", "VECTOR", 3, 1, new double[] { 1, 2, 3 }, "");
		Prob2B.getProject().getModelInputParams().addParameter(zp);
		Vector<String> keys = new Vector<String>();
		keys.add("M#v");
		Vector<String> names = new Vector<String>();
		names.add("v");
		// average(v) reduces to one number that is subtracted from every element of v*2.
		Dependency dep = new Dependency(keys, names, "v*2 - average(v)");

		zp.setCalcValue(new double[] { 1, 2, 3 });
		// The average of 1, 2, 3 is 2, so {2, 4, 6} - 2 gives {0, 2, 4}; the average of 3, 3, 6 is
		// 4, so {6, 6, 12} - 4 gives {2, 2, 8}.
		assertArrayEquals(new double[] { 0, 2, 4 }, dep.evaluateDependency(new int[1]), 1e-12);
		zp.setCalcValue(new double[] { 3, 3, 6 });
		assertArrayEquals(new double[] { 2, 2, 8 }, dep.evaluateDependency(new int[1]), 1e-12);
	}
}
