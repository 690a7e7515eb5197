package prob2b.stochastic.types;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import prob2b.math.NumRec;
import prob2b.stochastic.Stochast;

/**
 * The stochast types as Stochast.createStochast builds them, with their densities and quantiles
 * computed by the distribution library (prob2b.stochastic.types.distlib).
 */
public class DistributionTypesTest {

	private static final double E = Math.E;

	@Rule
	public TemporaryFolder dir = new TemporaryFolder();

	/** a stochast of a table type, read from a file with the given lines */
	private Stochast table(int type, String... lines) throws Exception {
		File f = dir.newFile();
		Files.write(f.toPath(), String.join("\n", lines).getBytes());
		return Stochast.createStochast(Stochast.CHOICE_DISTR_PRIVATE[type], "X", Stochast.FILE,
				new double[4], f.getPath(), new int[1]);
	}

	private static Stochast create(int type, double... params) throws Exception {
		return Stochast.createStochast(Stochast.CHOICE_DISTR_PRIVATE[type], "X", Stochast.PARAMETERS,
				new double[] {params[0], params[1], params[2], params.length > 3 ? params[3] : 0.0}, "",
				new int[1]);
	}

	/** density of the type's own plot table, linearly interpolated at x */
	private static double density(Stochast st, double x) {
		double[][] d = Stochast.getPlotData(st);
		for (int i = 1; i < d[0].length; i++)
			if (d[0][i - 1] <= x && x <= d[0][i])
				return d[1][i - 1] + (d[1][i] - d[1][i - 1]) * (x - d[0][i - 1]) / (d[0][i] - d[0][i - 1]);
		throw new AssertionError("x = " + x + " outside the plot table");
	}

	/** quantile at p through the type, and the density there, against the hand values */
	private static void check(int type, double[] params, double p, double x, double dens) throws Exception {
		Stochast st = create(type, params);
		String name = Stochast.CHOICE_DISTR_PRIVATE[type];
		assertEquals(name + " quantile", x, st.bepXfromP(st, p, new int[1]), 1e-6 * Math.max(1, Math.abs(x)));
		assertEquals(name + " density", dens, density(st, x), 1e-3 * dens);
	}

	@Test
	public void quantileAndDensityOfEachType() throws Exception {
		// N(10, 2): the 97.5% point is 10 + 2*1.959964
		double z = 1.959963984540054;
		check(Stochast.NORMAL, new double[] {10, 2, 0}, 0.975, 10 + 2 * z,
				Math.exp(-0.5 * z * z) / (2 * Math.sqrt(2 * Math.PI)));
		// lambda 0, zeta 1, shift 1: the median is 1 + e^0 = 2 with density 1/sqrt(2 pi)
		check(Stochast.LOGNORMAL, new double[] {0, 1, 1}, 0.5, 2, 1 / Math.sqrt(2 * Math.PI));
		// labda 2, shift 1: F(1.5) = 1 - 1/e, f(1.5) = 2/e
		check(Stochast.EXPONENTIONAL, new double[] {2, 1, 0}, 1 - 1 / E, 1.5, 2 / E);
		// shape 2, rate 2, shift 1: F(2) = 1 - 3/e^2, f(2) = 4/e^2
		check(Stochast.GAMMA, new double[] {2, 2, 1}, 1 - 3 / (E * E), 2, 4 / (E * E));
		// [0, 10] with r = 2, t = 1: F = y^2 for y = x/10, so the median is 10/sqrt(2), f = 2y/10
		check(Stochast.BETA, new double[] {0, 10, 2, 1}, 0.5, 10 / Math.sqrt(2), 0.2 / Math.sqrt(2));
		// u 3, alfa 2: F(u) = 1/e, f(u) = alfa/e
		check(Stochast.GUMBEL, new double[] {3, 2, 0}, 1 / E, 3, 2 / E);
		// u 3, k 4, shift 1: F(u) = 1/e, f(u) = k/((u - shift) e)
		check(Stochast.FRECHET, new double[] {3, 4, 1}, 1 / E, 3, 2 / E);
		// u 3, k 1, shift 1: exponential with scale 2, F(3) = 1 - 1/e, f(3) = 1/(2e)
		check(Stochast.WEIBULL, new double[] {3, 1, 1}, 1 - 1 / E, 3, 0.5 / E);
		// alfa 2, shift 1: F(3) = 1 - e^-0.5, f(3) = e^-0.5 / 2
		check(Stochast.RAYLEIGH, new double[] {2, 1, 0}, 1 - Math.exp(-0.5), 3, Math.exp(-0.5) / 2);
		// nu 4, m 1, sigma 2: t = 2 has F = 1/2 + (3/4) s (1 - s^2/3) with s = 1/sqrt(2) and
		// f = (3/8) 2^-2.5, so x = 1 + 2*2 with half that density
		double s = 1 / Math.sqrt(2);
		check(Stochast.STUDENT, new double[] {4, 1, 2}, 0.5 + 0.75 * s * (1 - s * s / 3), 5,
				0.375 / Math.pow(2, 2.5) / 2);
	}

