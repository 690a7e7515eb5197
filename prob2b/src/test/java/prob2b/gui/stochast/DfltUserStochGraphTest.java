package prob2b.gui.stochast;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Color;

import org.junit.Test;

/**
 * The axes of the graph that shows a default and a user distribution together.
 */
public class DfltUserStochGraphTest {

	@Test
	public void axesEncloseTheFirstUserPoint() {
		DfltUserStochGraph graph = new DfltUserStochGraph(Color.WHITE);
		double[][] dflt = { { 0.0, 1.0, 2.0 }, { 0.0, 0.5, 0.0 } };
		double[][] user = { { 8.0, 1.0, 2.0 }, { 0.9, 0.4, 0.1 } };

		graph.setData(dflt, user, 3, 3, "X");

		assertTrue(graph.XTickMax >= 8.0);
		assertTrue(graph.YTickMax >= 0.9);
	}

	@Test
	public void userCurveBesideADeterministicOneIsScaledWhole() {
		DfltUserStochGraph graph = new DfltUserStochGraph(Color.WHITE);
		graph.setDfltDataDeterministic(true);
		double[][] dflt = { { 1.0, 1.0 }, { 0.0, 4.0 } };
		double[][] user = { { 0.0, 1.0 }, { 2.0, 1.0 } };

		graph.setData(dflt, user, 2, 2, "X");

		// the graph scales the caller's user array: its peak 2 lands on the default peak 4
		assertArrayEquals(new double[] { 4.0, 2.0 }, user[1], 1e-12);
	}
}
