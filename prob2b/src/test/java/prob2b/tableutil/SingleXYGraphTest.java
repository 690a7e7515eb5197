/*
 * Checks SingleXYGraph after setData in four cases. These are the x-axis ticks for a constant
 * negative column, the two means, a correlation that does not depend on point order, and setting
 * data on a second graph leaving the first graph's drawing unchanged. The drawing check paints the
 * first graph into a 200 by 200 image with drawContent, before and after, and compares every
 * pixel.
 */
package prob2b.tableutil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import org.junit.Test;

public class SingleXYGraphTest {

	@Test
	public void constantNegativeColumnGivesAscendingAxis() {
		SingleXYGraph graph = new SingleXYGraph();
		// Every x is -5, so the data range is zero; the ticks must still reach down to -5 and keep
		// their minimum below their maximum.
		double[][] data = { { -5.0, -5.0, -5.0 }, { 1.0, 2.0, 3.0 } };
		graph.setData(data, 0, 1, 1, 1, 3);
		assertTrue(graph.XTickMin <= -5.0 && graph.XTickMin < graph.XTickMax);
	}

	@Test
	public void meanCountsEveryPoint() {
		SingleXYGraph graph = new SingleXYGraph();
		double[][] data = { { 1.0, 2.0, 3.0 }, { 4.0, 5.0, 6.0 } };
		graph.setData(data, 0, 1, 1, 1, 3);
		// (1 + 2 + 3) / 3 = 2 and (4 + 5 + 6) / 3 = 5.
		assertEquals(2.0, graph.getXMean(), 1e-12);
		assertEquals(5.0, graph.getYMean(), 1e-12);
	}

	@Test
	public void correlationDoesNotDependOnPointOrder() {
		SingleXYGraph graph = new SingleXYGraph();
		graph.setData(new double[][] { { 0.0, 1.0, 5.0 }, { 0.0, 2.0, 1.0 } }, 0, 1, 1, 1, 3);
		double forward = graph.corrval;
		graph.setData(new double[][] { { 5.0, 1.0, 0.0 }, { 1.0, 2.0, 0.0 } }, 0, 1, 1, 1, 3);
		assertEquals(forward, graph.corrval, 1e-12);
	}

	@Test
	public void anotherGraphsDataDoesNotChangeThePointsDrawn() {
		SingleXYGraph first = new SingleXYGraph();
		first.setSize(200, 200);
		first.setData(new double[][] { { 0.0, 1.0, 2.0 }, { 0.0, 1.0, 2.0 } }, 0, 1, 1, 1, 3);
		BufferedImage before = draw(first);
		new SingleXYGraph().setData(new double[][] { { 9.0, 5.0 }, { 5.0, 9.0 } }, 0, 1, 1, 1, 2);
		BufferedImage after = draw(first);
		for (int x = 0; x < 200; x++) {
			for (int y = 0; y < 200; y++) {
				assertEquals(before.getRGB(x, y), after.getRGB(x, y));
			}
		}
	}

	private static BufferedImage draw(SingleXYGraph graph) {
		BufferedImage image = new BufferedImage(200, 200, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		graph.drawContent(g);
		g.dispose();
		return image;
	}
}
