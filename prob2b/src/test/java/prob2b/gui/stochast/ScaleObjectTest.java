package prob2b.gui.stochast;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The axis scale of the stochast graphs when all values are equal.
 */
public class ScaleObjectTest {

	@Test
	public void equalNegativeBoundsGiveAnAxisAroundTheValue() {
		ScaleObject scale = new ScaleObject(-5.0, -5.0, true);

		assertTrue(scale.GridMin <= -5.0);
		assertTrue(scale.GridMax >= -5.0);
		assertTrue(scale.GridMin < scale.GridMax);
	}
}
