/*
 * Checks that AsciiOut right-aligns a negative number in the same 12-character field as the
 * positive one, for a double and for a float.
 */
package prob2b.file.writer;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class AsciiOutTest {

	@Test
	public void minusOneFillsTheSameFieldAsOne() {
		AsciiOut out = new AsciiOut("0.000E00", 12);
		assertEquals("   1.000E000", out.format(1.0));
		assertEquals("  -1.000E000", out.format(-1.0));
		assertEquals("  -1.000E000", out.format(-1.0f));
	}
}
