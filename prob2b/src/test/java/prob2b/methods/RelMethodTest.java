/*
 * Checks that a combined FORM_DS method whose FORM start method is set to 5 reports that it needs
 * a start vector.
 */
package prob2b.methods;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class RelMethodTest {

	@Test
	public void combinedMethodLedByFormSendsUserStartVector() {
		RelMethod method = new RelMethod(RelMethod.FORM_DS);
		method.setStartMethodForm(5);
		assertTrue(method.isStartVectorRequired());
	}
}
