/*
 * Checks that a PC-Ring parameter of type LOGNORMAL with values 2.0 and 0.5 becomes a stochast of
 * type Stochast.LOGNORMAL whose first two moments are 2.0 and 0.5, within 1e-9.
 */
package prob2b.model.pcring5.pcringdata;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import prob2b.stochastic.Stochast;

/**
 * The stochast that a PC-Ring parameter becomes.
 */
public class PCRingParamTest {

	@Test
	public void lognormalParameterGetsALognormalStochast() throws Exception {
		PCRingParam param = new PCRingParam("d50", "LOGNORMAL", 2.0, 0.5, 0.0, 0.0, 1);
		Stochast st = param.createStochast("d50", new int[1]);
		assertEquals(Stochast.LOGNORMAL, st.getDistrTypeNumber());
		assertEquals(2.0, st.getMoments()[0], 1e-9);
		assertEquals(0.5, st.getMoments()[1], 1e-9);
	}
}
