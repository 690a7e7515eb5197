package prob2b.tableutil;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class SingleXYGraphTest {

	@Test
	public void constantNegativeColumnGivesAscendingAxis() {
		SingleXYGraph graph = new SingleXYGraph();
		double[][] data = { { -5.0, -5.0, -5.0 }, { 1.0, 2.0, 3.0 } };
		graph.setData(data, 0, 1, 1, 1, 3);
		assertTrue(graph.XTickMin <= -5.0 && graph.XTickMin < graph.XTickMax);
	}
}
