/*
 * Checks that setData with five values and a request for one bin counts every value: the counts in
 * ybuf over nblock bins must add up to 5.
 */
package prob2b.tableutil;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class SingleHistoGraphTest {

	@Test
	public void oneBinRequestedCountsEveryValue() {
		SingleHistoGraph graph = new SingleHistoGraph();
		graph.setData(new double[] { 0.0, 1.0, 2.0, 3.0, 4.0 }, 5, 1);
		double counted = 0;
		for (int i = 0; i < graph.nblock; i++) {
			counted += graph.ybuf[i];
		}
		assertEquals(5.0, counted, 0.0);
	}
}
