/*
 * Checks that GeomecNodeSetResults takes its load cases from the column labels. A set holding only
 * node 5, one row of two values for that node and the labels DISPLX_C1_a and DISPLX_C2_a must give
 * two load cases, with descriptions numbered 1 and 2.
 */
package prob2b.model.geomec.outputfiles.nodal;

import static org.junit.Assert.assertEquals;

import java.util.Hashtable;
import java.util.Vector;

import org.junit.Test;

import prob2b.model.geomec.inputfiles.parts.GeomecNodeSet;

/**
 * Nodal results of a Geomec (Diana) output split into load cases.
 */
public class GeomecNodeSetResultsTest {

	@Test
	public void oneResultPerLoadCase() {
		GeomecNodeSet nodeset = new GeomecNodeSet() {
			{
				name = "NSet400";
				nodes = new int[] { 5 };
			}
		};
		Hashtable<Integer, Vector<double[]>> nodalresults = new Hashtable<Integer, Vector<double[]>>();
		Vector<double[]> rows = new Vector<double[]>();
		rows.add(new double[] { 0.1, 0.2 });
		// The row is keyed by 5, the one node in the set.
		nodalresults.put(5, rows);

		GeomecNodeSetResults res = new GeomecNodeSetResults(nodeset, nodalresults,
				new String[] { "DISPLX_C1_a", "DISPLX_C2_a" });

		assertEquals(2, res.getNumberOfLoadCases());
		assertEquals("Displacements; X-direction; loadcase=1", res.getNodeSetParDescr(0, 0));
		assertEquals("Displacements; X-direction; loadcase=2", res.getNodeSetParDescr(0, 1));
	}
}