	@Test
	public void weibullMomentsAndBack() throws Exception {
		// u 3, k 2, shift 1: scale 2, Gamma(1.5) = sqrt(pi)/2 and Gamma(2) = 1, so the mean is
		// 1 + sqrt(pi) and the st.dev. 2 sqrt(1 - pi/4)
		Weibull st = (Weibull) create(Stochast.WEIBULL, 3, 2, 1);
		double[] mom = {1 + Math.sqrt(Math.PI), 2 * Math.sqrt(1 - Math.PI / 4), 1, 0};
		assertArrayEquals(mom, st.getMoments(), 1e-12);
		assertArrayEquals(new double[] {3, 2, 1, 0}, st.MomentsToParameters(mom, new int[1]), 1e-9);
	}

	@Test
	public void errorFunctionsOfNumRec() throws Exception {
		assertEquals(0.8427007929497149, NumRec.erf(1), 1e-12);
		assertEquals(-0.8427007929497149, NumRec.erf(-1), 1e-12);
		assertEquals(0.4769362762044699, NumRec.erf_inv(0.5), 1e-12);
	}

	@Test
	public void negativeSigmaIsADomainError() throws Exception {
		Stochast st = create(Stochast.NORMAL, 0, -1, 0);
		try {
			st.bepXfromP(st, 0.5, new int[1]);
			fail("no domain error");
		} catch (ArithmeticException e) {
			assertEquals("Math Error: DOMAIN", e.getMessage());
		}
	}

	@Test
	public void studentWithoutFiniteVarianceHasItsMean() throws Exception {
		// nu 2: the st.dev. comes from the density table, the mean is m
		assertEquals(1, create(Stochast.STUDENT, 2, 1, 2).getFirstMoment(), 1e-12);
	}

	@Test
	public void weibullQuantileAtZeroIsTheShift() throws Exception {
		Stochast st = create(Stochast.WEIBULL, 3, 2, 1);
		assertEquals(1, st.bepXfromP(st, 0, new int[1]), 0);
	}

	@Test
	public void discreteUsesItsWholeCumulativeTable() throws Exception {
		// P(x<=1..4) = 0.25, 0.5, 0.75, 1: p 0.8 lies nearest to 0.75, so x = 3, also the second time
		Stochast st = table(Stochast.DISCRETE, "1 0.25", "2 0.25", "3 0.25", "4 0.25");
		assertEquals(3, st.bepXfromP(st, 0.8, new int[1]), 0);
		assertEquals(3, st.bepXfromP(st, 0.8, new int[1]), 0);
		// two spikes: p 0.5 is the end of the first interval
		st = table(Stochast.DISCRETE, "1 0.5", "2 0.5");
		assertEquals(1, st.bepXfromP(st, 0.5, new int[1]), 0);
	}

	@Test
	public void tableFilesWithATextValueAreRejected() throws Exception {
		for (int type : new int[] {Stochast.XU_TABLE, Stochast.XQ_TABLE, Stochast.XP_TABLE, Stochast.DISCRETE}) {
			Stochast st = table(type, "1 0.1", "2 x", "3 0.9");
			assertFalse(Stochast.CHOICE_DISTR_PRIVATE[type], Stochast.isGraphAvailable(st));
		}
	}
}
