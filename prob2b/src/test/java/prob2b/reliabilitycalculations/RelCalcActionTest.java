/*
 * Runs reliability calculations end to end on the limit state Z = R - S. The helper project builds
 * the current project with two variables and their stochasts. The helper run puts a method on it,
 * calls initiaRelCalc before performRelCalc, and reads the RelOutput back from Prob2B's current
 * project. Results are compared with closed forms for the FORM, CRUDEMC, DS, NI and MEANVLEVAL
 * methods, and the error cases check the fatal number carried by RelCalcException. Each call of
 * project replaces the current project with a new default one in a fresh folder.
 */
package prob2b.reliabilitycalculations;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.apache.commons.math3.distribution.NormalDistribution;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import prob2b.Prob2B;
import prob2b.Project;
import prob2b.exception.RelCalcException;
import prob2b.limitstates.LimitStateFunction;
import prob2b.methods.Prob2BMethod;
import prob2b.methods.RelMethod;
import prob2b.reliabilityoutput.RelOutput;
import prob2b.stochastic.Stochast;
import prob2b.stochastic.correlation.CorrelationPair;

/**
 * Reliability runs through RelCalcAction and the engine stand-in (libSyteNorDll), on Z = R - S
 * with R and S variables of the project.
 */
public class RelCalcActionTest {

	/** the project's folder, where the program writes its log */
	@ClassRule
	public static TemporaryFolder folder = new TemporaryFolder();

	@BeforeClass
	public static void start() throws Exception {
		new Prob2B().initNoGui();
	}

	/** project with variables R and S, stochasts of the given type and the limit state R - S */
	static Project project(int type, double r1, double r2, double s1, double s2) throws Exception {
		Prob2B.setDefaultProject("engine", "engine.txt", folder.newFolder().getPath() + "/engine.txt");
		Project p = Prob2B.getProject();
		p.addVariable("R", r1, "-", "resistance");
		p.addVariable("S", s1, "-", "load");
		// updateAfterEdit is called after each batch of additions, before the stochasts and then
		// the limit state that refer to R and S are added.
		p.updateAfterEdit(new int[1]);
		p.addStochast("R", "R", 1, type, r1, r2, 0, 0, Stochast.PARAMETERS, "-");
		p.addStochast("S", "S", 1, type, s1, s2, 0, 0, Stochast.PARAMETERS, "-");
		p.updateAfterEdit(new int[1]);
		// The ids R#R and S#S tie each stochast to its variable, while the expression uses the
		// plain names.
		p.addLfunction(new String[] {"R#R", "S#S"}, new String[] {"R", "S"}, "R - S");
		return p;
	}

	private static RelOutput run(Project p, RelMethod method) throws RelCalcException {
		Prob2BMethod m = new Prob2BMethod();
		m.setRelMethod(method);
		p.setMethod(m);
		RelCalcAction action = new RelCalcAction();
		action.initiaRelCalc();
		action.performRelCalc();
		return Prob2B.getProject().getRelOutput();
	}

	@Test
	public void formOnTwoNormals() throws Exception {
		RelOutput out = run(project(Stochast.NORMAL, 10, 1, 5, 1), new RelMethod(RelMethod.FORM));
		// beta = (10 - 5) / sqrt(1 + 1) = 3.5355, and pf = Phi(-3.5355) is about 2.035e-4.
		assertEquals(5 / Math.sqrt(2), out.getBeta()[0], 1e-3);
		assertEquals(2.035e-4, out.getP_f()[0], 1e-6);
		// Both alpha values have size 1/sqrt(2) because R and S have equal sigma; their signs are
		// not checked.
		assertEquals(0.7071, Math.abs(out.getAlfa()[0]), 1e-3);
		assertEquals(0.7071, Math.abs(out.getAlfa()[1]), 1e-3);
		assertEquals(0, out.getConvergence()[0]);
		// design point on Z = 0: R = S = 7.5
		assertArrayEquals(new double[] {7.5, 7.5}, out.getX(), 1e-2);
	}

	@Test
	public void samplingAndIntegrationOnLognormals() throws Exception {
		// ln R - ln S ~ N(0.3, 0.15^2 + 0.1^2): exact pf = Phi(-0.3/sqrt(0.0325))
		double exact = new NormalDistribution().cumulativeProbability(-0.3 / Math.sqrt(0.0325));
		// With these parameters ln R has mean 0.3 and st.dev. 0.15, and ln S has mean 0 and
		// st.dev. 0.1. That makes exact about Phi(-1.664), near 0.048.
		Project p = project(Stochast.LOGNORMAL, 0.3, 0.15, 0, 0.1);

		RelMethod cmc = new RelMethod(RelMethod.CRUDEMC);
		cmc.basemethods[RelMethod.CRUDEMC].setDblUserVal(203, 0.05);
		// The tolerance is 15% of the exact value here, 30% for DS and 5% for NI with 100 steps.
		assertEquals(exact, run(p, cmc).getP_f()[0], 0.15 * exact);

		assertEquals(exact, run(p, new RelMethod(RelMethod.DS)).getP_f()[0], 0.3 * exact);

		RelMethod ni = new RelMethod(RelMethod.NI);
		ni.setNrStepsNI(100);
		assertEquals(exact, run(p, ni).getP_f()[0], 0.05 * exact);

		// limit state at u = 0 only: x are the medians exp(0.3) and exp(0)
		assertArrayEquals(new double[] {Math.exp(0.3), 1}, run(p, new RelMethod(RelMethod.MEANVLEVAL)).getX(), 1e-9);
	}

	@Test
	public void correlationChangesBeta() throws Exception {
		Project p = project(Stochast.NORMAL, 10, 1, 5, 1);
		CorrelationPair cp = new CorrelationPair("R#R", "S#S");
		cp.setCorrelationValue(0.5);
		// The same cp object stays in the correlation table, and the test relies on that: the
		// later value change reaches the next run without adding cp again.
		p.getCpcTable().add(cp);
		// var(R - S) = 1 + 1 - 2 * 0.5 = 1
		assertEquals(5, run(p, new RelMethod(RelMethod.FORM)).getBeta()[0], 1e-3);
		// The failure message asks for a positive definite correlation matrix; with a correlation
		// of 1.2 the run must end in a RelCalcException with fatal number 7.
		cp.setCorrelationValue(1.2);
		try {
			run(p, new RelMethod(RelMethod.FORM));
			fail("a correlation matrix that is not positive definite is accepted");
		} catch (RelCalcException e) {
			assertEquals(7, e.getFatalNumber());
		}
	}

	@Test
	public void callbackErrorStopsTheRun() throws Exception {
		Project p = project(Stochast.NORMAL, 10, 1, 5, 1);
		// T is no variable of the project, so evaluating the limit state fails inside the run, and
		// the expected fatal number is 1001.
		p.getLimitStateDef().getLfunctions().get(0).setCommand("R - T");
		try {
			run(p, new RelMethod(RelMethod.FORM));
			fail("an unknown variable in the limit state is not reported");
		} catch (RelCalcException e) {
			assertEquals(1001, e.getFatalNumber());
		}
	}

	@Test
	public void startupTrialTakesFirstUserNumbers() throws Exception {
		// getProperUserInt is called on a new RelCalcAction with no run set up and must return
		// exactly these four numbers.
		assertArrayEquals(new int[] {20, -8, 8, -14}, new RelCalcAction().getProperUserInt());
	}
}
