/*
 * Tests expression evaluation in CommandParser: precedence and associativity, variable names with
 * @ and a dot, evaluation again after variables change, the parameter and function tables, and the
 * upper incomplete gamma. Each expression goes through parseExpression and then getValue, and
 * getErrorInfo is null after a good evaluation.
 */
package prob2b.commandparser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Vector;

import org.junit.Test;

public class CommandParserTest {

	/**
	 * The expression doubles as the assertion message, so a failure names the expression that went
	 * wrong.
	 */
	private static double eval(CommandParser cp, String expression) {
		cp.parseExpression(expression);
		double value = cp.getValue();
		assertNull(expression, cp.getErrorInfo());
		return value;
	}

	@Test
	public void precedenceAndAssociativity() {
		CommandParser cp = new CommandParser();
		// Unary minus binds looser than ^ (-(2^2) = -4), ^ groups to the right (2^(3^2) = 512) and
		// takes a signed exponent, and - groups to the left ((10-2)-3 = 5).
		assertEquals(-4, eval(cp, "-2^2"), 0);
		assertEquals(512, eval(cp, "2^3^2"), 0);
		assertEquals(0.25, eval(cp, "2^-2"), 0);
		assertEquals(5, eval(cp, "1+2*3-4/2"), 0);
		assertEquals(5, eval(cp, "10-2-3"), 0);
		assertEquals(1, eval(cp, "7%3"), 0);
		assertEquals(1, eval(cp, "1e-3*1000"), 1e-12);
		// An operator with no operand between it and the next one gives an error.
		cp.parseExpression("1+*2");
		assertNotNull(cp.getErrorInfo());
	}

	@Test
	public void namesWithAtAndDot() {
		CommandParser cp = new CommandParser();
		cp.addVariable("phi@layer1@step2", 3);
		cp.addVariable("a.b", 2);
		assertEquals(6, eval(cp, "phi@layer1@step2*a.b"), 0);
	}

	@Test
	public void reEvaluatesWithCurrentValuesWithoutReparse() {
		CommandParser cp = new CommandParser();
		cp.addVariable("x", 2);
		assertEquals(20, eval(cp, "x*10"), 0);
		// The new x is used by the next getValue without a new parseExpression: 5*10 = 50.
		cp.addVariable("x", 5);
		assertEquals(50, cp.getValue(), 0);
		// a vector result is an error for getValue, and the error goes with the next good evaluation
		Vector<Double> v = new Vector<Double>(Arrays.asList(1.0, 2.0));
		cp.addVariable("x", v);
		assertTrue(Double.isNaN(cp.getValue()));
		assertNotNull(cp.getErrorInfo());
		cp.addVariable("x", 1);
		assertEquals(10, cp.getValue(), 0);
		assertNull(cp.getErrorInfo());
	}

	@Test
	public void freshParserTables() {
		CommandParser cp = new CommandParser();
		assertEquals(new HashSet<String>(Arrays.asList("pi", "e")), cp.getParamTable().keySet());
		assertTrue(cp.getFunctionTable().keySet().containsAll(Arrays.asList("sin", "average", "stdevp", "max", "extreme", "norm", "erf", "gammp")));
		assertEquals(Math.PI, eval(cp, "pi"), 0);
		cp.addVariable("x", 1);
		// initParamTable empties the parameters, pi and e included, but keeps the functions;
		// addStandardConstants puts pi back so that sin(pi) evaluates again.
		cp.initParamTable();
		assertTrue(cp.getParamTable().isEmpty());
		assertTrue(cp.getFunctionTable().containsKey("sin"));
		cp.addStandardConstants();
		assertEquals(0, eval(cp, "sin(pi)"), 1e-15);
	}

	@Test
	public void upperIncompleteGammaByContinuedFraction() {
		CommandParser cp = new CommandParser();
		// x >= a+1 takes the continued fraction: erfc(2) = Q(0.5, 4) and Q(1, 3) = e^-3
		assertEquals(0.004677734981047266, eval(cp, "erfc(2)"), 1e-9);
		assertEquals(Math.exp(-3), eval(cp, "gammq(1, 3)"), 1e-9);
	}
}
